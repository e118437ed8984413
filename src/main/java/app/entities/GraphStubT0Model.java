package app.entities;

/**
 * Entity type a GraphStubT0 request is typed on; it carries no fields of its own.
 */
public class GraphStubT0Model {
}
