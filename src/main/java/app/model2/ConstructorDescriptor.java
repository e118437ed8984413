/*
 * Value descriptor that can report the class descriptor that contains it.
 */
package app.model2;

public interface ConstructorDescriptor extends ValueDescriptor
{
    ClassDescriptor getContainingClass();
}
