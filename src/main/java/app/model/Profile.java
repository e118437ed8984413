/*
 * Holds a profile's id, name, type, icon code and active flag as read from JSON by Gson, mapping
 * the icon code to a drawable and passing the stored name through a name override before display.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import app.ui.support.AppHelpers;

import dk.valdatro.myfone.R;

import java.io.Serializable;

public class Profile implements Serializable {

    @SerializedName("isActive")
    private boolean isActive;
    @SerializedName("icon")
    private int icon;
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private int type;

    /**
     * Icon codes 0 to 7 each map to one drawable; any other code returns null, so callers must
     * check the result before using it.
     */
    public Integer getIconResource() {
        switch (icon) {
            case 0:
                return R.drawable.ic_work_profile;
            case 1:
                return R.drawable.ic_meeting_profile;
            case 2:
                return R.drawable.ic_on_the_go_profile;
            case 3:
                return R.drawable.ic_home_profile;
            case 4:
                return R.drawable.ic_lunch_profile;
            case 5:
                return R.drawable.ic_free_profile;
            case 6:
                return R.drawable.ic_vacation_profile;
            case 7:
                return R.drawable.ic_sick_profile;
        }
        return null;
    }

    public long getId() {
        return id;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    /**
     * Returns the name after AppHelpers.mapProfileNameOverride, so it can differ from the JSON
     * value.
     */
    public String getName() {
        return AppHelpers.mapProfileNameOverride(name);
    }
}
