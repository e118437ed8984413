/*
 * Carries a success flag with a title and message, mapped to JSON by Gson under the same names;
 * the values are fixed at construction since no setters exist.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    @SerializedName("success")
    private boolean success;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public ApiResponse(boolean success, String title, String message) {
        this.success = success;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSuccess() {
        return success;
    }
}
