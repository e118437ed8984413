package app.entities;

/**
 * Entity type a GraphStubE request is typed on; it carries no fields of its own.
 */
public class GraphStubEModel {
}
