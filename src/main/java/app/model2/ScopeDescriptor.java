/*
 * Named scope of class descriptors that can nest other scopes.
 */
package app.model2;

import java.util.Collection;

import kotlin.jvm.functions.Function1;
import naming.QualifiedName;
import naming.SimpleName;

public interface ScopeDescriptor extends PackageLikeDescriptor, ModelElement
{
    QualifiedName getScopeFqName();

    Collection<ScopeDescriptor> getSubScopes();

    /**
     * Contributed class-like descriptors are requested with a predicate that maps each simple name
     * to a Boolean.
     */
    Collection<ClassLikeDescriptor> getContributedDescriptors(Function1<? super SimpleName, Boolean> nameFilter);
}
