/*
 * Plays an animated Movie by redrawing itself continuously, choosing each frame from the time
 * elapsed since the first draw.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义GIF View
 */
public class MyGifView extends View {
    private Movie movie;
    private long startTime;

    public MyGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGifView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = SystemClock.uptimeMillis();
        // startTime is set on the first draw, even while movie is null, so playback is timed from
        // that moment.
        if (startTime == 0) {
            startTime = curTime;
        }
        if (movie != null) {
            int duration = movie.duration();// Movie#duration:如果返回0，表明不是一个gif动画图。
            if (duration == 0) {
                duration = 1000;// 给个默认一秒钟的值
            }
            // Elapsed time wraps at the duration: after 2500 ms of a 1000 ms clip, the frame at
            // 500 ms is shown.
            int time = (int) ((curTime - startTime) % duration);// #time:指定GIF动画帧。
            movie.setTime(time);
            movie.draw(canvas, 0, 0);

            invalidate();// 迫使gif动画每隔一段时间重绘
        }
    }
}
