/*
 * Member and type-parameter owner exposing a lateinit flag, the property type and its type
 * arguments.
 */
package app.model2;

import java.util.List;

public interface PropertyDescriptor extends MemberDescriptor, TypeParameterOwner
{
    boolean isLateInit();

    ModelType getPropertyType();

    List<TypeArgumentDescriptor> getTypeParameters();
}
