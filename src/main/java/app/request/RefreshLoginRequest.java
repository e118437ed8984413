/*
 * Wraps the stored refresh token as the single "refreshToken" field of the request body.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1.2/login/refresh.
 */
public class RefreshLoginRequest {
    @SerializedName("refreshToken")
    private String refreshToken;

    public RefreshLoginRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
