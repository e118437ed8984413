package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/employees/status: the presence status code of every employee.
 */
public class EmployeesStatusResponse implements Serializable {
    @SerializedName("statuses")
    private List<Entry> entries;

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * One employee id and its status code.
     */
    public static class Entry implements Serializable {
        @SerializedName("employeeId")
        private long userId;
        @SerializedName("status")
        private int count;

        public long getUserId() {
            return userId;
        }

        public int getCount() {
            return count;
        }
    }
}
