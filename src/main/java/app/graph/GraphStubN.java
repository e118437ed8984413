/*
 * Empty BaseRequest subclass typed by GraphStubNModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubNModel;
import app.requests.BaseRequest;

public class GraphStubN extends BaseRequest<GraphStubNModel, Object>
{

}
