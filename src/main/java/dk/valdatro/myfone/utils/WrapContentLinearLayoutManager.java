/*
 * A vertical, non-reversed LinearLayoutManager whose layout pass catches IndexOutOfBoundsException
 * from the superclass and logs it instead of letting it crash the app.
 */
package dk.valdatro.myfone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                                 RecyclerView.State state) {
        // When the exception is caught, this layout pass stops partway and only a fixed message is
        // logged, without the exception details.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "IOOBE in RecyclerView");
        }
    }
}
