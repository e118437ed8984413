/*
 * Holds final references to the views of one ConstraintLayout-rooted screen. They are bound by
 * position from fifteen constructor arguments, whose names often differ from the fields they fill,
 * so trace by index rather than by name.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import dk.valdatro.myfone.views.BounceScrollView;
import dk.valdatro.myfone.views.NotificationView;
import dk.valdatro.myfone.views.RoundButtonLoadView;
import dk.valdatro.myfone.views.TouchInterceptingLayout;

public final class ListScreenBinding {
    public final ConstraintLayout root;

    public final ConstraintLayout overlay;
    public final ImageView imageView;
    public final LinearLayout headerRow;

    public final BounceScrollView scrollView;
    public final RecyclerView list;
    public final LinearLayout sectionRow;

    public final RoundButtonLoadView primaryButton;
    public final LinearLayout bottomRow;
    public final RoundButtonLoadView secondaryButton;

    public ListScreenBinding(ConstraintLayout root,
                              ConstraintLayout contentView,
                              ImageView desiredImageView,
                              NotificationView notificationView,
                              LinearLayout invoiceInfo,
                              BounceScrollView invoiceList,
                              RecyclerView scrollView,
                              LottieAnimationView subtitleView,
                              TouchInterceptingLayout selectAssignmentLabel,
                              TextView nextView,
                              ToolbarBinding toolbar,
                              LinearLayout closeIcon,
                              RoundButtonLoadView fab,
                              LinearLayout touchLayout,
                              RoundButtonLoadView dateView) {
        this.root = root;

        // overlay, imageView and headerRow are the second, third and fifth arguments.
        this.overlay = contentView;
        this.imageView = desiredImageView;
        this.headerRow = invoiceInfo;

        // The field scrollView is the sixth argument, a BounceScrollView named invoiceList; the
        // seventh, a RecyclerView named scrollView, becomes list.
        this.scrollView = invoiceList;
        this.list = scrollView;
        // sectionRow is the twelfth argument, closeIcon.
        this.sectionRow = closeIcon;

        // primaryButton and secondaryButton are the thirteenth and fifteenth arguments, both
        // RoundButtonLoadViews, with the LinearLayout bottomRow between them; exchanging the two
        // buttons still compiles.
        this.primaryButton = fab;
        this.bottomRow = touchLayout;
        this.secondaryButton = dateView;
    }

}
