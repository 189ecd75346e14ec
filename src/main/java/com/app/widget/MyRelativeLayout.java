/*
 * Blocks touches to its children while the linked DragLayout is not closed, and closes it when the
 * finger lifts; when it is closed, touches behave as in a normal RelativeLayout.
 */
package com.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 自定义相对布局
 */
public class MyRelativeLayout extends RelativeLayout {

    private DragLayout dragLayout;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Must be called before the first touch event, as both touch handlers use dragLayout without a
     * null check.
     */
    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //根据DragLayout的状态来判断是否需要拦截
        return dragLayout.getStatus() != DragLayout.Status.Close ? true : super
                .onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragLayout.getStatus() != DragLayout.Status.Close) {// 非关闭状态下自己处理
            // Every event in the gesture is consumed, but only ACTION_UP triggers close, so a tap
            // or drag ends with the DragLayout closing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 交给DragLayout处理
                dragLayout.close();
            }
            return true;
        } else {
            // 关闭状态下，交给父类处理
            return super.onTouchEvent(event);

        }
    }
}
