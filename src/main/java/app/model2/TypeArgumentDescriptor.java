/*
 * Type argument with a name, a type and a star-projection flag.
 */
package app.model2;

import naming.SimpleName;

public interface TypeArgumentDescriptor extends PackageLikeDescriptor
{
    boolean isStarProjection();
    SimpleName getName();
    ModelType getType();
}
