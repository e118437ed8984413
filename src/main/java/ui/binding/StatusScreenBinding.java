/*
 * Holds final references to the views of one ConstraintLayout-rooted screen, bound by position
 * from twelve constructor arguments.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import dk.valdatro.myfone.views.NotificationView;

public final class StatusScreenBinding {
    public final ConstraintLayout root;

    public final TextView title;
    public final ConstraintLayout content;

    public final ImageView icon;
    public final TextView subtitle;
    public final LottieAnimationView animation;

    public StatusScreenBinding(ConstraintLayout root,
                                View nameView,
                                TextView title,
                                ScrollView scrollView,
                                RelativeLayout org,
                                ConstraintLayout content,
                                ImageView icon,
                                TextView subtitle,
                                NotificationView notification,
                                LottieAnimationView animation,
                                ToolbarBinding toolbar,
                                View back) {
        this.root = root;

        // title is the third argument. content is the sixth, a ConstraintLayout like root, so
        // exchanging those two still compiles.
        this.title = title;
        this.content = content;

        // icon, subtitle and animation are the seventh, eighth and tenth arguments.
        this.icon = icon;
        this.subtitle = subtitle;
        this.animation = animation;
    }

}
