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
     * A note on an employee (id is the employee id); timestamp is in epoch seconds.
     */
    public static class CachedName implements Serializable {
        @SerializedName("employeeId")
        private Long id;
        @SerializedName("contactId")
        private Long contactId;
        @SerializedName("text")
        private String name;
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

        /**
         * The same as getName: the note's text.
         */
        public String getText() {
            return getName();
        }

        public Long getTimestamp() {
            return timestamp;
        }
    }
}
