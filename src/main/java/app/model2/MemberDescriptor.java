/*
 * Package-like member with visibility flags that reports its declaring class descriptor.
 */
package app.model2;

public interface MemberDescriptor extends PackageLikeDescriptor, DeclarationFlags, MemberTrait
{
    ClassLikeDescriptor getDeclaringClass();
}
