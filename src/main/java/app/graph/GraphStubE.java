/*
 * Empty BaseRequest subclass typed by GraphStubEModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubEModel;
import app.requests.BaseRequest;

public class GraphStubE extends BaseRequest<GraphStubEModel, Object>
{

}
