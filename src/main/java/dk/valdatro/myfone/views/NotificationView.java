/*
 * A banner that slides down from above the screen to show a title and subtitle with a success
 * icon. It slides back up by itself after a delay or when swiped up. show() fills in the texts,
 * places the banner above its final spot, animates it in and posts a hide task on the main
 * handler. onTouchEvent and any later show() call cancel that pending task through cancelHide().
 * Measuring also moves the view off-screen, so it stays hidden until show() runs.
 */
package dk.valdatro.myfone.views;

import app.ui.support.AppExecutors;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.R;

import app.sync.DisplayUtils;

import app.core.PhoneUtils;

public class NotificationView extends ConstraintLayout {
    public static final int INITIAL_STATE = 0;

    public Handler handler;
    public Runnable hideTask;
    public float touchStartX;
    public float touchStartY;

    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = AppExecutors.getMainHandler();
        inflate(getContext(), R.layout.notification_view, this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting the banner up by its full measured height keeps it above its parent's top edge
        // until show() animates it down.
        setTranslationY(-MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming every touch sends all gestures to this view's onTouchEvent, so child views
        // never receive touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartX = event.getX();
            touchStartY = event.getY();
            return true;
        case MotionEvent.ACTION_UP:
            float touchEndX = event.getX();
            float touchEndY = event.getY();
            float dx = Math.abs(touchEndX - touchStartX);
            float dy = Math.abs(touchEndY - touchStartY);
            // A release counts as a dismiss only when the gesture is mostly vertical and ends
            // above where it started. For example, down at (100,200) and up at (110,120) gives dx
            // 10 and dy 80 with an upward end, so the pending hide is dropped and the banner
            // slides out using the system short animation time.
            if (dx < dy && touchEndY < touchStartY) {
                cancelHide();
                animate().translationY(-getHeight()).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            }
        }
        return super.onTouchEvent(event);
    }

    public final void cancelHide() {
        if (hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    public void show(String titleString, String subtitleString) {
        // Dropping a hide still pending from an earlier show() keeps that old timer from pulling
        // this new notification away early.
        cancelHide();

        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_f_success);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        // The icon is pushed below the status bar when the Activity draws under a translucent
        // status bar, and always when the context is not an Activity.
        if (getContext() instanceof Activity) {
            if (PhoneUtils.isTranslucentStatus((Activity) getContext()))
                layoutParams.topMargin = DisplayUtils.getStatusBarHeight(getContext());
        } else {
            layoutParams.topMargin = DisplayUtils.getStatusBarHeight(getContext());
        }
        layoutParams.width = DisplayUtils.dpToPx(20f);
        layoutParams.height = DisplayUtils.dpToPx(20f);
        icon.setLayoutParams(layoutParams);


        TextView title = findViewById(R.id.title);
        title.setText(titleString);

        TextView subtitle = findViewById(R.id.subtitle);
        subtitle.setText(subtitleString);

        // The start position also clears the status bar height, so the slide-in begins fully out
        // of sight.
        setTranslationY(-getHeight() - DisplayUtils.getStatusBarHeight(getContext()));

        animate().translationY(0).setDuration(700);

        hideTask = () -> animate().translationY(-getHeight());
        // The 5700 ms delay is the 700 ms slide-in plus 5 seconds fully shown; the hide animation
        // itself uses the default duration.
        handler.postDelayed(hideTask, 5700);
    }
}
