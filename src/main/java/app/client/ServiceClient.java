package app.client;

/**
 * A client that requests are made for; the request carries it to the transport.
 */
public interface ServiceClient {
}
