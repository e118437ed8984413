/*
 * Closeable connection that consumes with a RabbitMQ Consumer, binds queues to exchanges by
 * routing key, closes with a code and message, and exposes the underlying client connection.
 */
package netprotocol;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Consumer;

public interface Connection extends Closeable {
    String basicConsume(String name, boolean flag, Consumer consumer) throws IOException;
    void close(int code, String message) throws IOException, TimeoutException;
    com.rabbitmq.client.Connection getConnection();
    AMQP.Queue.BindOk queueBind(String queue, String exchange, String routingKey) throws IOException;
}
