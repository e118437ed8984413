package dk.valdatro.myfone.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

/**
 * Draws its drawable clipped to an oval that fills the view. The clipped image is held weakly and
 * rebuilt when it is collected, recycled or dropped by invalidate.
 */
public class CircularImageView extends AppCompatImageView {

    // Store cached bitmap image
    public WeakReference<Bitmap> cachedBitmap;

    // Store a mask of the view's size for caching
    public Bitmap cachedMask;

    // Create paint to reuse
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the mask that is used as the alpha layer
     */
    public Bitmap getBitmap() {
        // Empty bitmap
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        // Create canvas
        Canvas canvas = new Canvas(mask);

        // Create paint
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only alpha matters for DST_IN. Opaque black keeps the image inside the oval fully
        // visible.
        paint.setColor(0xFF000000);

        // Fill an oval covering the whole view
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawOval(r, paint);
        return mask;
    }

    @Override
    public void invalidate() {
        // Every invalidate drops the cached image and recycles the mask. onDraw checks isRecycled,
        // so the next draw rebuilds both.
        cachedBitmap = null;
        if (cachedMask != null) {
            cachedMask.recycle();
        }
        super.invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            int flags = Canvas.ALL_SAVE_FLAG;

            // Save original canvas (to restore later)
            int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                    flags);

            // With no drawable and no cached image, nothing is drawn. The shared paint is reset
            // before masking and its xfermode is cleared before the final draw, so DST_IN only
            // ever applies to the temporary canvas.
            try {
                // Try to get cachedBitmap
                Bitmap image = null;
                if (cachedBitmap != null) {
                    image = cachedBitmap.get();
                }

                // Checking if the bitmap is still in memory
                if (image == null || image.isRecycled()) {
                    // Get drawable from image view
                    Drawable drawable = getDrawable();

                    // Convert to bitmap
                    if (drawable != null) {
                        // Create empty bitmap with our view size
                        image = Bitmap.createBitmap(getWidth(), getHeight(),
                                Bitmap.Config.ARGB_8888);

                        // Construct canvas from bitmap
                        Canvas tempCanvas = new Canvas(image);

                        // Render drawable image to rectangle (0,0,w,h)
                        drawable.setBounds(0, 0, getWidth(), getHeight());
                        drawable.draw(tempCanvas);

                        // Create the mask if it is missing or recycled
                        if (cachedMask == null || cachedMask.isRecycled()) {
                            // Update cache
                            cachedMask = getBitmap();
                        }

                        // Reset paint
                        paint.reset();

                        // Disable filtering
                        paint.setFilterBitmap(false);

                        /*
                         * Use PorterDuff.Mode.DST_IN (m.dstIn) which stands
                         * for: "Show the destination image, but only where the
                         * two images overlap. The source image is not drawn."
                         */
                        paint.setXfermode(new PorterDuffXfermode(
                                PorterDuff.Mode.DST_IN));

                        // Draw mask to center canvas
                        tempCanvas.drawBitmap(cachedMask, 0, 0, paint);

                        // Store into cache
                        cachedBitmap = new WeakReference<>(image);

                    } // end if clause (drawable render)
                } // end if clause (Bitmap check)

                // Draw the image if there is one
                if (image != null) {
                    // Clean up paint
                    paint.setXfermode(null);

                    // Draw circular bitmap
                    canvas.drawBitmap(image, 0, 0, paint);
                }

            } catch (Exception e) {
                // Any exception requests a garbage collection and is logged, and this view draws
                // nothing for the frame. restoreToCount in finally still balances saveLayer.
                System.gc();
                Log.e("CircularImageView", String.format(
                        "Failed to draw, Id :: %s. Error occurred :: %s", this.getId(), e.toString()));
            } finally {
                // Restore the canvas for any overlays / layers / masks
                canvas.restoreToCount(sc);
            }
        } else {
            // Layout previews skip the masking and draw normally.
            super.onDraw(canvas);
        }
    }
}
