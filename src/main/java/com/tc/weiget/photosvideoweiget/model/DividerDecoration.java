/*
 * Supplies a RecyclerView item decoration that reserves space after each item and paints the
 * theme's list divider drawable into that space. The constructor reads the drawable from the
 * context's theme and checks the orientation. getItemOffsets then pushes each item's bottom or
 * right edge out by the drawable's intrinsic size. onDraw paints one divider per attached child
 * into that gap, across the parent's padded width or height.
 */
package com.tc.weiget.photosvideoweiget.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gardavan.util.SharedPrefsHelper;

public class DividerDecoration extends RecyclerView.ItemDecoration{
    /**
     * Single-entry attribute list, so index 0 of the styled attributes read in the constructor is
     * the list divider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    private Drawable divider;
    private int orientation;
    //横向或竖向
    public final static int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public final static int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private final int lineNum;

    public DividerDecoration(Context context, int orientation) {
        lineNum = SharedPrefsHelper.getInstance(context).getInt("recyclerLineNum");
        // The drawable is taken out before recycle, since a TypedArray may not be used once
        // recycled.
        TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
        divider = typedArray.getDrawable(0);
        typedArray.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager constants are accepted; any other int throws before the
        // field changes, so the old orientation stays.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid oritation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // A vertical list stacks rows, so its separators are horizontal lines under each child; a
        // horizontal list gets vertical bars instead.
        if (orientation == VERTICAL_LIST) {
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
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: child bottom 200, bottom margin 8 and intrinsic height 2 give a divider
            // from y 208 to 210, inside the gap getItemOffsets left.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL_LIST) {
            // Only the bottom (vertical list) or the right (horizontal list) is inset, so the
            // first item has no leading gap and the last keeps a trailing one.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
