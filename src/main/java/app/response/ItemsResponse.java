package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/employees/notes: the notes kept on employees.
 */
public class ItemsResponse implements Serializable {
    @SerializedName("notes")
    private List<CachedName> items;

    public List<CachedName> getItems() {
        return items;
    }

    /**
     * A note on an employee (id is the employee id, name the employee's name); timestamp is in epoch
     * seconds.
     */
    public static class CachedName implements Serializable {
        @SerializedName("employeeId")
        private Long id;
        @SerializedName("contactId")
        private Long contactId;
        @SerializedName("name")
        private String name;
        @SerializedName("text")
        private String text;
        @SerializedName("timestamp")
        private Long timestamp;

        public Long getId() {
            return id;
        }

        public Long getContactId() {
            return contactId;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }
}
