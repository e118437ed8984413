/*
 * Builds each client part on its first request and returns the same object afterwards: a
 * DefaultTransport bound to this config with null as its second argument, a DefaultLogger, and a
 * DefaultSerializer.
 */
package app.graph;

import app.client.BaseClientConfig;
import app.http.HttpProvider;

import com.microsoft.graph.logger.DefaultLogger;
import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.serializer.DefaultSerializer;
import com.microsoft.graph.serializer.ISerializer;

import http.DefaultTransport;

public class LazyGraphClient extends BaseClientConfig {
    public final GraphClientConfig.Builder config;
    public LazyGraphClient(final GraphClientConfig.Builder config) {
        this.config = config;
    }
    @Override
    public HttpProvider getHttpProvider() {
        if (null == httpProvider) {
            this.httpProvider = new DefaultTransport(this, null);
        }
        return this.httpProvider;
    }
    @Override
    public ILogger getSerializerOptions() {
        if (null == serializerOptions) {
            this.serializerOptions = new DefaultLogger();
        }
        return this.serializerOptions;
    }
    @Override
    public ISerializer getSerializer() {
        if (null == serializer) {
            // Goes through getSerializerOptions so the logger exists first and the serializer
            // shares the same logger instance that getter returns.
            this.serializer = new DefaultSerializer(getSerializerOptions());
        }
        return this.serializer;
    }
}
