package http;

import app.graph.LazyGraphClient;
import app.http.HttpProvider;
import app.requests.BaseTypedRequest;

import com.microsoft.graph.core.ClientException;

import concurrency.TaskExecutors;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends Graph requests over HTTP: authenticated by the config's auth provider, answers read by
 * the config's serializer. A null httpClient gets a default one.
 */
public final class DefaultTransport implements HttpProvider {
    public final LazyGraphClient config;
    public final TaskExecutors executors;
    public final OkHttpClient httpClient;

    public DefaultTransport(LazyGraphClient config, OkHttpClient httpClient) {
        this.config = config;
        this.executors = config.getExecutors();
        this.httpClient = httpClient != null ? httpClient : new OkHttpClient();
    }

    @Override
    public <T> T send(BaseTypedRequest request, Class<T> resultClass, Object payload) {
        Request.Builder builder = new Request.Builder().url(request.requestUrl);
        // Only GET and DELETE go without a body; the others send the payload as JSON, or an empty
        // body when there is none.
        String method = request.methodName();
        byte[] content = payload == null ? new byte[0]
                : this.config.getSerializer().serializeObject(payload).getBytes(StandardCharsets.UTF_8);
        builder.method(method, "GET".equals(method) || "DELETE".equals(method) ? null
                : RequestBody.create(content, MediaType.get("application/json")));
        builder.header("Accept", "application/json");
        this.config.config.auth.authenticateRequest(builder);
        try (Response response = this.httpClient.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                throw new ClientException("Graph request " + method + " " + request.requestUrl + " failed: HTTP " + response.code() + " " + text, null);
            }
            return this.config.getSerializer().deserializeObject(text, resultClass);
        } catch (IOException e) {
            this.config.getSerializerOptions().logError("Graph request failed", e);
            throw new ClientException("Graph request " + method + " " + request.requestUrl + " failed", e);
        }
    }
}
