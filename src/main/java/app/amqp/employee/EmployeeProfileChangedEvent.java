/*
 * Holds an employee profile-change event body as Gson reads it from the keys in each
 * @SerializedName. employeeId is boxed, so it is null when its key is absent, while profileId
 * falls back to 0 and active to false.
 */
package app.amqp.employee;

import com.google.gson.annotations.SerializedName;

/**
 * An employee switched call-routing profile; active tells whether the profile is switched on.
 */
public class EmployeeProfileChangedEvent {
    @SerializedName("employeeId")
    private Long employeeId;
    @SerializedName("profileId")
    private long profileId;
    @SerializedName("isActive")
    private boolean active;
    @SerializedName("profileName")
    private String profileName;

    public Long getEmployeeId() {
        return employeeId;
    }

    public long getProfileId() {
        return profileId;
    }

    public boolean isActive() {
        return active;
    }

    public String getProfileName() {
        return profileName;
    }
}
