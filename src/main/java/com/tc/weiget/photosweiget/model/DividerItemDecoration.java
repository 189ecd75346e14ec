/*
 * Draws a divider strip, taken from the theme's listDivider drawable, along one edge of every
 * visible RecyclerView child and reserves matching space for it. VERTICAL orientation reserves and
 * paints a strip below each child, running across the parent's padded width. HORIZONTAL
 * orientation reserves and paints a strip to the right of each child, running down the parent's
 * padded height. Adding one decoration of each orientation, as the presenter does, outlines grid
 * cells on their right and bottom edges.
 */
package com.tc.weiget.photosweiget.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardavan.util.SharedPrefsHelper;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A one-entry attribute array, so index 0 of the styled attributes read below is the theme's
     * list divider.
     */
    private static final int[] ATTRS_DIVIDER = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;
    //多少条
    private final int lineNumber;

    public DividerItemDecoration(Context ctx, int orientation) {
        // Reads the integer stored under recyclerLineNum; the presenter writes 4 there just before
        // creating these decorations.
        lineNumber = SharedPrefsHelper.getInstance(ctx).getInt("recyclerLineNum");
        TypedArray a = ctx.obtainStyledAttributes(ATTRS_DIVIDER);
        divider = a.getDrawable(0);
        // The TypedArray is recycled right after the drawable is read; the drawable itself stays
        // in the divider field.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; GridLayoutManager inherits
        // them, so its constants pass too.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid oritation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip starts just past the child's right margin and is the drawable's intrinsic
            // width wide, for example a child right edge of 200 with margin 0 and width 2 gives
            // bounds 200 to 202.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Mirrors drawVertical: the strip starts below the child's bottom margin and is the
            // drawable's intrinsic height tall.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // The offsets reserve exactly the space that onDraw paints into, so dividers never overlap
        // the items; RecyclerView sums offsets from several decorations.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

    }
}
