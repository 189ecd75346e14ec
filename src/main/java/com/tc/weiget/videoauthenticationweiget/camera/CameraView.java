/*
 * An overlay above the camera preview turns touches into focus and zoom requests and draws a green
 * 120-pixel square at the last focus point. A single finger that lifts without a second finger
 * going down and without moving past the touch slop is a tap: it draws the square through
 * setFoucsPoint and then calls handleFocus. clearFocus is posted one second later to remove the
 * square. release cancels that pending post and drops the listener.
 */
package com.tc.weiget.videoauthenticationweiget.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The layer over the camera preview: a tap asks to focus there and draws a square on the point for
 * a second; two fingers moving apart or together ask to zoom in or out.
 */
public class CameraView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnViewTouchListener listener;
    private PointF focusPoint;
    /**
     * Finger distance at the second finger's down or at the last zoom report.
     */
    private float pinch;
    /**
     * True from ACTION_DOWN until a second finger or a move past the slop cancels it; ACTION_UP
     * focuses only while it holds.
     */
    private boolean tap;
    private final PointF down = new PointF();

    public interface OnViewTouchListener {
        void handleZoom(boolean zoomIn);

        void handleFocus(float x, float y);
    }

    private final Runnable clearFocus = new Runnable() {
        @Override
        public void run() {
            focusPoint = null;
            invalidate();
        }
    };

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.GREEN);
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        this.listener = listener;
    }

    public void setFoucsPoint(PointF point) {
        focusPoint = point;
        // Removing first makes each call restart the one-second timer, so an earlier post can't
        // clear a newer square early.
        removeCallbacks(clearFocus);
        postDelayed(clearFocus, 1000);
        invalidate();
    }

    public void release() {
        removeCallbacks(clearFocus);
        // With no listener, later taps neither draw the square nor focus.
        listener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tap = true;
                down.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tap = false;
                pinch = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Measures how far the first pointer has moved from the down point, in pixels
                // against the device's scaled slop.
                if (Math.hypot(event.getX() - down.x, event.getY() - down.y) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    tap = false;
                }
                // The same 10-pixel step as the record button: pinch 200 to 215 asks zoom in and
                // moves pinch to 215.
                if (event.getPointerCount() > 1 && listener != null && Math.abs(spacing(event) - pinch) > 10) {
                    listener.handleZoom(spacing(event) > pinch);
                    pinch = spacing(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap && listener != null) {
                    // The square is drawn before the listener is told, at the lift point rather
                    // than the down point.
                    setFoucsPoint(new PointF(event.getX(), event.getY()));
                    listener.handleFocus(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusPoint != null) {
            // 60 pixels each side gives a 120-pixel square centred on the tap.
            canvas.drawRect(focusPoint.x - 60, focusPoint.y - 60, focusPoint.x + 60, focusPoint.y + 60, paint);
        }
    }
}
