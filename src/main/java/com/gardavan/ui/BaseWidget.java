/*
 * Base view group for screen widgets that stacks its children top to bottom and receives the host
 * activity's lifecycle, intent and key callbacks as overridable no-op hooks. Callers bind with
 * bindWidgetView, which calls setWidgetView and then initWidget; initWidget fetches the presenter
 * and then runs initView, initData and initEvents in that order. recycle removes all children when
 * the host activity is destroyed.
 */
package com.gardavan.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardavan.base.presenter.BasePresenter;

/**
 * 
 * 
 * @title 控件基类
 */
public abstract class BaseWidget extends ViewGroup {
	private BasePresenter presenter = null;

	public BaseWidget(Context paramContext) {
		super(paramContext);
	}

	public BaseWidget(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	public BaseWidget(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initEvents();

	
	/**
	 * The presenter is fetched before initView, so view, data and event setup can all use it.
	 */
	public void initWidget() {
		this.presenter = this.getPresenter();
		this.initView();
		this.initData();
		this.initEvents();
	}

	public abstract void setWidgetView(NetCallback netCallback);

	public void bindWidgetView(NetCallback netCallback) {
		this.setWidgetView(netCallback);
		this.initWidget();
	}

	/**
	 * The inflated views are attached to this group, so onLayout stacks them.
	 */
	protected void inflateLayout(int res) {
		LayoutInflater.from(this.getContext()).inflate(res, this);
	}

	/**
	 * EXACTLY and AT_MOST both take the full spec size, so the widget fills an AT_MOST bound
	 * instead of wrapping, and an UNSPECIFIED height is the children's heights stacked. Children
	 * are measured first, with the parent's specs unchanged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = this.resolveWidth(widthMeasureSpec);
		int height = this.resolveHeight(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}

	// 子控件自上而下依次排列
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The bounds l, t, r, b and any padding are ignored; each child starts at x 0 with its
		// measured width. Example: measured heights 40 and 60 put child 0 at 0 to 40 and child 1
		// at 40 to 100.
		View view = null;
		int top = 0;
		int bottom = 0;
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			view = this.getChildAt(i);
			top = bottom;
			bottom += view.getMeasuredHeight();
			view.layout(0, top, view.getMeasuredWidth(), bottom);
		}
	}

	private int resolveHeight(int heightMeasureSpec) {
		int result = 0;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		switch (heightMode) {
		case MeasureSpec.EXACTLY: {
			result = heightSize;
		}
			break;
		case MeasureSpec.AT_MOST: {
			result = heightSize;
		}
			break;
		case MeasureSpec.UNSPECIFIED: {
			for (int i = 0; i < this.getChildCount(); i++) {
				result += this.getChildAt(i).getMeasuredHeight();
			}
		}
			break;
		default:
			break;
		}
		return result;
	}

	private int resolveWidth(int widthMeasureSpec) {
		int result = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		switch (widthMode) {
		case MeasureSpec.EXACTLY: {
			result = widthSize;
		}
			break;
		case MeasureSpec.AT_MOST: {
			result = widthSize;
		}
			break;
		case MeasureSpec.UNSPECIFIED: {
			// With no width limit the widget reports 0 width, whatever its children measured.
			result = 0;
		}
			break;
		default:
			break;
		}
		return result;
	}

	protected String getResString(int resId) {
		return this.getContext().getString(resId);
	}

	public void recycle() {
		this.removeAllViews();
	}

	public abstract BasePresenter getPresenter();

	public void onNewIntent(Intent intent) {
		
	}
	
	public void onPause() {
		
	}
	
	public void onResume() {
		
	}
	
	public void onStop() {

	}
	
	public void onRestart() {

	}
	
	public void onStart() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets BaseActivity fall through to its own key handling unless some
		// widget consumes the key.
		return false;
	}

	public void handleIntent(Intent intent) {
		
	}

}
