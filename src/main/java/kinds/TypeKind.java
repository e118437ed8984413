package kinds;

/**
 * The kind of a classifier a type refers to.
 */
public enum TypeKind {
    CLASS,
    INTERFACE,
    ENUM_CLASS,
    ENUM_ENTRY,
    ANNOTATION_CLASS,
    OBJECT
}
