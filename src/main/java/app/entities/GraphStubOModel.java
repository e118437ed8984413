package app.entities;

/**
 * Entity type a GraphStubO request is typed on; it carries no fields of its own.
 */
public class GraphStubOModel {
}
