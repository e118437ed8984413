/*
 * Holds final references to the views of one ConstraintLayout-rooted screen, set once from 25
 * positional constructor arguments. Fields are bound strictly by position, and parameter names
 * don't match the fields they fill, so trace by index when changing the signature. Eight arguments
 * are LinearLayouts and five are RoundButtonLoadViews, so a shifted argument of the same type
 * compiles without error.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import dk.valdatro.myfone.views.EmployeeProfileTextView;
import dk.valdatro.myfone.views.NotificationView;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;
import dk.valdatro.myfone.views.RoundButtonLoadView;

public final class ContactsScreenBinding {
    public final ConstraintLayout root;

    public final LinearLayout headerRow;
    public final RoundButtonLoadView actionButton;

    public final LinearLayout listSection;
    public final TextView labelOne;
    public final LinearLayout rowOne;
    public final TextView labelTwo;
    public final LinearLayout rowTwo;
    public final TextView labelThree;

    public final ConstraintLayout detailsContainer;
    public final LinearLayout detailsRow;
    public final EmployeeProfileTextView employeeName;
    public final ProfileImageAndStatusView profileView;

    public final LinearLayout footerRow;
    public final TextView footerLabel;
    public final LinearLayout extraRow;

    public final RoundButtonLoadView cancelButton;
    public final LinearLayout bottomRow;
    public final RoundButtonLoadView confirmButton;

    public ContactsScreenBinding(ConstraintLayout root,
                                  LinearLayout subtitleView,
                                  RoundButtonLoadView toolbar,
                                  LinearLayout username,
                                  TextView exitButton,
                                  LinearLayout versionView,
                                  RoundButtonLoadView callsButton,
                                  TextView clockedInList,
                                  LinearLayout meetingsButton,
                                  ImageView iconView,
                                  TextView callsRecord,
                                  ConstraintLayout titleView,
                                  NotificationView addressView,
                                  LinearLayout archiveButton,
                                  EmployeeProfileTextView countView,
                                  ProfileImageAndStatusView callsList,
                                  LinearLayout profileView,
                                  RoundButtonLoadView content,
                                  LottieAnimationView iconView2,
                                  TextView startToolbar,
                                  ToolbarBinding loadingAnimation,
                                  LinearLayout closeIcon,
                                  RoundButtonLoadView fab,
                                  LinearLayout touchLayout,
                                  RoundButtonLoadView actionIcon) {
        this.root = root;

        // headerRow and actionButton take the second and third arguments, named subtitleView and
        // toolbar.
        this.headerRow = subtitleView;
        this.actionButton = toolbar;
        this.listSection = username;
        // labelOne, labelTwo and labelThree are the fifth, eighth and eleventh arguments: the
        // TextViews exitButton, clockedInList and callsRecord.
        this.labelOne = exitButton;
        this.rowOne = versionView;
        this.labelTwo = clockedInList;
        this.rowTwo = meetingsButton;
        this.labelThree = callsRecord;
        // detailsContainer is the twelfth argument, titleView; detailsRow is the fourteenth,
        // archiveButton; and employeeName is the fifteenth, countView.
        this.detailsContainer = titleView;
        this.detailsRow = archiveButton;
        this.employeeName = countView;
        // profileView takes the sixteenth argument, callsList; the parameter named profileView,
        // the seventeenth, becomes footerRow instead.
        this.profileView = callsList;
        this.footerRow = profileView;
        // footerLabel is the twentieth argument, startToolbar, and extraRow is the twenty-second,
        // closeIcon.
        this.footerLabel = startToolbar;
        this.extraRow = closeIcon;
        // cancelButton, bottomRow and confirmButton are the last three arguments, fab, touchLayout
        // and actionIcon, in that order.
        this.cancelButton = fab;
        this.bottomRow = touchLayout;
        this.confirmButton = actionIcon;
    }

}
