/*
 * Value descriptor that lists its supertypes, also as value descriptors, in order.
 */
package app.model2;

import java.util.List;

public interface ClassifierDescriptor extends ValueDescriptor
{
    List<ValueDescriptor> getSupertypes();
}
