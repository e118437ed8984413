/*
 * Stateless shared predicate that passes non-null, non-empty strings; an argument that is not a
 * String throws ClassCastException.
 */
package app.adapters;

import java.util.function.Predicate;

public final class NonEmptyStringPredicate implements Predicate {
	public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

	@Override
	public final boolean test(Object obj) {
		String str = (String) obj;
		return (str == null || str.isEmpty()) ? false : true;
	}
}
