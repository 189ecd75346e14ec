/*
 * ImageView that forces a square: onMeasure takes the width it is given and measures again with
 * that width as an exact size for both dimensions.
 */
package com.gardavan.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @title 正方形ImageView
 */
public class SquareImageView extends android.widget.ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		// Example: a 320 px wide, 500 px tall spec yields 320 by 320; an UNSPECIFIED width yields
		// 0 by 0.
		int childWidthSize = getMeasuredWidth();
		// 高度与宽度保持一致
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
