/*
 * Places children left to right in rows and starts a new row whenever the next child, with its
 * margins, would overflow the width inside the padding. onMeasure walks the children to size each
 * one, summing row heights and tracking the widest row. onLayout repeats the same row grouping
 * from the measured sizes, keeps it in rows, rowHeights and rowOffsets, then positions each child.
 * The layout's gravity aligns each row horizontally and the whole block of rows vertically. Each
 * child's own gravity aligns it within its row's height.
 */
package dk.valdatro.myfone.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.ui.support.Styleables;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class FlowLayout extends ViewGroup {

    /**
     * Layout parameters for embedded views.
     */
    public static class FlowLayoutParams extends MarginLayoutParams {


        /**
         * Gravity for the view associated with these LayoutParams, -1 when not set.
         *
         * @see Gravity
         */
        public int gravity = -1;

        /**
         * Reads index 0 of the styleable array. An absent attribute leaves -1, and the TypedArray
         * is recycled even if reading throws.
         */
        public FlowLayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);

            final TypedArray a = c.obtainStyledAttributes(attrs, Styleables.flowLayoutParams);
            try {
                gravity = a.getInt(0, -1);
            } finally {
                a.recycle();
            }
        }

        /**
         * The two constructors that do not take attributes leave gravity at -1, so those children
         * sit at the top of their row.
         */
        public FlowLayoutParams(final int width, final int height) {
            super(width, height);
        }

        public FlowLayoutParams(final ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** List of items in the rows */
    public final List<List<View>> rows = new ArrayList<List<View>>();

    /** List of row heights */
    public final List<Integer> rowHeights = new ArrayList<Integer>();

    /**
     * The x start of each row: the left padding plus the row's share of spare width under the
     * horizontal gravity.
     */
    public final List<Integer> rowOffsets = new ArrayList<Integer>();

    /**
     * Default alignment is top-start. setGravity fills in whichever axis a new value leaves out.
     */
    public int gravity = Gravity.START | Gravity.TOP;

    public FlowLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        final TypedArray a = context.obtainStyledAttributes(attributeSet, Styleables.flowLayout, 0, 0);
        try {
            final int gravity = a.getInt(0, -1);
            // Only positive attribute values are applied, so a missing or zero attribute keeps
            // START|TOP.
            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    @Override
    public boolean checkLayoutParams(final LayoutParams layoutParams) {
        // Rejecting plain params makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams). The FlowLayoutParams casts in onMeasure and onLayout
        // depend on this.
        return super.checkLayoutParams(layoutParams) && layoutParams instanceof FlowLayoutParams;
    }

    /**
     * Returns a set of default layout parameters. These parameters are requested when the View passed to addView has no layout parameters
     * already set. If null is returned, an exception is thrown.
     *
     * @see android.view.ViewGroup#generateDefaultLayoutParams()
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // With MATCH_PARENT in both directions, the child takes the full row width and is measured
        // as wrap_content in height, then stretched to its row's height in onLayout.
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(final ViewGroup.LayoutParams layoutParams) {
        return new FlowLayoutParams(layoutParams);
    }

    /**
     * Returns the current gravity. This gravity is the gravity passed as the argument to {@link #setGravity(int)} or
     * {@link #FlowLayout(android.content.Context, android.util.AttributeSet)} through android:gravity.
     *
     * @see #setGravity(int)
     * @see #FlowLayout(android.content.Context, android.util.AttributeSet)
     *
     * @return the current gravity
     */
    public int getGravity() {
        return this.gravity;
    }

    /**
     * Position all children within this layout.
     *
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    public void onLayout(final boolean changed, final int parentLeft, final int parentTop, final int parentRight, final int parentBottom) {

        // The row caches are rebuilt on every pass from the current measured sizes.
        rows.clear();
        rowHeights.clear();
        rowOffsets.clear();

        final int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int parentHeight = getHeight() - getPaddingBottom();

        int mainAxisOffset = getPaddingTop();

        // now group all children by row
        List<View> currentRow = new ArrayList<View>();
        int currentRowHeight = 0;
        int currentRowUsedWidth = 0;

        // which horizontal alignment scheme to apply to each row
        float horizontalGravityDivisor;
        // Masking keeps only the absolute bits, so START falls into the LEFT case and END into the
        // RIGHT case.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                horizontalGravityDivisor = 0.5f;
                break;
            case Gravity.RIGHT:
                horizontalGravityDivisor = 1.0f;
                break;
            case Gravity.LEFT:
            default:
                horizontalGravityDivisor = 0.0f;
        }

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // An empty row still breaks when the child alone is wider than the row. That records a
            // row of height 0 with no views before the child's own row.
            if (currentRowUsedWidth + childWidth > parentWidth) {
                // another row required, remember the current one
                rowHeights.add(currentRowHeight);
                rows.add(currentRow);

                // Example: with a width of 300 inside the padding, 240 of it used and centre
                // gravity, the row starts 0.5 × 60 = 30 pixels after the left padding.
                rowOffsets.add(getPaddingLeft() + (int) (horizontalGravityDivisor * (parentWidth - currentRowUsedWidth)));

                // fire up a new row
                mainAxisOffset += currentRowHeight;
                currentRow = new ArrayList<View>();
                currentRowHeight = 0;
                currentRowUsedWidth = 0;
            }

            currentRowUsedWidth += childWidth;
            currentRowHeight = Math.max(currentRowHeight, childHeight);
            currentRow.add(child);
        }

        // add the last open row
        rowHeights.add(currentRowHeight);
        rows.add(currentRow);

        rowOffsets.add(getPaddingLeft() + (int) (horizontalGravityDivisor * (parentWidth - currentRowUsedWidth)));

        mainAxisOffset += currentRowHeight;

        // which vertical alignment scheme to apply
        int verticalOffset;
        // mainAxisOffset includes the top padding. Example: a height of 200, no bottom padding,
        // top padding 10 and rows totalling 90 give (200 − 100) / 2 = 50 for centre. Content
        // taller than the view makes the offset negative.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (parentHeight - mainAxisOffset) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = parentHeight - mainAxisOffset;
                break;
            case Gravity.TOP:
            default:
                verticalOffset = 0;
        }

        final int rowSize = rows.size();
        int currentMainAxis = getPaddingTop();
        // time to do the actual layouting of the children
        for (int rowIndex = 0; rowIndex < rowSize; rowIndex++) {
            final int rowHeight = rowHeights.get(rowIndex);
            final List<View> rowViews = rows.get(rowIndex);
            int currentCrossAxis = rowOffsets.get(rowIndex);

            final int viewSize = rowViews.size();
            for (int cellIndex = 0; cellIndex < viewSize; cellIndex++) {
                final View child = rowViews.get(cellIndex);

                if (child.getVisibility() == GONE) {
                    continue;
                }

                final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // children with match_parent height are re-measured to fill the row height
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int widthSpec;
                    int heightSpec;

                    // mimic the behaviour from measure{...} here
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.makeMeasureSpec(parentWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    } else if (lp.width < 0) {
                        widthSpec = MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST);
                    } else {
                        widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    }

                    heightSpec = MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);

                    child.measure(widthSpec, heightSpec);
                }

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                final int childCrossAxisOffset;
                final int childMainAxisOffset;

                // isVertical is false for the unset value -1, which leads to the top. The switch
                // compares the whole value, so a combination such as center_vertical|left also
                // falls to the top case.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            childMainAxisOffset = (rowHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            childMainAxisOffset = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.TOP:
                        default:
                            childMainAxisOffset = 0;
                    }
                } else {
                    childMainAxisOffset = 0;
                }

                // Within a row, children are packed one after another with no horizontal offset of
                // their own.
                childCrossAxisOffset = 0;

                // now layout the child
                child.layout(lp.leftMargin + currentCrossAxis + childCrossAxisOffset, lp.topMargin + currentMainAxis
                        + childMainAxisOffset + verticalOffset, childWidth + lp.leftMargin + currentCrossAxis + childCrossAxisOffset,
                        childHeight + lp.topMargin + currentMainAxis + childMainAxisOffset + verticalOffset);

                // increase offset to next item in row
                currentCrossAxis += childWidth + lp.leftMargin + lp.rightMargin;
            }

            // increase offset to next row
            currentMainAxis += rowHeight;
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the measured height.
     *
     * @see android.view.View#measure(int, int)
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The dimensions set by super are overwritten at the end by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int parentTotalWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int parentTotalHeight = MeasureSpec.getSize(heightMeasureSpec);

        final int sizeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int sizeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int totalHeight = getPaddingTop() + getPaddingBottom();
        int totalWidth = 0;

        int currentRowWidth = 0;
        int currentRowHeight = 0;

        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            final boolean lastIndex = (i == size - 1);
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // When the last child is GONE, the open row is closed here, because the normal
                // closing step below is skipped for it.
                if (lastIndex) {
                    totalHeight += currentRowHeight;
                    totalWidth = Math.max(totalWidth, currentRowWidth);
                }
                continue;
            }

            // The child is measured again below with specs built from its own params, and only
            // that second result is used.
            measureChildWithMargins(child, widthMeasureSpec, currentRowWidth, heightMeasureSpec, totalHeight);

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            // wrap_content, fixed sizes and match_parent are all handled below
            final int childSizeWidth;
            final int childSizeHeight;

            int childSpecWidth;
            int childSpecHeight;

            if (lp.width == LayoutParams.MATCH_PARENT) {

                childSpecWidth = parentTotalWidth - (lp.leftMargin + lp.rightMargin);
                childSizeWidth = MeasureSpec.EXACTLY;
            } else if (lp.width < 0) {
                childSpecWidth = parentTotalWidth;
                childSizeWidth = MeasureSpec.AT_MOST;
            } else {
                childSpecWidth = lp.width;
                childSizeWidth = MeasureSpec.EXACTLY;
            }

            if (lp.height >= 0) {
                childSpecHeight = lp.height;
                childSizeHeight = MeasureSpec.EXACTLY;
            } else { // in most cases this is wrap_content

                // An unspecified parent height lets a wrap_content child take any height.
                // Otherwise it is capped at the parent's height.
                if (sizeHeight == MeasureSpec.UNSPECIFIED) {
                    childSpecHeight = 0;
                    childSizeHeight = MeasureSpec.UNSPECIFIED;
                } else {
                    childSpecHeight = parentTotalHeight;
                    childSizeHeight = MeasureSpec.AT_MOST;
                }
                // MATCH_PARENT is considered equivalent to wrap_content when computing the size of the row
            }

            child.measure(MeasureSpec.makeMeasureSpec(childSpecWidth, childSizeWidth), MeasureSpec.makeMeasureSpec(childSpecHeight,
                    childSizeHeight));

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            boolean needsNewRow = false;

            // check if the child still fits into the current row
            needsNewRow = currentRowWidth + childWidth > parentTotalWidth;

            if (needsNewRow) {
                // calculate the size and fire up a new row
                totalWidth = Math.max(totalWidth, currentRowWidth);
                totalHeight += currentRowHeight;

                currentRowWidth = childWidth;
                currentRowHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            } else {
                currentRowWidth += childWidth;
                currentRowHeight = Math.max(currentRowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            if (lastIndex) {
                totalHeight += currentRowHeight;
                totalWidth = Math.max(totalWidth, currentRowWidth);
            }
        }

        totalWidth = totalWidth + getPaddingLeft() + getPaddingRight();

        // An EXACTLY mode keeps the size from the spec. Any other mode uses the content: the
        // widest row plus horizontal padding, and the summed row heights plus vertical padding.
        setMeasuredDimension(sizeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : totalWidth,
                sizeHeight == MeasureSpec.EXACTLY ? parentTotalHeight : totalHeight);
    }

    /**
     * Set the gravity for the view group. This affects the alignment of each row.
     *
     * @param gravity
     *            new value for gravity
     * @see android.view.Gravity
     *
     * @attr android:gravity
     * @see #FlowLayout(android.content.Context, android.util.AttributeSet)
     */
    @TargetApi(14)
    public void setGravity(final int gravity) {
        // An unchanged value skips the layout request. A new value gets START or TOP added for any
        // axis it lacks; for example, CENTER_VERTICAL becomes CENTER_VERTICAL|START.
        if (this.gravity != gravity) {
            int newGravity = gravity;

            if ((newGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                newGravity |= Gravity.START;
            }
            if ((newGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                newGravity |= Gravity.TOP;
            }

            this.gravity = newGravity;
            requestLayout();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Used for children declared in XML, so their layout_gravity is read by the attribute
        // constructor above.
        return new FlowLayoutParams(getContext(), attrs);
    }


}
