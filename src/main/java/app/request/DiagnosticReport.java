package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/log: one log line sent without a token.
 */
public class DiagnosticReport {
    @SerializedName("tag")
    private String tag;
    @SerializedName("message")
    private String message;

    public DiagnosticReport(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }
}
