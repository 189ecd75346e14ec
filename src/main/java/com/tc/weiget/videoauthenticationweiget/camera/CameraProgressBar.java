/*
 * Draws a round button whose white ring is overdrawn clockwise from the top by a red arc in
 * proportion to progress over maxProgress, and turns touches into listener calls. Every touch
 * event goes first to a GestureDetector, which reports taps and long presses, then through a
 * switch that tracks a second finger and the pinch distance. The longPressed flag links the
 * detector's long-press callback to the later release, so onLongClickUp follows only an
 * onLongClick. reset clears that flag and empties the arc.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The round record button: a ring whose arc fills with the progress. A tap reports onClick, a long
 * press onLongClick and its release onLongClickUp; a second finger reports its point, and two
 * fingers moving apart or together report a zoom in or out.
 */
public class CameraProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final GestureDetector detector;
    private OnProgressTouchListener listener;
    private int maxProgress = 100;
    /**
     * Capped at maxProgress by setProgress and read by onDraw for the arc's sweep.
     */
    private int progress;
    /**
     * Set by the detector's onLongPress and cleared on release or by reset, so a plain tap's
     * ACTION_UP reports nothing more.
     */
    private boolean longPressed;
    /**
     * Distance between the first two fingers when the second finger went down or at the last zoom
     * report; each move is compared against it.
     */
    private float pinch;

    public interface OnProgressTouchListener {
        void onClick(CameraProgressBar progressBar);

        void onLongClick(CameraProgressBar progressBar);

        void onLongClickUp(CameraProgressBar progressBar);

        void onPointerDown(float x, float y);

        void onZoom(boolean zoomIn);
    }

    public CameraProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onClick(CameraProgressBar.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPressed = true;
                if (listener != null) listener.onLongClick(CameraProgressBar.this);
            }
        });
    }

    public void setOnProgressTouchListener(OnProgressTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Neither re-caps the current progress nor redraws; the new value takes effect at the next
     * setProgress or draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // With maxProgress 100, setProgress(150) stores 100, a full ring.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        longPressed = false;
        setProgress(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including pointer events, so taps and long presses
        // are found regardless of the switch below.
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                pinch = spacing(event);
                if (listener != null) listener.onPointerDown(event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_MOVE:
                // Zoom is reported in steps of more than 10 pixels. With pinch at 200, fingers at
                // 215 give onZoom(true) and pinch becomes 215; a later 208 gives nothing.
                if (event.getPointerCount() > 1 && listener != null && Math.abs(spacing(event) - pinch) > 10) {
                    listener.onZoom(spacing(event) > pinch);
                    pinch = spacing(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            // ACTION_CANCEL is included so a gesture taken away by a parent still ends the long
            // press.
            case MotionEvent.ACTION_CANCEL:
                if (longPressed) {
                    longPressed = false;
                    if (listener != null) listener.onLongClickUp(this);
                }
                break;
        }
        // Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by it. For a 200 by 200
        // view, stroke 20 and oval 20 to 180, so the ring's outer edge sits 10 pixels inside.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        arc.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.WHITE);
        canvas.drawOval(arc, paint);
        paint.setColor(Color.RED);
        // The start angle -90 is twelve o'clock; progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(arc, -90, 360f * progress / maxProgress, false, paint);
    }
}
