/*
 * Container of class descriptors that can be searched by qualified name, plus an external flag.
 */
package app.model2;

import java.util.Collection;

import naming.QualifiedName;

public interface PackageLikeDescriptor extends ModelElement
{
    ClassDescriptor findClass(QualifiedName className);

    Collection<ClassDescriptor> getClasses();

    boolean isExternal();
}
