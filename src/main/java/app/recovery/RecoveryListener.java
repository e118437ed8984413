package app.recovery;

import netprotocol.x0_2;

/**
 * Single-method callback; each call to handle receives one event.
 */
public interface RecoveryListener {
    void handle(x0_2 event);
}
