/*
 * Member descriptor for a parameter, carrying a crossinline flag and its type.
 */
package app.model2;

public interface FunctionParameterDescriptor extends MemberDescriptor
{
    boolean isCrossinline();
    ModelType getType();
}
