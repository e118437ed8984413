package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/transfer: the number the current call is transferred to.
 */
public class TransferCallRequest {
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public TransferCallRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
