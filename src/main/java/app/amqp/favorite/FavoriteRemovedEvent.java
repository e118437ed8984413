package app.amqp.favorite;

import com.google.gson.annotations.SerializedName;

/**
 * A contact is no longer a favourite.
 */
public class FavoriteRemovedEvent {
    @SerializedName("contactId")
    private Long contactId;

    public Long getContactId() {
        return contactId;
    }
}
