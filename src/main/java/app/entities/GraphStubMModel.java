package app.entities;

/**
 * Entity type a GraphStubM request is typed on; it carries no fields of its own.
 */
public class GraphStubMModel {
}
