/*
 * Holds a conference room's id, name, participant count and password flag as read from JSON by
 * Gson; with no constructor, fields start at their defaults and only the participant count can be
 * changed afterwards.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class ConferenceRoom {

    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("numberOfPersons")
    private int numberOfPersons;
    @SerializedName("requiresPassword")
    private boolean requiresPassword;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfPersons() {
        return numberOfPersons;
    }

    public boolean isRequiresPassword() {
        return requiresPassword;
    }

    public void setNumberOfPersons(int numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }
}
