package app.model2;

/**
 * An element that owns callables and members.
 */
public interface OwnerDescriptor extends ModelElement
{
}
