/*
 * Empty BaseRequest subclass, both type arguments Object, adding no members.
 */
package app.graph;

import app.requests.BaseRequest;

public class GraphStubG extends BaseRequest<Object, Object>
{

}
