package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/employees/{id}/appointments: the employee's calendar appointments of the day.
 */
public class AppointmentsResponse implements Serializable {
    @SerializedName("appointments")
    private List<Appointment> appointments;

    public List<Appointment> getAppointments() {
        return appointments;
    }

    /**
     * The same as getAppointments, under the name the user's own sync reads them by.
     */
    public List<Appointment> getFolders() {
        return getAppointments();
    }

    /**
     * One appointment; start and end are epoch seconds, color a "#rrggbb" string or empty.
     */
    public static class Appointment implements Serializable {
        @SerializedName("id")
        private Long id;
        @SerializedName("title")
        private String title;
        @SerializedName("location")
        private String location;
        @SerializedName("color")
        private String color;
        @SerializedName("start")
        private long start;
        @SerializedName("end")
        private long end;

        public Long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLocation() {
            return location;
        }

        public String getColor() {
            return color;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }
}
