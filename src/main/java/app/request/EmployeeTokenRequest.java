package app.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT v1/token/employee/{employeeId}: the device (phone number) the employee works from.
 */
public class EmployeeTokenRequest {
    @SerializedName("deviceId")
    private String deviceId;

    public EmployeeTokenRequest(String deviceId) {
        this.deviceId = deviceId;
    }
}
