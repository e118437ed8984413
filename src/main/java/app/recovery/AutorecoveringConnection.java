package app.recovery;

import java.util.concurrent.ThreadFactory;

import amqp.wire.c2_2;
import amqp.wire.q2_2;
import amqp.wire.x1_2;
import amqp.wire.f_2;
import d7.e_2;

public class AutorecoveringConnection extends f_2 {

    public AutorecoveringConnection(c2_2 baseConnection, q2_2 transport, e_2 executor) {
        super(baseConnection, transport, executor);
    }

    /**
     * Every channel opened here is a RecoveringChannel, and it is passed to U before being
     * returned.
     */
    @Override
    public x1_2 n0(int channelNumber, ThreadFactory threadFactory) {
        x1_2 ch = new RecoveringChannel(this.J, channelNumber, threadFactory, super.b0);
        U(ch);
        return ch;
    }
}
