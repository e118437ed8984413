/*
 * Model type that exposes a single upper bound, itself a model type.
 */
package app.model2;

public interface TypeParameterHolder extends ModelType
{
    ModelType getUpperBound();
}
