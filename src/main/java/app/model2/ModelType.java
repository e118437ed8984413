package app.model2;

/**
 * A type in the declaration model.
 */
public interface ModelType extends ModelElement
{
}
