/*
 * Empty BaseRequest subclass typed by GraphStubZModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubZModel;
import app.requests.BaseRequest;

public class GraphStubZ extends BaseRequest<GraphStubZModel, Object>
{

}
