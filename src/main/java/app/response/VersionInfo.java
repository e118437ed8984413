package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of GET v1/version: whether an update is offered ("SOFT") or required ("HARD"), from which
 * date (epoch seconds), under which id.
 */
public class VersionInfo implements Serializable {
    @SerializedName("id")
    private Long id;
    @SerializedName("type")
    private String type;
    @SerializedName("date")
    private Long date;

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Long getDate() {
        return date;
    }
}
