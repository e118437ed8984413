/*
 * Visibility contract: private, protected and public checks plus the AccessLevel itself.
 */
package app.model2;

import access.AccessLevel;

public interface DeclarationFlags extends ModelElement
{
    boolean isPrivate();
    boolean isProtected();
    AccessLevel getVisibility();
    boolean isPublic();
}
