/*
 * Holds final references to the views of one ConstraintLayout-rooted screen, filled by position
 * from 24 constructor arguments. Its fields hold root, three LottieAnimationViews, the
 * LinearLayout sectionList and four switch views.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import dk.valdatro.myfone.views.MyFoneSwitch;
import dk.valdatro.myfone.views.NotificationView;

public final class SettingsScreenBinding {
    public final ConstraintLayout root;

    public final LottieAnimationView animationOne;
    public final LottieAnimationView animationTwo;
    public final LottieAnimationView animationThree;

    public final LinearLayout sectionList;
    public final MyFoneSwitch switchOne;
    public final MyFoneSwitch switchTwo;
    public final MyFoneSwitch switchThree;
    public final MyFoneSwitch switchFour;

    public SettingsScreenBinding(ConstraintLayout root,
                                  View notificationView,
                                  View paymentView,
                                  View quitView,
                                  View versionText,
                                  View changeTextView,
                                  ImageView logoImageView,
                                  LottieAnimationView animation,
                                  LottieAnimationView animation1,
                                  LottieAnimationView animation2,
                                  LottieAnimationView animation3,
                                  LinearLayout sectionList,
                                  MyFoneSwitch qrSwitch,
                                  MyFoneSwitch calendarSwitch,
                                  MyFoneSwitch rebootingSwitch,
                                  MyFoneSwitch callBackSwitch,
                                  NotificationView notification,
                                  TextView title,
                                  TextView byText,
                                  ToolbarBinding toolbar,
                                  View noConnectionMessage,
                                  View outShiftView,
                                  View customAvatar,
                                  View paymentsList) {
        // Many arguments are typed plain View, so almost any view can be passed in those positions
        // without a compile error.
        this.root = root;

        // The four LottieAnimationViews are arguments eight to eleven. animationOne is the ninth,
        // animation1, not the eighth, animation; animationTwo and animationThree follow in order.
        this.animationOne = animation1;
        this.animationTwo = animation2;
        this.animationThree = animation3;

        // sectionList is the twelfth argument and the only LinearLayout.
        this.sectionList = sectionList;
        // switchOne to switchFour are arguments thirteen to sixteen: qrSwitch, calendarSwitch,
        // rebootingSwitch and callBackSwitch. All four share a type, so reordering them still
        // compiles and silently rebinds the fields.
        this.switchOne = qrSwitch;
        this.switchTwo = calendarSwitch;
        this.switchThree = rebootingSwitch;
        this.switchFour = callBackSwitch;
    }

}
