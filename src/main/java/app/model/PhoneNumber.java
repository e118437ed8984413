package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * A phone number with its kind: 1 local, 2 mobile, 3 VoIP. Info values of types 4 and 5 keep their
 * own type. Stored inside contacts.json and sent in the user information.
 */
public class PhoneNumber implements Serializable {
    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private int type;

    public PhoneNumber(String number, int type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PhoneNumber.class != o.getClass()) return false;
        PhoneNumber that = (PhoneNumber) o;
        return type == that.type && Objects.equals(number, that.number);
    }

    @Override public int hashCode() {
        return Objects.hash(number, type);
    }
}
