/*
 * Holds an employee status event body read by Gson; both fields are boxed, so either is null when
 * its key is missing.
 */
package app.amqp.employee;

import com.google.gson.annotations.SerializedName;

/**
 * An employee's presence status changed.
 */
public class EmployeeStatusChangedEvent {
    @SerializedName("employeeId")
    private Long employeeId;
    @SerializedName("status")
    private Integer status;

    public Long getEmployeeId() {
        return employeeId;
    }

    public Integer getStatus() {
        return status;
    }
}
