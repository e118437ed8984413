/*
 * Holds final references to the views of one ConstraintLayout-rooted screen, taken by position
 * from fourteen constructor arguments, five of which are TextViews.
 */
package ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import dk.valdatro.myfone.views.ProfileImageAndStatusView;
import dk.valdatro.myfone.views.TouchInterceptingLayout;

public final class SearchScreenBinding {
    public final ConstraintLayout root;

    public final ConstraintLayout overlay;
    public final EditText searchInput;

    public final ProfileImageAndStatusView profileView;
    public final TextView emptyLabel;
    public final LottieAnimationView loadingAnimation;

    public final TextView hintOne;
    public final TextView hintTwo;
    public final TextView hintThree;
    public final TouchInterceptingLayout interceptLayout;

    public SearchScreenBinding(ConstraintLayout root,
                                ConstraintLayout overlay,
                                EditText searchInput,
                                ImageView searchIcon,
                                ConstraintLayout searchLayout,
                                ProfileImageAndStatusView avatarView,
                                TextView subtitleView,
                                LottieAnimationView loadingAnimation,
                                TextView exitView,
                                TextView titleView,
                                TextView searchLabel,
                                TextView nameView,
                                ToolbarBinding toolbar,
                                TouchInterceptingLayout touchLayout) {
        this.root = root;

        this.overlay = overlay;
        // searchInput, the only EditText, is the third argument.
        this.searchInput = searchInput;

        // profileView and emptyLabel are the sixth and seventh arguments, avatarView and
        // subtitleView.
        this.profileView = avatarView;
        this.emptyLabel = subtitleView;
        this.loadingAnimation = loadingAnimation;

        // The three hints are the ninth, tenth and twelfth arguments, exitView, titleView and
        // nameView. The TextView searchLabel sits eleventh between them, so inserting a TextView
        // parameter shifts which view each hint receives.
        this.hintOne = exitView;
        this.hintTwo = titleView;
        this.hintThree = nameView;
        // interceptLayout is the last argument, touchLayout.
        this.interceptLayout = touchLayout;
    }

}
