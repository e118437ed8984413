package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/profiles/activeprofiles: the name of the active profile of each employee.
 */
public class NamesResponse implements Serializable {
    @SerializedName("names")
    private List<NameEntry> names;

    public List<NameEntry> getNames() {
        return names;
    }

    /**
     * An employee id and the name of the profile that is active for it.
     */
    public static class NameEntry implements Serializable {
        @SerializedName("employeeId")
        private Long id;
        @SerializedName("profileName")
        private String name;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
