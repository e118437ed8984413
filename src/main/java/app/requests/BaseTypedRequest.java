package app.requests;

import app.client.ServiceClient;

import options.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to one URL whose answer is read into responseClass. httpMethod is one of the
 * constants below; GET unless set otherwise.
 */
public class BaseTypedRequest {
    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PATCH = 3;
    public static final int DELETE = 4;
    public static final int PUT = 5;

    public final String requestUrl;
    public final ServiceClient client;
    public final List<Option> options;
    public final Class<?> responseClass;
    public int httpMethod = GET;

    public BaseTypedRequest(String requestUrl, ServiceClient client, List<? extends Option> options, Class<?> responseClass) {
        this.requestUrl = requestUrl;
        this.client = client;
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
        this.responseClass = responseClass;
    }

    /**
     * The method's name as HTTP writes it.
     */
    public String methodName() {
        switch (httpMethod) {
            case POST:
                return "POST";
            case PATCH:
                return "PATCH";
            case DELETE:
                return "DELETE";
            case PUT:
                return "PUT";
            default:
                return "GET";
        }
    }
}
