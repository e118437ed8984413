/*
 * Holds a LinearLayout container and two RoundButtonLoadViews, each assigned once in the
 * constructor.
 */
package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import dk.valdatro.myfone.views.RoundButtonLoadView;

public final class ButtonsBinding {
    public final LinearLayout container;
    public final RoundButtonLoadView firstButton;
    public final RoundButtonLoadView secondButton;

    public ButtonsBinding(LinearLayout linearlayout, 
                           TextView subtitleView, 
                           TextView titleView, 
                           RoundButtonLoadView nextButton, 
                           RoundButtonLoadView prevButton) {
        this.container = linearlayout;

        // firstButton comes from the fourth argument, nextButton, and secondButton from the fifth,
        // prevButton; both share a type, so swapping them still compiles.
        this.firstButton = nextButton;
        this.secondButton = prevButton;
    }
}
