package app.auth;

import app.events.AmqpEventTask;
import app.ui.support.AppExecutors;

import concurrency.ResultCallback;
import core.GraphError;
import model.GraphUser;
import tasks.CallbackTask;

/**
 * Moves background request results to the main thread, wrapped in tasks that deliver them to sink.
 */
public final class ResponseHandler implements ResultCallback
{
    public final AuthHelper.ResponseSink sink;

    public ResponseHandler(AuthHelper.ResponseSink sink)
    {
        this.sink = sink;
    }

    @Override
    public void onFailure(GraphError error)
    {
        AppExecutors.getMainHandler().post(new AmqpEventTask(sink, error, 7));
    }

    @Override
    public void onResult(Object response)
    {
        // Cast holds because the job was created for GraphUser.class.
        GraphUser user = (GraphUser)response;
        AppExecutors.getMainHandler().post(new CallbackTask(sink, user, 3));
    }
}
