package app.http;

import app.requests.BaseTypedRequest;

/**
 * Sends a request, with the body if one is given, and reads its answer into an object of the given
 * class. Blocks the calling thread; a failed request throws ClientException.
 */
public interface HttpProvider {
    <T> T send(BaseTypedRequest request, Class<T> resultClass, Object body);
}
