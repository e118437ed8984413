package app.entities;

/**
 * Entity type a GraphStubN request is typed on; it carries no fields of its own.
 */
public class GraphStubNModel {
}
