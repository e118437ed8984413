package app.graph;

import app.client.BaseClientConfig;
import app.http.DefaultHttpProvider;
import app.http.HttpProvider;
import app.serialization.DefaultSerializerOptions;
import app.serialization.SerializerOptions;

import com.microsoft.graph.serializer.e_2;
import com.microsoft.graph.serializer.h_2;

/**
 * Each getter creates its object on the first call and returns that same object afterwards.
 */
public class LazyGraphClient extends BaseClientConfig {
    public final GraphClientConfig.Builder config;
    public LazyGraphClient(final GraphClientConfig.Builder config) {
        this.config = config;
    }
    @Override
    public HttpProvider getHttpProvider() {
        if (null == httpProvider) {
            // Goes through the getter so the provider and the serializer share one options
            // instance.
            this.httpProvider = new DefaultHttpProvider(getSerializerOptions());
        }
        return this.httpProvider;
    }
    @Override
    public SerializerOptions getSerializerOptions() {
        if (null == serializerOptions) {
            this.serializerOptions = new DefaultSerializerOptions();
        }
        return this.serializerOptions;
    }
    @Override
    public h_2 getSerializer() {
        if (null == serializer) {
            this.serializer = new e_2(getSerializerOptions());
        }
        return this.serializer;
    }
}
