/*
 * Holds the views of one queue row: the root layout plus an image, a queue avatar and two text
 * views, all kept as Object fields.
 */
package app.views.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.views.QueueAvatar;

public final class QueueItemViewHolder {

    public final Object mRootView;

    public Object density;

    public Object myContentDescription;

    public Object mobileCountryCode;

    public Object mobileNetworkCode;

    /**
     * Field names do not match the views they get: the avatar goes to density, the image to
     * mobileNetworkCode, the first text to mobileCountryCode and the second to
     * myContentDescription; the plain View argument is not kept.
     */
    public QueueItemViewHolder(ConstraintLayout constraintLayout, ImageView imageView, View view, QueueAvatar queueAvatar, TextView textView, TextView textView2) {
        this.mRootView = constraintLayout;
        this.density = queueAvatar;
        this.mobileNetworkCode = imageView;
        this.mobileCountryCode = textView;
        this.myContentDescription = textView2;
    }
}
