/*
 * Model element for a class, with nested classes, inline and data flags, a companion identifier
 * and a class-like constructor.
 */
package app.model2;

import java.util.Collection;

import naming.ClassIdentifier;

public interface ClassDescriptor extends ModelElement
{
    Collection<ValueDescriptor> getNestedClasses();
    boolean isInline();
    ClassIdentifier getCompanionObject();
    boolean isData();
    ClassLikeDescriptor getConstructor();
}
