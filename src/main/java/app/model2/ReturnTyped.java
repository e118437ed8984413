/*
 * Model type that reports a TypeKind through getType.
 */
package app.model2;

import kinds.TypeKind;

public interface ReturnTyped extends ModelType
{
    TypeKind getType();
}
