/*
 * Empty BaseRequest subclass typed by GraphStubOModel and Object, adding nothing.
 */
package app.graph;

import app.entities.GraphStubOModel;
import app.requests.BaseRequest;

public class GraphStubO extends BaseRequest<GraphStubOModel, Object>
{

}
