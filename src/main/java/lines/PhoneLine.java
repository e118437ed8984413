package lines;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone line of the signed-in user, as sent in the user information. A user with no line has no
 * ongoing call to look for.
 */
public class PhoneLine implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("number")
    private String number;
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }
}
