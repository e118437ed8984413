package app.amqp.favorite;

import com.google.gson.annotations.SerializedName;

/**
 * A contact was made a favourite.
 */
public class FavoriteAddedEvent {
    @SerializedName("contactId")
    private Long contactId;

    public Long getContactId() {
        return contactId;
    }
}
