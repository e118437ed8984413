package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/mail/edit: the address the one-time password is sent to.
 */
public class OtpRequest {
    @SerializedName("email")
    private String email;

    public OtpRequest(String email) {
        this.email = email;
    }
}
