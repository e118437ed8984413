/*
 * Carries the current and the new password; Gson writes each field under the key in its
 * SerializedName annotation.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/password/changePassword.
 */
public class ChangePasswordRequest {
    @SerializedName("oldPassword")
    private String oldPassword;
    @SerializedName("newPassword")
    private String newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
