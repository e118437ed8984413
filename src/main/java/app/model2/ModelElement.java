package app.model2;

/**
 * Root of the declaration model: anything a model element can be.
 */
public interface ModelElement
{
}
