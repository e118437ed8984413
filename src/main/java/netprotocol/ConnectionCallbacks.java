package netprotocol;

/**
 * A socket-channel set-up, as connection holders name it.
 */
public interface ConnectionCallbacks extends Policy {
}
