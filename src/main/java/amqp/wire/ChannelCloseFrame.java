/*
 * Models one channel-close protocol method: a reply code, reply text and the class and method ids
 * it refers to, all fixed at construction. The same four values leave the object three ways. visit
 * hands them to a MethodVisitor as an AMQImpl.Channel.Close, writeArgumentsTo serialises them
 * through an ArgumentWriter, and appendArgumentsTo renders them as text. equals and hashCode
 * compare frames by these values.
 */
package amqp.wire;

import java.io.IOException;

import com.rabbitmq.client.impl.AMQImpl;

public class ChannelCloseFrame extends ProtocolMethod {
    public final int classId;
    public final int methodId;
    public final int replyCode;
    public final String replyText;

    /**
     * Arguments arrive as reply code, reply text, class id, method id, which is not field order. A
     * null reply text throws IllegalStateException, so every constructed frame carries text.
     */
    public ChannelCloseFrame(int i, String str, int i2, int i3) {
        if (str != null) {
            this.replyCode = i;
            this.replyText = str;
            this.classId = i2;
            this.methodId = i3;
            return;
        }
        throw new IllegalStateException("Invalid configuration: 'replyText' must be non-null.");
    }

    @Override
    public String getProtocolMethodName() {
        return "channel.close";
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public Object visit(AMQImpl.MethodVisitor visitor) throws IOException {
        return visitor.visit(new AMQImpl.Channel.Close(this.replyCode, this.replyText, this.classId, this.methodId));
    }

    @Override
    public int getClassId() {
        return 20;
    }

    @Override
    public int getMethodId() {
        return 40;
    }

    @Override
    public void appendArgumentsTo(StringBuilder stringBuilder) {
        stringBuilder.append("(reply-code=");
        stringBuilder.append(this.replyCode);
        stringBuilder.append(", reply-text=");
        stringBuilder.append(this.replyText);
        stringBuilder.append(", class-id=");
        stringBuilder.append(this.classId);
        stringBuilder.append(", method-id=");
        stringBuilder.append(this.methodId);
        stringBuilder.append(")");
    }

    /**
     * Writes reply code, reply text, class id and method id in that order, which differs from the
     * constructor's parameter order.
     */
    @Override
    public void writeArgumentsTo(ArgumentWriter writer) throws IOException {
        writer.writeShort(this.replyCode);
        writer.writeShortString(this.replyText);
        writer.writeShort(this.classId);
        writer.writeShort(this.methodId);
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal to a plain frame.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ChannelCloseFrame.class != obj.getClass()) {
            return false;
        }
        ChannelCloseFrame channelCloseFrame = (ChannelCloseFrame) obj;
        if (this.replyCode != channelCloseFrame.replyCode) {
            return false;
        }
        String str = this.replyText;
        if (str != null ? !str.equals(channelCloseFrame.replyText) : channelCloseFrame.replyText != null) {
            return false;
        }
        if (this.classId != channelCloseFrame.classId) {
            return false;
        }
        if (this.methodId == channelCloseFrame.methodId) {
            return true;
        }
        return false;
    }

    /**
     * Folds the four fields with multiplier 31, and int overflow wraps. If the text hash is h,
     * then replyCode 1, classId 2 and methodId 3 give ((31 + h)*31 + 2)*31 + 3 = 29856 + 961h.
     */
    @Override
    public int hashCode() {
        int i;
        int i2 = (this.replyCode + 0) * 31;
        String str = this.replyText;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        return ((((i2 + i) * 31) + this.classId) * 31) + this.methodId;
    }
}
