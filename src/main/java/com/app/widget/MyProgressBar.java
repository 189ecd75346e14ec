/*
 * A ProgressBar that, from every constructor, swaps its indeterminate drawable for the load_anim
 * resource and then turns indeterminate mode off.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.yuanfen.base.R;

public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawable();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable();
    }

    public MyProgressBar(Context context) {
        super(context);
        initDrawable();
    }

    /**
     * Called from each constructor after super, so any XML attributes are applied first and then
     * overridden here.
     */
    public void initDrawable() {
        Drawable d = getResources().getDrawable(R.drawable.load_anim);
        this.setIndeterminateDrawable(d);
        this.setIndeterminate(false);
    }
}
