package app.model;

import java.io.Serializable;

/**
 * Carries a success flag plus title and message. All three are set only through the constructor.
 */
public class ApiResponse implements Serializable {
    @z8.c_2("success")
    private boolean success;
    @z8.c_2("title")
    private String title;
    @z8.c_2("message")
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
