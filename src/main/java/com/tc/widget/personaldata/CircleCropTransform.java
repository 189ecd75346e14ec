/*
 * Glide bitmap transformation that redraws the source into a same-size ARGB_8888 bitmap with
 * rounded corners. The corner radius is given in dp and converted to pixels in the constructor.
 * outWidth and outHeight are not used.
 */
package com.tc.widget.personaldata;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransform extends BitmapTransformation {
    /**
     * This field is static, so the most recently constructed instance sets the radius for every
     * instance, including the value used in getId.
     */
    private static float radius = 0f;

    public CircleCropTransform(Context context, int dp) {
        super(context);
        // Uses the system display density. For example, density 2.0 with 8 dp gives a 16 px
        // radius, and 0 dp gives square corners.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of the source's size when one is available; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels, so drawing the rounded rect copies the image
        // clipped to that shape.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Including the radius in the id keeps Glide cache entries for different radii apart.
        return getClass().getName() + Math.round(radius);
    }
}
