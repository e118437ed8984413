/*
 * Value descriptor identified by a simple member name and a parent class identifier.
 */
package app.model2;

import naming.ClassIdentifier;
import naming.SimpleName;

public interface MemberHolder extends ValueDescriptor
{
    SimpleName getMemberName();
    ClassIdentifier getParentFqName();
}
