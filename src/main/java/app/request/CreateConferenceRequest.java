package app.request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of POST v1/conferences: a new room, its optional password and the numbers to call in.
 */
public class CreateConferenceRequest {
    @SerializedName("name")
    private String name;
    @SerializedName("password")
    private String password;
    @SerializedName("phoneNumbers")
    private List<String> phoneNumbers;

    public CreateConferenceRequest(String name, String password, List<String> phoneNumbers) {
        this.name = name;
        this.password = password;
        this.phoneNumbers = phoneNumbers;
    }
}
