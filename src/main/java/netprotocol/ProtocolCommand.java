package netprotocol;

import com.rabbitmq.client.Method;

/**
 * A protocol command carrying three integer values, each read through its own getter.
 */
public interface ProtocolCommand extends Method {
    int getPrimaryValue();

    int getSecondaryValue();

    int getTertiaryValue();
}
