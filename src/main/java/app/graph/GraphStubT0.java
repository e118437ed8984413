/*
 * Empty BaseRequest subclass typed by GraphStubT0Model and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubT0Model;
import app.requests.BaseRequest;

public class GraphStubT0 extends BaseRequest<GraphStubT0Model, Object>
{

}
