package app.model2;

/**
 * A model type that describes a value.
 */
public interface ValueDescriptor extends ModelType
{
}
