/*
 * Shows a swipeable introduction of four pages with a row of page-indicator dots and a button
 * whose label changes on the last page, then hands off to the login screen. onCreate pushes the
 * pager and the dots clear of the system bars, connects the adapter and a page listener, and sets
 * immersive system UI flags. The page listener redraws the dots and relabels the button each time
 * a page is selected. advance either moves the pager one page or, going forward from the last
 * page, starts LoginActivity in a fresh task; onBackPressed uses it to step backwards.
 */
package dk.valdatro.myfone.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import dk.valdatro.myfone.R;

import androidx.core.content.ContextCompat;

import app.sync.DisplayUtils;

import app.listeners.ViewClickListener;

import base.BaseActivity;

import app.adapters.IntroPagerAdapter;

public class IntroActivity extends BaseActivity {

    public static final int INITIAL_PAGE = 0;

    /**
     * The dot count and the last-page checks read adapter.pageLayouts, which the adapter is built
     * from, so adding a layout here adds a dot and moves the start label to the new last page.
     */
    public final int[] pageLayouts = {
            R.layout.intro_page_1, R.layout.intro_page_2, R.layout.intro_page_3,
            R.layout.intro_page_4
    };

    public ViewPager viewPager;
    public IntroPagerAdapter adapter;
    public LinearLayout dotsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.view_pager);
        // The cast assumes the pager sits in a ConstraintLayout; any other parent would throw
        // ClassCastException here. The top margin is the status bar height plus 37 dp, so the
        // first page starts below the status bar.
        ViewGroup.MarginLayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(this)
                + DisplayUtils.dpToPx(37F);
        viewPager.setLayoutParams(layoutParams);

        dotsContainer = findViewById(R.id.dots_container);
        layoutParams = (ConstraintLayout.LayoutParams) dotsContainer.getLayoutParams();
        // The layout-hide-navigation flag lets content draw behind the navigation bar, so its
        // height plus 10 dp keeps the dots above it.
        layoutParams.bottomMargin = DisplayUtils.getNavigationBarHeight(this) + DisplayUtils.dpToPx(10F);
        dotsContainer.setLayoutParams(layoutParams);

        adapter = new IntroPagerAdapter(this, pageLayouts);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Nothing to do.
            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);

                // show the start label on the last intro page, the continue label on all others
                boolean shouldShowContinue = (position == adapter.pageLayouts.length - 1);
                ((TextView) findViewById(R.id.continue_button_label))
                        .setText(shouldShowContinue ? R.string.intro_start_button
                                : R.string.intro_continue_button);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing to do.
            }
        });

        findViewById(R.id.continue_button).setOnClickListener(new ViewClickListener(this, 3));

        // The starting page gets its dots drawn here; after this the page listener redraws them on
        // every page change.
        updateDots(INITIAL_PAGE);

        View decorView = getWindow().getDecorView();
        // The light status bar flag only exists from API 23, so older versions get the same
        // immersive flags without it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    public void onBackPressed() {
        // On page 0, back leaves the activity as usual; on any later page it only steps one page
        // back.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            // go back to previous intro page
            advance(false);
        }
    }

    /**
     * With four pages, current item 3 and forward true opens login; current item 3 and forward
     * false moves to page 2. Callers going backwards are expected to be past page 0, which
     * onBackPressed checks.
     */
    public final void advance(boolean forward) {
        boolean showLoginScreen = (viewPager.getCurrentItem() == adapter.pageLayouts.length - 1 && forward);

        if (showLoginScreen) {
            Intent intent = LoginActivity.createIntent(this);
            // Clearing the task removes this activity from the back stack, so back on the login
            // screen cannot return to the intro.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + (forward ? 1 : -1));
        }
    }

    /**
     * Removes and recreates every dot on each call; only the dot whose index equals selected is
     * tinted blue, and an index outside 0 to length-1 leaves them all silver.
     */
    public final void updateDots(int selected) {
        dotsContainer.removeAllViews();

        // set up a ImageView (dot) for each intro page on the view pager, where the
        // "selected" page is the one referenced by 'selected' method param
        int dotsPadding = getResources().getDimensionPixelOffset(R.dimen.intro_dots_padding);
        int dotsSize = getResources().getDimensionPixelOffset(R.dimen.intro_dots_diameter);
        for (int i = 0; i < adapter.pageLayouts.length; i++) {
            ImageView imageView = new ImageView(this);

            // set up layout param (including margins) for the dot
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dotsSize, dotsSize);
            imageParams.leftMargin = dotsPadding;
            imageParams.rightMargin = dotsPadding;
            imageView.setLayoutParams(imageParams);

            // set the dot bitmap
            imageView.setImageResource(R.drawable.orange_red_circle);

            // tint the circle depending on whether this ImageView belongs to the
            // selected page on the view pager
            imageView.setColorFilter(ContextCompat.getColor(this, (i == selected
                            ? R.color.dodger_blue
                            : R.color.silver)),
                    PorterDuff.Mode.SRC_ATOP);
            dotsContainer.addView(imageView);
        }

        dotsContainer.requestLayout();
    }

}
