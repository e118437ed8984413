package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/conferences/{id}: joins the room, with its password when it has one.
 */
public class UpdateConferenceRequest {
    @SerializedName("password")
    private String password;

    public UpdateConferenceRequest(String password) {
        this.password = password;
    }
}
