/*
 * Empty BaseRequest subclass typed by GraphStubXModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubXModel;
import app.requests.BaseRequest;

public class GraphStubX extends BaseRequest<GraphStubXModel, Object>
{

}
