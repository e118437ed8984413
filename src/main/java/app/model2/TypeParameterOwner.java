/*
 * Element that exposes its type parameters as an ordered list.
 */
package app.model2;

import java.util.List;

public interface TypeParameterOwner extends ModelElement
{
    List<TypeParameterDescriptor> getTypeParameterList();
}
