package app.graph;

import app.client.ServiceClient;
import com.microsoft.graph.models.extensions.User;
import options.Option;
import app.requests.BaseTypedRequest;

import java.util.List;

public class GraphRequest extends BaseTypedRequest {
    public GraphRequest(
            final String requestUrl,
            final ServiceClient client,
            final List<? extends Option> optionList) {
        // Fixes the response type to User; url, client and options are handed on.
        super(requestUrl, client, optionList, User.class);
    }
}
