/*
 * Receives the outcome of the background Graph profile request and posts a task carrying the sink
 * to AppExecutors.getMainHandler(), instead of calling the sink from the worker thread.
 */
package app.auth;

import app.events.AmqpEventTask;
import app.ui.support.AppExecutors;

import concurrency.ResultCallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.User;
import tasks.CallbackTask;

public final class ResponseHandler implements ResultCallback
{
    public final AuthHelper.ResponseSink sink;

    public ResponseHandler(AuthHelper.ResponseSink sink)
    {
        this.sink = sink;
    }

    @Override
    public void onFailure(ClientException error)
    {
        // Failures are posted the same way, wrapped together with the sink in an AmqpEventTask.
        AppExecutors.getMainHandler().post(new AmqpEventTask(sink, error, 7));
    }

    @Override
    public void onResult(Object response)
    {
        // Cast holds because the job was created for User.class.
        User user = (User)response;
        AppExecutors.getMainHandler().post(new CallbackTask(sink, user, 3));
    }
}
