/*
 * Runnable that brings one contact's avatar file, located through ContactStorage.avatarFile, in
 * line with the given bytes. Non-empty bytes are written, and then ContactCache is notified
 * through the listener. Null or empty bytes delete any existing file instead. A failed write
 * closes the stream, deletes the partial file and returns without notifying.
 */
package app.storage;

import app.contacts.CacheCallback;
import app.contacts.ContactCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class AvatarWriter implements Runnable {
    public final long contactId;
    public final byte[] imageBytes;
    public final AvatarStore.AvatarListener listener;

    @Override
    public final void run() {
        long id = this.contactId;
        byte[] bytes = this.imageBytes;
        AvatarStore.AvatarListener listener = this.listener;
        File avatarFile = ContactStorage.avatarFile(id);
        // Null and zero-length arrays both take the delete branch, so passing no bytes clears a
        // stored avatar.
        if (bytes != null && bytes.length != 0) {
            BufferedOutputStream out = null;
            try {
                out = new BufferedOutputStream(new FileOutputStream(avatarFile));
                out.write(bytes);
                // Closing here flushes the buffer, so a flush error also lands in the catch block.
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception x) {
                    }
                }
                // Removing the file means no truncated image is left behind after a failed write.
                avatarFile.delete();
                return;
            }
            // Runs only when the write succeeded. The listener must be a CacheCallback or this cast
            // throws ClassCastException. The delete branch sends no notification.
            ContactCache.notifyIdChanged(
                ((CacheCallback) listener).target,
                ((CacheCallback) listener).id
            );
        } else if (avatarFile.exists()) {
            avatarFile.delete();
            avatarFile.getName();
        }
    }

    public AvatarWriter(long contactId, byte[] imageBytes, AvatarStore.AvatarListener listener) {
        this.contactId = contactId;
        this.imageBytes = imageBytes;
        this.listener = listener;
    }
}
