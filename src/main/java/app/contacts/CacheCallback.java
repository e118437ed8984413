/*
 * Pairs a ContactCache with a contact id as the AvatarListener that savePhoto hands to
 * AvatarWriter.
 */
package app.contacts;

import app.storage.AvatarStore.AvatarListener;

public final class CacheCallback implements AvatarListener {
    public final ContactCache target;
    public final long id;
    public CacheCallback(ContactCache cache, long id) {
        this.target = cache;
        this.id = id;
    }
}
