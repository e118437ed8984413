/*
 * Binds the views of one of two ConstraintLayout-rooted layouts. Both constructors take seventeen
 * arguments and are told apart only by parameter types. The first sets layoutVariant 1 and stores
 * switch views, ImageViews and TextViews. The second sets 0 and stores LinearLayouts,
 * RoundButtonLoadViews, a RecyclerView, a TabLayout and a ViewPager under the same field names.
 * Only root, avatar, container and titleView have one type in both variants.
 */
package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import dk.valdatro.myfone.views.BounceScrollView;
import dk.valdatro.myfone.views.MyFoneSwitch;
import dk.valdatro.myfone.views.NotificationView;
import dk.valdatro.myfone.views.RoundButtonLoadView;

public final class ProfileScreenBinding {
    // 1 for the switch layout, 0 for the tab layout
    public final int layoutVariant;
    public final ConstraintLayout root;
    public final ImageView avatar;
    /**
     * Typed Object because each holds a different view type per variant: group and detailGroup are
     * ImageViews in variant 1 and LinearLayouts in variant 0, so cast only after checking
     * layoutVariant.
     */
    public final Object group;
    public final Object detailGroup;
    /**
     * toggleFirst and toggleSecond are switch views in variant 1 and LinearLayouts in variant 0.
     */
    public final Object toggleFirst;
    public final Object toggleSecond;
    public final ConstraintLayout container;
    /**
     * scrollView holds a ScrollView in variant 1 but a RoundButtonLoadView in variant 0; closeIcon
     * holds an ImageView or a RoundButtonLoadView.
     */
    public final Object scrollView;
    public final Object closeIcon;
    public final TextView titleView;
    /**
     * subtitleView, detailView and valueView are TextViews in variant 1; in variant 0 they hold a
     * RoundButtonLoadView, a BounceScrollView and a RecyclerView.
     */
    public final Object subtitleView;
    public final Object detailView;
    public final Object valueView;
    /**
     * In variants 1 and 0, actionIcon is an ImageView or a TabLayout, and toggleThird is a switch
     * view or a ViewPager.
     */
    public final Object actionIcon;
    public final Object toggleThird;

    public ProfileScreenBinding(ConstraintLayout root,
                                ImageView avatar,
                                ImageView group,
                                ImageView detailGroup,
                                MyFoneSwitch toggleFirst,
                                MyFoneSwitch toggleSecond,
                                ConstraintLayout container,
                                ScrollView scrollView,
                                ImageView closeIcon,
                                NotificationView notification,
                                TextView titleView,
                                TextView subtitleView,
                                TextView detailView,
                                TextView valueView,
                                ImageView actionIcon,
                                MyFoneSwitch toggleThird,
                                ToolbarBinding toolbar) {
        this.layoutVariant = 1;
        this.root = root;
        this.avatar = avatar;
        this.group = group;
        this.detailGroup = detailGroup;
        this.toggleFirst = toggleFirst;
        this.toggleSecond = toggleSecond;
        this.container = container;
        this.scrollView = scrollView;
        this.closeIcon = closeIcon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.actionIcon = actionIcon;
        this.toggleThird = toggleThird;
    }

    public ProfileScreenBinding(ConstraintLayout root,
                                ConstraintLayout container,
                                LinearLayout group,
                                RoundButtonLoadView scrollView,
                                ImageView avatar,
                                NotificationView notification,
                                LinearLayout detailGroup,
                                BounceScrollView detailView,
                                RecyclerView valueView,
                                TabLayout actionIcon,
                                TextView titleView,
                                ToolbarBinding toolbar,
                                LinearLayout toggleFirst,
                                RoundButtonLoadView closeIcon,
                                LinearLayout toggleSecond,
                                RoundButtonLoadView subtitleView,
                                ViewPager toggleThird) {
        this.layoutVariant = 0;
        this.root = root;
        // Argument order differs from the first constructor: here container is second rather than
        // seventh, and avatar is fifth rather than second.
        this.container = container;
        this.group = group;
        this.scrollView = scrollView;

        this.avatar = avatar;
        this.detailGroup = detailGroup;
        this.detailView = detailView;

        this.valueView = valueView;

        this.actionIcon = actionIcon;
        this.titleView = titleView;
        this.toggleFirst = toggleFirst;
        this.closeIcon = closeIcon;

        this.toggleSecond = toggleSecond;
        this.subtitleView = subtitleView;

        this.toggleThird = toggleThird;
    }
}
