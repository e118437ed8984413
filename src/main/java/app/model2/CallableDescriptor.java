/*
 * Model type for a callable: its parameter types, name, operator flag, signature and owner.
 */
package app.model2;

import java.util.List;

public interface CallableDescriptor extends ModelType
{
    List<ModelType> getValueParameterTypes();
    String getCallableName();
    boolean isOperator();
    String getSignature();
    OwnerDescriptor getOwner();
}
