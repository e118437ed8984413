/*
 * Sends a Graph /me request through GraphClient and RequestJob to an HttpServer on the loopback
 * address, and checks what the callback receives. Each request to the server records the
 * Authorization header it carries. The server answers with a user body when status is 200 and with
 * an error body otherwise, so a test sets status before it calls requestMe. requestMe builds a
 * GraphClient by hand from a LazyGraphClient config, makes the /me request and runs the job on the
 * test thread, so the results and failures lists are filled by the time it returns.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.graph.GraphClient;
import app.graph.GraphClientConfig;
import app.graph.GraphRequest;
import app.graph.LazyGraphClient;
import app.graph.RequestConfig;
import app.requests.BaseTypedRequest;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.User;
import com.sun.net.httpserver.HttpServer;

import concurrency.ResultCallback;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tokens.AccessTokenProvider;

/**
 * The Graph /me request as AuthHelper builds it, sent to a local server.
 */
public class GraphMeRequestTest {
    private HttpServer server;
    private final List<String> authorizations = new ArrayList<>();
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; requestMe reads it back through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // This context path must match the endpoint /v1.0 plus /me that requestMe builds.
        server.createContext("/v1.0/me", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            // The body is chosen from status at the time of the request. For example, with 401 the
            // server sends the error body with status 401.
            byte[] body = (status == 200 ? "{\"id\":\"oid-42\",\"displayName\":\"Ann\"}" : "{\"error\":{\"code\":\"InvalidAuthenticationToken\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact body length is passed, so the response has a fixed Content-Length instead
            // of chunked encoding.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private final List<Object> results = new ArrayList<>();
    private final List<ClientException> failures = new ArrayList<>();

    private void requestMe() {
        AccessTokenProvider tokenProvider = new AccessTokenProvider("token-1", 8);
        LazyGraphClient config = new LazyGraphClient(new GraphClientConfig.Builder(tokenProvider));
        GraphClient client = new GraphClient();
        client.authProvider = tokenProvider;
        client.executors = config.getExecutors();
        client.transport = config.getHttpProvider();
        client.serializer = config.getSerializer();
        // The endpoint uses the bound port, so the /me URL built below reaches this server.
        client.endpoint = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.0";
        RequestConfig requestBuilder = new RequestConfig(client.endpoint + "/me", client, null);
        BaseTypedRequest request = new GraphRequest(requestBuilder.url, requestBuilder.client, requestBuilder.headers);
        request.httpMethod = 1;
        // run() is called directly, not handed to an executor, so the callback has already fired
        // when requestMe returns and the assertions can read the lists at once.
        new RequestJob<>((DefaultTransport) client.transport, request, User.class, null, null, new ResultCallback() {
            @Override
            public void onResult(Object response) {
                results.add(response);
            }

            @Override
            public void onFailure(ClientException error) {
                failures.add(error);
            }
        }).run();
    }

    @Test
    public void meRequestSendsTheBearerTokenAndReadsTheUser() {
        requestMe();
        assertEquals(1, results.size());
        assertEquals("oid-42", ((User) results.get(0)).id);
        // The token given to the provider reaches the server as a Bearer Authorization header.
        assertEquals("Bearer token-1", authorizations.get(0));
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aRejectedRequestReachesTheCallbackAsFailure() {
        status = 401;
        requestMe();
        assertTrue(results.isEmpty());
        assertEquals(1, failures.size());
        // The failure message carries the server's 401 status.
        assertTrue(failures.get(0).getMessage().contains("401"));
    }
}
