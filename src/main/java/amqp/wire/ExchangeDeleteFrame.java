/*
 * Models one exchange-delete protocol method decoded from a MethodArgumentReader: a ticket, the
 * exchange name and two flags. The decoded values pass on unchanged in three ways. visit gives
 * them to a MethodVisitor as an AMQImpl.Exchange.Delete, writeArgumentsTo writes them back through
 * an ArgumentWriter, and appendArgumentsTo prints them. equals and hashCode compare frames by
 * these four values.
 */
package amqp.wire;

import java.io.IOException;

import com.rabbitmq.client.impl.AMQImpl;
import com.rabbitmq.client.impl.MethodArgumentReader;

public class ExchangeDeleteFrame extends ProtocolMethod {
    public final String exchange;
    public final boolean ifUnused;
    public final boolean noWait;
    public final int ticket;

    /**
     * Reads the ticket, the exchange name, the if-unused bit and the no-wait bit in that order.
     * writeArgumentsTo emits the same sequence, so a decoded frame re-encodes field for field.
     */
    public ExchangeDeleteFrame(MethodArgumentReader reader) throws IOException {
        this.ticket = reader.readShort();
        this.exchange = reader.readShortstr();
        this.ifUnused = reader.readBit();
        this.noWait = reader.readBit();
    }

    @Override
    public String getProtocolMethodName() {
        return "exchange.delete";
    }

    @Override
    public boolean hasContent() {
        return false;
    }

    @Override
    public Object visit(AMQImpl.MethodVisitor visitor) throws IOException {
        return visitor.visit(new AMQImpl.Exchange.Delete(this.ticket, this.exchange, this.ifUnused, this.noWait));
    }

    @Override
    public int getClassId() {
        return 40;
    }

    @Override
    public int getMethodId() {
        return 20;
    }

    @Override
    public void appendArgumentsTo(StringBuilder stringBuilder) {
        stringBuilder.append("(ticket=");
        stringBuilder.append(this.ticket);
        stringBuilder.append(", exchange=");
        stringBuilder.append(this.exchange);
        stringBuilder.append(", if-unused=");
        stringBuilder.append(this.ifUnused);
        stringBuilder.append(", nowait=");
        stringBuilder.append(this.noWait);
        stringBuilder.append(")");
    }

    @Override
    public void writeArgumentsTo(ArgumentWriter writer) throws IOException {
        writer.writeShort(this.ticket);
        writer.writeShortString(this.exchange);
        writer.writeBit(this.ifUnused);
        writer.writeBit(this.noWait);
    }

    /**
     * Requires the exact same class, so a subclass instance never compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ExchangeDeleteFrame.class != obj.getClass()) {
            return false;
        }
        ExchangeDeleteFrame exchangeDeleteFrame = (ExchangeDeleteFrame) obj;
        if (this.ticket != exchangeDeleteFrame.ticket) {
            return false;
        }
        String str = this.exchange;
        if (str != null ? !str.equals(exchangeDeleteFrame.exchange) : exchangeDeleteFrame.exchange != null) {
            return false;
        }
        if (this.ifUnused != exchangeDeleteFrame.ifUnused) {
            return false;
        }
        if (this.noWait == exchangeDeleteFrame.noWait) {
            return true;
        }
        return false;
    }

    /**
     * Folds the fields with multiplier 31, with a null exchange counting as 0 and each flag as 1
     * or 0. If the exchange hash is h, then ticket 0 with ifUnused true and noWait false gives
     * (31h + 1)*31 + 0 = 961h + 31.
     */
    @Override
    public int hashCode() {
        int i;
        int i2 = this.ticket;
        int i4 = (i2 + 0) * 31;
        String str = this.exchange;
        if (str != null) {
            i = str.hashCode();
        } else {
            i = 0;
        }
        int i5 = (i4 + i) * 31;
        int i6 = (i5 + (this.ifUnused ? 1 : 0)) * 31;
        return i6 + (this.noWait ? 1 : 0);
    }
}
