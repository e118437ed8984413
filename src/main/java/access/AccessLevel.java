package access;

/**
 * Visibility of a declaration.
 */
public enum AccessLevel {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
