package app.adapters;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.sync.DisplayUtils;
import drag.DragStartListener;

/**
 * Touch listener with two jobs. Kind 1: horizontal swipe on a voicemail row (target is the
 * VoicemailAdapter): the top container follows the finger between 0 and 39 dp to reveal the
 * row's delete button, and on release it snaps open (past half way) or closed; touching a row
 * closes the other swiped rows. Kind 2: drag handle in the widget editor (target is a
 * DragStartListener): a finger down starts dragging the row.
 */
public final class DragTouchListener implements View.OnTouchListener {

    public final Object target;
    public final RecyclerView.ViewHolder holder;
    public final int kind;

    public DragTouchListener(Object target, RecyclerView.ViewHolder holder, int kind) {
        this.target = target;
        this.holder = holder;
        this.kind = kind;
    }

    /**
     * The swipe distance that fully reveals the delete button.
     */
    static float revealWidth() {
        return DisplayUtils.dpToPx(39.0f);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind != 1) {
            // A null listener (editor not wired yet) leaves the touch to the row.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && target != null) {
                ((DragStartListener) target).onStartDrag(holder);
            }
            return false;
        }
        VoicemailAdapter adapter = (VoicemailAdapter) target;
        VoicemailAdapter.VoicemailViewHolder row = (VoicemailAdapter.VoicemailViewHolder) holder;
        // In edit mode every row is already shifted, so swiping does nothing.
        if (adapter.swiped) {
            return false;
        }
        float max = revealWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                adapter.closeOtherItems(row);
                // startOffset is where the finger went down, relative to the row's current offset,
                // so a row that is already open can be pushed back.
                adapter.startOffset = event.getRawX() - row.topContainer.getTranslationX();
                adapter.endOffset = row.topContainer.getTranslationX();
                adapter.maxOffset = max;
                // Returning false lets the row still receive its click.
                return false;
            case MotionEvent.ACTION_MOVE: {
                float offset = Math.max(0.0f, Math.min(max, event.getRawX() - adapter.startOffset));
                adapter.endOffset = offset;
                row.topContainer.setTranslationX(offset);
                row.deleteButton.setTranslationX(offset - max);
                return offset > 0.0f;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float from = row.topContainer.getTranslationX();
                if (from == 0.0f) {
                    return false;
                }
                float to = adapter.endOffset > max / 2 ? max : 0.0f;
                ValueAnimator animator = ValueAnimator.ofFloat(from, to);
                animator.addUpdateListener(new SwipeUpdateListener(row, 1));
                animator.setDuration(view.getResources().getInteger(android.R.integer.config_shortAnimTime));
                animator.start();
                // The gesture was a swipe, not a click.
                return true;
            }
            default:
                return false;
        }
    }
}
