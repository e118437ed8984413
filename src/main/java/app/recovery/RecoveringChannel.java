package app.recovery;

import java.util.concurrent.ThreadFactory;

import amqp.wire.f_2;
import amqp.wire.j2;
import amqp.wire.x1_2;
import amqp.wire.z1_2;
import d7.e_2;

public class RecoveringChannel extends x1_2 {

    public RecoveringChannel(j2 workPool, int channelNumber, ThreadFactory threadFactory, e_2 executor) {
        super(workPool, channelNumber, threadFactory, executor);
    }

    /**
     * Every channel built here is a TagTrackingChannel, and it receives this object's field i as
     * its executor.
     */
    @Override
    public z1_2 b(
            f_2 connection, int channelNumber, j2 workService
    ) {
        z1_2 ch = new TagTrackingChannel(
                connection,
                channelNumber,
                workService,
                this.i
        );
        return ch;
    }
}
