package app.model2;

/**
 * A class declared inside another class.
 */
public interface NestedDescriptor extends ModelElement
{
}
