package concurrency;

import com.microsoft.graph.core.ClientException;

/**
 * Receives the outcome of a background request: the read object, or the error.
 */
public interface ResultCallback {
    void onResult(Object response);

    void onFailure(ClientException error);
}
