package app.tasks;

import android.graphics.Bitmap;

/**
 * A pending image load: the loader runs on a background thread and reports the decoded bitmap, or
 * the failure, to the request's callback.
 */
public final class ImageRequest {
    public final Callback callback;

    public ImageRequest(Callback callback) {
        this.callback = callback;
    }

    /** Receives the outcome of one image load. */
    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onError(Exception e);
    }
}
