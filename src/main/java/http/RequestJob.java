/*
 * Runs one request on whatever thread calls run: the transport sends it and decodes the answer
 * into resultClass, then the callback gets the result or the error on that same thread.
 */
package http;

import app.requests.BaseTypedRequest;

import com.microsoft.graph.core.ClientException;

import concurrency.ProgressCallback;
import concurrency.ResultCallback;

/**
 * One request run on a background thread: sends it through the transport and hands the outcome
 * to the callback. The callback runs on that background thread.
 */
public final class RequestJob<T> implements Runnable {
    public final DefaultTransport transport;
    public final BaseTypedRequest request;
    public final Class<T> resultClass;
    public final Object body;
    public final ProgressCallback progressCallback;
    public final ResultCallback callback;

    public RequestJob(DefaultTransport transport, BaseTypedRequest request, Class<T> resultClass, Object body,
                      ProgressCallback progressCallback, ResultCallback callback) {
        this.transport = transport;
        this.request = request;
        this.resultClass = resultClass;
        this.body = body;
        this.progressCallback = progressCallback;
        this.callback = callback;
    }

    @Override
    public void run() {
        T result;
        try {
            // send turns both a non-success HTTP status and an I/O error into ClientException, so
            // both reach onFailure; other exceptions are not caught here.
            result = this.transport.send(this.request, this.resultClass, this.body);
        } catch (ClientException e) {
            this.callback.onFailure(e);
            return;
        }
        // Progress is one step of one, reported only after a successful send.
        if (this.progressCallback != null) {
            this.progressCallback.progress(1, 1);
        }
        this.callback.onResult(result);
    }
}
