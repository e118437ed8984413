package app.graph;

import app.auth.AuthProvider;
import app.client.ServiceClient;
import app.http.HttpProvider;
import app.requests.RequestExecutor;
import app.serialization.SerializerOptions;

import com.microsoft.graph.serializer.h_2;

/**
 * Plain holder of client settings; every field is public and assigned from outside.
 */
public class GraphClient implements ServiceClient {

    public String baseUrl;
    public RequestExecutor http;
    public AuthProvider auth;
    public HttpProvider graphConfig;
    public SerializerOptions jsonFactory;
    public h_2 serializer;

}
