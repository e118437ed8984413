package app.entities;

/**
 * Entity type a GraphStubZ request is typed on; it carries no fields of its own.
 */
public class GraphStubZModel {
}
