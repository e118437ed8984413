/*
 * Member for a value parameter, with default-value and vararg flags and its type.
 */
package app.model2;

public interface ValueParameterDescriptor extends MemberDescriptor
{
    boolean hasDefaultValue();

    boolean isVararg();

    ModelType getType();
}
