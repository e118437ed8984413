/*
 * Value descriptor that exposes the model type of its value.
 */
package app.model2;

public interface ValueHolder extends ValueDescriptor
{
    ModelType getValueType();
}
