package app.response;

import app.model.Contact;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of GET v1.2/contacts: the company's contacts, the users' own and the shared (group) ones.
 */
public class LabelsResponse implements Serializable {
    @SerializedName("userContacts")
    private UserLabel[] userLabels;
    @SerializedName("groupContacts")
    private GroupLabel[] groupLabels;

    public UserLabel[] getUserLabels() {
        return userLabels;
    }

    public GroupLabel[] getGroupLabels() {
        return groupLabels;
    }

    /**
     * A contact of one user.
     */
    public static class UserLabel implements Serializable {
        @SerializedName("contact")
        private Contact contact;

        public Contact getContact() {
            return contact;
        }
    }

    /**
     * A contact shared with the company.
     */
    public static class GroupLabel implements Serializable {
        @SerializedName("contact")
        private Contact contact;

        public Contact getContact() {
            return contact;
        }
    }
}
