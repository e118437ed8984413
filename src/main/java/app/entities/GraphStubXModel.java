package app.entities;

/**
 * Entity type a GraphStubX request is typed on; it carries no fields of its own.
 */
public class GraphStubXModel {
}
