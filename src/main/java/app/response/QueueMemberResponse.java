package app.response;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A phone of an employee that can be subscribed to queues; type carries its priority.
 */
public class QueueMemberResponse implements Serializable {
    @SerializedName("id")
    private Long id;
    @SerializedName("priority")
    private Integer type;
    @SerializedName("name")
    private String name;

    public Long getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
