/*
 * Draws a crop frame over whatever lies beneath: a translucent black shade on four sides and a
 * white outline around a clear window. The window is inset 50 pixels from the left and right, has
 * a 4:5 width-to-height ratio and is centred vertically. It keeps no state besides the reused
 * Paint.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
    private Paint paint = new Paint();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 绘制阴影
        paint.setColor(0xaa000000);
        // The window is width - 100 wide and 5/4 of that tall; for width 500 and height 900 it is
        // 400 by 500, running from y 200 to 700.
        float clipHeight = (width - 100) * 5 / 4.0f;// 裁剪的高度
        // 上
        canvas.drawRect(0, 0, width, (height - clipHeight) / 2, paint);
        // 下
        canvas.drawRect(0, (height + clipHeight) / 2, width, height, paint);
        // 左
        canvas.drawRect(0, (height - clipHeight) / 2, 50, (height + clipHeight)
                / 2, paint);
        // 右
        canvas.drawRect(width - 100 + 50, (height - clipHeight) / 2, width,
                (height + clipHeight) / 2, paint);

        // 绘制裁剪框
        paint.setColor(Color.WHITE);
        // Stroke width affects only the outline lines below; the shaded rectangles above are
        // filled.
        paint.setStrokeWidth(2);
        // 上
        canvas.drawLine(50, (height - clipHeight) / 2, width - 50,
                (height - clipHeight) / 2, paint);
        // 下
        canvas.drawLine(50, (height + clipHeight) / 2, width - 50,
                (height + clipHeight) / 2, paint);
        // 左
        canvas.drawLine(50, (height - clipHeight) / 2, 50,
                (height + clipHeight) / 2, paint);
        // 右
        canvas.drawLine(width - 50, (height - clipHeight) / 2, width - 50,
                (height + clipHeight) / 2, paint);
    }
}
