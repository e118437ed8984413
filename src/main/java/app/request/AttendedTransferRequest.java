package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/transfer/attended: the number the current call is transferred to after
 * consultation.
 */
public class AttendedTransferRequest {
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public AttendedTransferRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
