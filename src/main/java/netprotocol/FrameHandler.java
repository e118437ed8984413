/*
 * Callback given an int code, text, exchange, routing key, AMQP properties and body bytes.
 */
package netprotocol;

import java.io.IOException;

import com.rabbitmq.client.AMQP;

public interface FrameHandler {

    void handle(int code, String text, String exchange, String routingKey, AMQP.BasicProperties properties, byte[] body) throws IOException;
}
