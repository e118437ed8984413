package app.model2;

/**
 * A declared type parameter.
 */
public interface TypeParameterDescriptor extends ModelElement
{
}
