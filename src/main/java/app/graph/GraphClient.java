/*
 * Plain holder for a service client's endpoint, executors, auth provider, HTTP transport, logger
 * and serializer, all public and unset until assigned.
 */
package app.graph;

import app.auth.AuthProvider;
import app.client.ServiceClient;
import app.http.HttpProvider;
import com.microsoft.graph.logger.ILogger;
import com.microsoft.graph.serializer.ISerializer;

import concurrency.TaskExecutors;

public class GraphClient implements ServiceClient {

    public String endpoint;
    public TaskExecutors executors;
    public AuthProvider authProvider;
    public HttpProvider transport;
    public ILogger logger;
    public ISerializer serializer;

}
