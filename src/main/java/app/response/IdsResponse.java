package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of GET v1/contacts/favorites: the ids of the user's favourite contacts.
 */
public class IdsResponse implements Serializable {
    @SerializedName("contactIds")
    private List<Long> ids;

    public List<Long> getIds() {
        return ids;
    }
}
