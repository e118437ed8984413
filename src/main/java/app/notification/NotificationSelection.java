package app.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of push notification this device subscribes to ("missedcall", "incomingqueuecall" or
 * "newvoicemail"). The server gives the id when the selection is created.
 */
public class NotificationSelection {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;

    public NotificationSelection() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
