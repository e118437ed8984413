package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the directory (AD) login: the signed-in account's object id and this device's id.
 */
public class AdLoginRequest {
    @SerializedName("oid")
    private String oid;
    @SerializedName("deviceId")
    private String deviceId;

    public AdLoginRequest(String oid, String deviceId) {
        this.oid = oid;
        this.deviceId = deviceId;
    }
}
