/*
 * Holds final references to the views of one ConstraintLayout-rooted screen with tabs, a pager and
 * a list, bound by position from fifteen constructor arguments.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dk.valdatro.myfone.views.BounceScrollView;
import dk.valdatro.myfone.views.FlowLayout;
import dk.valdatro.myfone.views.NotificationView;
import dk.valdatro.myfone.views.RoundButtonLoadView;

public final class TabsScreenBinding {
    public final ConstraintLayout root;

    public final ImageView logo;
    public final TextView titleView;

    public final FlowLayout tagLayout;
    public final BounceScrollView scrollView;
    public final RecyclerView list;

    public final ConstraintLayout footer;
    public final RoundButtonLoadView actionButton;
    public final TextView footerLabel;

    public final TabLayout tabs;
    public final ViewPager pager;

    public TabsScreenBinding(ConstraintLayout root,
                              ImageView simpleImage,
                              NotificationView notification,
                              TextView tagView,
                              FlowLayout meetingOrReceptView,
                              BounceScrollView meetingListView,
                              RecyclerView scrollView,
                              ConstraintLayout nestedScrollView,
                              ConstraintLayout recyclerView,
                              RoundButtonLoadView headerView,
                              TextView overlayImageView,
                              TabLayout contentView,
                              ToolbarBinding appBarLayout,
                              ViewPager bottomInsetView,
                              TextView titleView) {
        this.root = root;

        this.logo = simpleImage;
        // The field titleView is the fourth argument, tagView; the fifteenth argument, named
        // titleView, is not what it receives.
        this.titleView = tagView;

        // tagLayout, scrollView and list are the fifth to seventh arguments; the RecyclerView
        // named scrollView becomes list.
        this.tagLayout = meetingOrReceptView;
        this.scrollView = meetingListView;
        this.list = scrollView;

        // footer is the ninth argument, recyclerView, not the eighth, nestedScrollView; both are
        // ConstraintLayouts, so a shift between them compiles.
        this.footer = recyclerView;
        // actionButton and footerLabel are the tenth and eleventh arguments.
        this.actionButton = headerView;
        this.footerLabel = overlayImageView;

        // tabs and pager are the twelfth and fourteenth arguments, contentView and
        // bottomInsetView.
        this.tabs = contentView;
        this.pager = bottomInsetView;
    }

}
