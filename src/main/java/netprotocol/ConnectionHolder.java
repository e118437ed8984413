package netprotocol;

public abstract class ConnectionHolder {

    /**
     * Shared placeholder for no connection. It is an anonymous subclass because EmptyConnection is
     * abstract.
     */
    public static final EmptyConnection NO_CONNECTION = new EmptyConnection() {};

    public static abstract class EmptyConnection implements ConnectionCallbacks {}
}
