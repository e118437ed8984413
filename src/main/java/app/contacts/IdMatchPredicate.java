/*
 * Tests whether a CachedName's id equals the stored id; a null stored id throws, and other objects
 * fail the cast.
 */
package app.contacts;

import app.response.ItemsResponse.CachedName;
import java.util.function.Predicate;

public final class IdMatchPredicate implements Predicate
{
    @Override
    public final boolean test(Object t)
    {
        return conectId.equals( ( (CachedName) t ).getId() );
    }
    public IdMatchPredicate(Long connectId)
    {
        conectId = connectId;
    }
    public final Long conectId;
}
