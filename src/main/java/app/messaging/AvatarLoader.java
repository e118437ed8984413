package app.messaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads one image from its URL. loadBitmap blocks, so it runs on a worker thread (AmqpEventTask
 * kind 1), which hands the bitmap or the failure to the request's callback.
 */
public final class AvatarLoader {
    public final URL url;

    public AvatarLoader(URL url) {
        this.url = url;
    }

    /** Throws when the image cannot be read or decoded. */
    public Bitmap loadBitmap() throws IOException {
        try (InputStream in = url.openConnection().getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + url);
            }
            return bitmap;
        }
    }
}
