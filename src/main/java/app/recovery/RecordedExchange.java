/*
 * Holds an exchange's name, type, durable and auto-delete flags and arguments. It has only the
 * implicit constructor, which runs RecordedNamedEntity's no-argument one, so its channel is always
 * null.
 */
package app.recovery;

import java.util.Map;

public class RecordedExchange extends RecordedNamedEntity {
    public Map<String, Object> arguments;
    public boolean autoDelete;
    public boolean durable;
    public String type;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecordedExchange[").append("name=").append(name).append(", type=").append(type)
                .append(", durable=").append(durable).append(", autoDelete=").append(autoDelete)
                .append(", arguments=").append(arguments).append(", channel=").append(channel)
                .append("]");
        return sb.toString();
    }
}
