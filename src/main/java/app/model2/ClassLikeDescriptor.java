/*
 * Class model that combines the owner, visibility and type-parameter contracts with class kind
 * flags, names, constructors, nested and outer classes, and member collections.
 */
package app.model2;

import java.util.Collection;

import naming.QualifiedName;
import naming.SimpleName;

public interface ClassLikeDescriptor
    extends OwnerDescriptor, DeclarationFlags, TypeParameterOwner
{
    boolean isFun();
    boolean isValue();
    boolean isCompanion();

    Collection<SimpleName> getNestedNames();
    Collection<PropertyDescriptor> getSealedSubclasses();

    boolean isExpect();
    Collection<CallableDescriptor> getConstructors();
    QualifiedName getFqName();
    int getFlags();

    Collection<NestedDescriptor> getNestedClassesList();

    ClassLikeDescriptor getOuterClass();

    boolean isAbstract();

    Collection<CallableDescriptor> getDeclaredConstructors();

    /**
     * Element types are as declared: properties yield FunctionParameterDescriptor and functions
     * yield ValueParameterDescriptor.
     */
    Collection<FunctionParameterDescriptor> getProperties();

    Collection<ValueParameterDescriptor> getFunctions();

    boolean isSealed();
}
