/*
 * Carries a request's url and client, and starts each instance with its own new, empty header
 * list.
 */
package app.graph;

import app.client.ServiceClient;
import options.Option;

import java.util.ArrayList;
import java.util.List;

public class RequestConfig {
    public final String url;
    public final ServiceClient client;
    public final List headers;
    
    public RequestConfig(
            final String url,
            final ServiceClient client,
            final List<? extends Option> options
    ) {
        this.headers = new ArrayList<>();
        this.url = url;
        this.client = client;
    }
}
