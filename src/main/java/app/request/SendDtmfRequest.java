package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/calls/dtmf: the digits to play into the current call.
 */
public class SendDtmfRequest {
    @SerializedName("digits")
    private String digits;

    public SendDtmfRequest(String digits) {
        this.digits = digits;
    }
}
