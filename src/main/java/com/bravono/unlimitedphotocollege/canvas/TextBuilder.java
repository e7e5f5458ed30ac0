package com.bravono.unlimitedphotocollege.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * A sticker that draws text, one line per "\n", each line centred. The size is measured from the
 * current text and paint, so it follows later changes to the text, size or typeface.
 */
public class TextBuilder extends Sticker {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;

    public TextBuilder(Context context) {
        this.context = context;
    }

    public TextBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    /**
     * Keeps the alpha set by {@link #setTextAlpha(int)}.
     */
    public TextBuilder setTextColor(int color) {
        int alpha = paint.getAlpha();
        paint.setColor(color);
        paint.setAlpha(alpha);
        return this;
    }

    /**
     * @param size the text size in sp
     */
    public TextBuilder setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
        return this;
    }

    public TextBuilder setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /**
     * Ends a chain. Nothing is left to do, since the size is measured whenever it is asked for.
     */
    public TextBuilder build() {
        return this;
    }

    /**
     * @param alpha 0, transparent, to 255, opaque
     */
    public void setTextAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    /**
     * A radius of 0 draws no shadow.
     */
    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        int width = getWidth();
        float y = -paint.ascent();
        canvas.save();
        canvas.concat(getMatrix());
        for (String line : lines()) {
            canvas.drawText(line, (width - paint.measureText(line)) / 2, y, paint);
            y += paint.getFontSpacing();
        }
        canvas.restore();
    }

    /**
     * Text stickers have no drawable.
     */
    @Override
    public Drawable getDrawable() {
        return null;
    }

    /**
     * The widest line, rounded up.
     */
    @Override
    public int getWidth() {
        float width = 0;
        for (String line : lines()) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) Math.ceil(width);
    }

    @Override
    public int getHeight() {
        return (int) Math.ceil(lines().length * paint.getFontSpacing());
    }

    private String[] lines() {
        return text.split("\n");
    }
}
