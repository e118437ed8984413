package app.client;

import app.http.HttpProvider;

import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.serializer.ISerializer;

import concurrency.DefaultTaskExecutors;
import concurrency.TaskExecutors;

/**
 * The parts a client is built from. Subclasses create the transport, logger and serializer on
 * first use; the executors are made here, on the subclass's logger.
 */
public abstract class BaseClientConfig {
    public HttpProvider httpProvider;
    public ILogger serializerOptions;
    public ISerializer serializer;
    public TaskExecutors executors;

    public abstract HttpProvider getHttpProvider();

    public abstract ILogger getSerializerOptions();

    public abstract ISerializer getSerializer();

    public TaskExecutors getExecutors() {
        if (this.executors == null) {
            this.executors = new DefaultTaskExecutors(getSerializerOptions());
        }
        return this.executors;
    }
}
