package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v1/calls/add: the number to add to the current call.
 */
public class AddCallRequest {
    @SerializedName("phoneNumber")
    private String phoneNumber;

    public AddCallRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
