package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/firebase/{deviceId}: the push token of this installation.
 */
public class FirebaseTokenRequest {
    @SerializedName("token")
    private String token;

    public FirebaseTokenRequest(String token) {
        this.token = token;
    }
}
