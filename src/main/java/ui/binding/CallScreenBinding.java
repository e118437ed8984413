/*
 * Holds final references to the views of one ConstraintLayout-rooted layout, taken from eleven
 * positional constructor arguments.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.views.NotificationView;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;
import dk.valdatro.myfone.views.RoundButtonLoadView;

@SuppressWarnings("unused")
public final class CallScreenBinding {

    public final ConstraintLayout root;

    public final RoundButtonLoadView primaryButton;
    public final RoundButtonLoadView secondaryButton;
    public final ProfileImageAndStatusView profileView;

    public final TextView titleView;
    public final TextView nameView;
    public final TextView statusView;

    public CallScreenBinding(ConstraintLayout root,
                              RoundButtonLoadView button1,
                              RoundButtonLoadView button2,
                              ImageView iconView,
                              NotificationView notification,
                              TextView subtitleView,
                              TextView titleView,
                              ProfileImageAndStatusView profileView,
                              TextView detailView,
                              TextView nameView,
                              TextView statusView) {
        this.root = root;

        // primaryButton and secondaryButton are the second and third arguments; both are
        // RoundButtonLoadViews, so passing them in the other order compiles silently.
        this.primaryButton = button1;
        this.secondaryButton = button2;
        // Five arguments are TextViews: titleView is the seventh, nameView the tenth and
        // statusView the eleventh, so keep that order when moving parameters.
        this.titleView = titleView;
        this.profileView = profileView;


        this.nameView = nameView;
        this.statusView = statusView;
    }

}
