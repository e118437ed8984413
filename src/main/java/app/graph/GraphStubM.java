/*
 * Empty BaseRequest subclass typed by GraphStubMModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubMModel;
import app.requests.BaseRequest;

public class GraphStubM extends BaseRequest<GraphStubMModel, Object>
{

}
