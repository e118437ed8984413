/*
 * Shared IntFunction that makes a String array of the requested length, as toArray(IntFunction)
 * expects.
 */
package app.adapters;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
	public static final StringArrayFactory INSTANCE = new StringArrayFactory();

	@Override
	public final Object apply(int size) {
		return new String[size];
	}
}
