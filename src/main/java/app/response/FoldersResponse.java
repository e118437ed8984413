package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/employees/exchange/active: the calendar appointments running now, per employee.
 */
public class FoldersResponse implements Serializable {
    @SerializedName("active")
    private List<Folder> folders;

    public List<Folder> getFolders() {
        return folders;
    }

    /**
     * An employee busy in a calendar appointment; start and end are epoch seconds.
     */
    public static class Folder implements Serializable {
        @SerializedName("employeeId")
        private Long employeeId;
        @SerializedName("title")
        private String title;
        @SerializedName("start")
        private long start;
        @SerializedName("end")
        private long end;

        public Long getEmployeeId() {
            return employeeId;
        }

        public String getTitle() {
            return title;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
