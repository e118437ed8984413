/*
 * Holds per-connection settings with field defaults, plus a shared static fallback that builds
 * each connection's outgoing queue from the NIO context's write-queue capacity and enqueue
 * timeout. The fallback field copies defaultFallback when a Config is constructed, so reassigning
 * defaultFallback later affects only Configs created afterwards.
 */
package app.config;

import java.util.concurrent.ArrayBlockingQueue;

import javax.net.ssl.SSLEngine;

import com.rabbitmq.client.impl.nio.BlockingQueueNioQueue;
import com.rabbitmq.client.impl.nio.NioContext;
import com.rabbitmq.client.impl.nio.NioQueue;

import netprotocol.ConnectionHolder;
import netprotocol.EventObserver;
import netprotocol.Policy;

public class Config {
    public static Fallback defaultFallback;

    static {
        defaultFallback = new Fallback() {
            @Override
            public NioQueue create(NioContext context) {
                // a fair bounded queue sized and timed by the context's settings
                return new BlockingQueueNioQueue(
                        new ArrayBlockingQueue<>(context.getNioParams().getWriteQueueCapacity(), true),
                        context.getNioParams().getWriteEnqueuingTimeoutInMs());
            }
        };
    }

    /**
     * Both buffer sizes default to 1024 × 32 = 32768.
     */
    public int sendBufferSize = 1024 * 32;
    public int receiveBufferSize = 1024 * 32;
    public int threadCount = 1;
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public Policy policy = ConnectionHolder.NO_CONNECTION;
    /**
     * Each Config gets its own observer, and its configure leaves the SSL engine unchanged.
     */
    public EventObserver observer = new EventObserver() {
        @Override
        public void configure(SSLEngine sslEngine) {
        }
    };
    public Handler2 handler = new DefaultHandler();
    public Fallback fallback = defaultFallback;
}
