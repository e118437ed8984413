/*
 * Model type for a function, with its suspend flag and return type.
 */
package app.model2;

public interface FunctionDescriptor extends ModelType
{
    boolean isSuspend();
    ModelType getReturnType();
}
