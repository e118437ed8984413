package common;

/**
 * Marker handed to a CursorHolder when it is made; it carries no data.
 */
public final class CursorToken {
}
