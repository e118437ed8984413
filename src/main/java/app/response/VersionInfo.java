package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of GET v1/version: whether an update is offered ("SOFT") or required ("HARD"), from which
 * date (as shown to the user), under which id.
 */
public class VersionInfo implements Serializable {
    @SerializedName("id")
    private Long id;
    @SerializedName("type")
    private String type;
    @SerializedName("date")
    private String date;

    public Long getId() {
        return id;
    }

    /**
     * The same as getId: the id a seen update is remembered by.
     */
    public Long getVersionId() {
        return getId();
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }
}
