/*
 * Matches a CachedName whose id equals the stored id, for findContact; a null stored id throws,
 * other objects fail the cast.
 */
package app.contacts;

import app.response.ItemsResponse.CachedName;
import java.util.function.Predicate;

public final class IdEqualsPredicate implements Predicate {
    public final Long conectId;
    @Override
    public final boolean test(Object t) {
        return this.conectId.equals( ( (CachedName) t ).getId() );
    }
    public IdEqualsPredicate(Long connectId) {
        this.conectId = connectId;
    }
}
