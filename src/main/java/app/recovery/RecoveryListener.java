/*
 * Callback that receives a ShutdownSignalException through its single handle method.
 */
package app.recovery;

import com.rabbitmq.client.ShutdownSignalException;

public interface RecoveryListener {
    void handle(ShutdownSignalException event);
}
