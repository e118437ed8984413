/*
 * Accepts any CachedName whose id differs from the stored id, including a null id; a null stored
 * id throws.
 */
package app.contacts;

import app.response.ItemsResponse.CachedName;
import java.util.function.Predicate;

public final class IdNotEqualsPredicate implements Predicate
{
    @Override
    public final boolean test(Object t)
    {
        return !trueId.equals( ( (CachedName) t ).getId() );
    }
    public IdNotEqualsPredicate(Long connectId)
    {
        trueId = connectId;
    }
    public final Long trueId;
}
