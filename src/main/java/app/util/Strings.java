/*
 * Static helpers that build strings from class names or join two strings.
 */
package app.util;

/**
 * Utility methods for creating human-readable strings.
 *
 */
public final class Strings  {

	/**
	 * Appends name, prefix, name, suffix; e.g. String.class with "<" and ">" on an empty builder
	 * gives "String<String>".
	 */
	public static String buildClassPair(Class clazz, StringBuilder builder, String prefix, String suffix) {
		builder.append(clazz.getSimpleName());
		builder.append(prefix);
		
		builder.append(clazz.getSimpleName());
		builder.append(suffix);
		
		return builder.toString();
	}
	
	public static String concat(String string, String valueOf) {
		return string + valueOf;
	}
}
