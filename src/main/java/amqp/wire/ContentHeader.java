/*
 * Serialises a message's basic properties as a content header: a zero short, the body size, a
 * block of presence flags, then the value of each property that is present. writeTo treats the
 * instance as a MessageProperties and checks its fourteen optional fields. It emits one flag per
 * field, then the non-null values in exactly the same order, so a reader can use the flags to tell
 * which values follow. The reading constructor consumes only the leading short and the body size.
 * toString lists the same fields in the same order.
 */
package amqp.wire;

import properties.MessageProperties;
import text.BuilderUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;

public abstract class ContentHeader implements Cloneable {
    /**
     * Set only by the reading constructor; writeTo writes its length argument instead of this
     * field.
     */
    public long bodySize = 0;

    /**
     * Discards the first short and keeps the following long as bodySize. A stream shorter than ten
     * bytes makes DataInputStream throw EOFException.
     */
    public ContentHeader(DataInputStream dataInputStream) throws IOException {
        dataInputStream.readShort();
        this.bodySize = dataInputStream.readLong();
    }

    public ContentHeader() {
    }

    /**
     * Writes the body size passed as j. Any exception propagates unchanged through rethrow, even
     * though the method declares none: an IOException from the stream, or a ClassCastException
     * when this is not a MessageProperties.
     */
    public final void writeTo(DataOutputStream dataOutputStream, long j) {
        try {
            dataOutputStream.writeShort(0);
            dataOutputStream.writeLong(j);
            ArgumentCodec codec = new ArgumentCodec(dataOutputStream);
            MessageProperties props = (MessageProperties) this;
            boolean z = false;
            // Writes one presence flag per property in a fixed order. Reordering these lines
            // without reordering the value writes below would misalign every later value.
            codec.writePresence(props.contentType != null);
            codec.writePresence(props.contentEncoding != null);
            codec.writePresence(props.headers != null);
            codec.writePresence(props.deliveryMode != null);
            codec.writePresence(props.priority != null);
            codec.writePresence(props.correlationId != null);
            codec.writePresence(props.replyTo != null);
            codec.writePresence(props.expiration != null);
            codec.writePresence(props.messageId != null);
            codec.writePresence(props.timestamp != null);
            codec.writePresence(props.type != null);
            codec.writePresence(props.userId != null);
            codec.writePresence(props.appId != null);
            if (props.clusterId != null) {
                z = true;
            }
            codec.writePresence(z);
            // Closes the flag block after the fourteenth flag; the property values are written
            // only after all flags.
            codec.finishPresence(false);
            String str = props.contentType;
            if (str != null) {
                codec.writeShortString(str);
            }
            String str2 = props.contentEncoding;
            if (str2 != null) {
                codec.writeShortString(str2);
            }
            Map<String, Object> map = props.headers;
            // Writes the headers map through the codec's FieldWriter as a table, not as a short
            // string.
            if (map != null) {
                ((FieldWriter) codec.writer).writeTable(map);
            }
            Integer num = props.deliveryMode;
            // Writes deliveryMode and priority as one byte each.
            if (num != null) {
                ((FieldWriter) codec.writer).out.writeByte(num.intValue());
            }
            Integer num2 = props.priority;
            if (num2 != null) {
                ((FieldWriter) codec.writer).out.writeByte(num2.intValue());
            }
            String str3 = props.correlationId;
            if (str3 != null) {
                codec.writeShortString(str3);
            }
            String str4 = props.replyTo;
            if (str4 != null) {
                codec.writeShortString(str4);
            }
            String str5 = props.expiration;
            if (str5 != null) {
                codec.writeShortString(str5);
            }
            String str6 = props.messageId;
            if (str6 != null) {
                codec.writeShortString(str6);
            }
            // Integer division truncates, so 1,999 ms becomes 1 second and precision below a
            // second is lost on the wire.
            Date date = props.timestamp;
            if (date != null) {
                // Timestamps go out as seconds.
                ((FieldWriter) codec.writer).out.writeLong(date.getTime() / 1000L);
            }
            String str7 = props.type;
            if (str7 != null) {
                codec.writeShortString(str7);
            }
            String str8 = props.userId;
            if (str8 != null) {
                codec.writeShortString(str8);
            }
            String str9 = props.appId;
            if (str9 != null) {
                codec.writeShortString(str9);
            }
            String str10 = props.clusterId;
            if (str10 != null) {
                codec.writeShortString(str10);
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Object.clone makes a shallow copy, so a clone shares mutable values such as the headers map
     * and the timestamp Date.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        StringBuilder d = new StringBuilder("#contentHeader<").append("basic").append(">");
        MessageProperties props = (MessageProperties) this;
        d.append("(content-type=");
        d.append(props.contentType);
        d.append(", content-encoding=");
        d.append(props.contentEncoding);
        d.append(", headers=");
        d.append(props.headers);
        d.append(", delivery-mode=");
        d.append(props.deliveryMode);
        d.append(", priority=");
        d.append(props.priority);
        d.append(", correlation-id=");
        d.append(props.correlationId);
        d.append(", reply-to=");
        d.append(props.replyTo);
        d.append(", expiration=");
        d.append(props.expiration);
        d.append(", message-id=");
        d.append(props.messageId);
        d.append(", timestamp=");
        d.append(props.timestamp);
        d.append(", type=");
        d.append(props.type);
        d.append(", user-id=");
        d.append(props.userId);
        d.append(", app-id=");
        d.append(props.appId);
        d.append(", cluster-id=");
        return BuilderUtil.appendAndBuild(d, props.clusterId, ")");
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is. The declared RuntimeException return type lets callers write throw rethrow(th).
        throw (T) thrown;
    }
}
