package text;

/**
 * StringBuilder shortcuts.
 */
public final class BuilderUtil {

    private BuilderUtil() {
    }

    /** Appends value, then suffix, and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
