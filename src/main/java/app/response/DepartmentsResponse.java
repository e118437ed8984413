/*
 * Gson fills this from the departments answer: a list of Group objects, each pairing a department
 * id and name with the ids of its employees.
 */
package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/departments: the departments, each with the employee ids that belong to it.
 */
public class DepartmentsResponse implements Serializable {
    /**
     * Read from the JSON key "departments" even though the field is named groupSpecs; null, not
     * empty, when the key is missing.
     */
    @SerializedName("departments")
    private List<Group> groupSpecs;

    public List<Group> getGroupSpecs() {
        return groupSpecs;
    }

    /**
     * One department.
     */
    public static class Group implements Serializable {
        /**
         * Boxed, so a missing id stays null instead of becoming 0.
         */
        @SerializedName("id")
        private Long id;
        @SerializedName("name")
        private String name;
        /**
         * Filled from "employeeIds", not from a key named memberIds.
         */
        @SerializedName("employeeIds")
        private List<Long> memberIds;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Long> getMemberIds() {
            return memberIds;
        }
    }
}
