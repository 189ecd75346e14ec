/*
 * Draws an oval through ShapeDrawable's own paint in the given colour, then draws text centred on
 * its bounds with a separate anti-aliased paint. Builder collects size, font size and text colour;
 * buildRound copies them into a new drawable, so changing the builder later leaves drawables
 * already built as they were. beginConfig and endConfig return the builder unchanged.
 */
package com.hyphenate.easeui.widget.questionpop;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round badge: a circle filled with one colour and a short text centred on it, of the size, font
 * size and text colour that the builder sets.
 */
public class TextDrawable extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        super(new OvalShape());
        // getPaint() is the shape's fill paint, so this colour fills the oval; textPaint is
        // separate, so the text colour does not depend on it.
        getPaint().setColor(color);
        this.text = text;
        // Width and height stay 0 if the builder never set them; the intrinsic size is then 0, and
        // the drawable takes its size only from bounds its holder sets.
        width = builder.width;
        height = builder.height;
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down to centre the glyphs: with ascent -28 and descent 8, centerY 50 gives
        // baseline 60.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private int width;
        private int height;
        private int fontSize;
        private int textColor;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
