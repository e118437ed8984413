package dk.valdatro.myfone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that allows the user to scroll past the top or bottom and receive a rubber-banding sort of effect.
 */
public class BounceScrollView extends ScrollView {

	/**
	 * The total distance that the user can bounce the ScrollView.
	 */
	public int overscrollDistance;

	/**
	 * Creates a new {@link BounceScrollView}.
	 */
	public BounceScrollView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// 10dp converted to pixels; at density 2.0 this is 20 px.
		overscrollDistance = (int) (10 * getContext().getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean overScrollBy(final int deltaX, final int deltaY, final int scrollX, final int scrollY,
			final int scrollRangeX, final int scrollRangeY, final int maxOverScrollX, final int maxOverScrollY,
			final boolean isTouchEvent) {
		// Only the vertical limit is replaced by overscrollDistance; the horizontal maxOverScrollX
		// passes through unchanged.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				overscrollDistance, isTouchEvent);
	}

}
