package app.amqp.employee;

import com.google.gson.annotations.SerializedName;

/**
 * An employee was removed from the company.
 */
public class EmployeeDeletedEvent {
    @SerializedName("employeeId")
    private Long employeeId;

    public Long getEmployeeId() {
        return employeeId;
    }
}
