/*
 * Holds the email, password and client UUID that Gson writes as the JSON login body, under the
 * keys in the SerializedName annotations.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the password login.
 */
public class LoginRequest {
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("clientUuid")
    private String clientUuid;

    public LoginRequest(String email, String password, String clientUuid) {
        this.email = email;
        this.password = password;
        this.clientUuid = clientUuid;
    }
}
