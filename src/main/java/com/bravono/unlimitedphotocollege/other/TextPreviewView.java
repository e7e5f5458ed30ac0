/*
 * Draws a single line of text centred on a black background. The size comes from setMyTextSize,
 * while colour and typeface are read from AppPreferences on each draw, so a settings change only
 * needs invalidate. setMyText and setMyTextSize both request a redraw.
 */
package com.bravono.unlimitedphotocollege.other;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import com.bravono.unlimitedphotocollege.utils.AppPreferences;

public class TextPreviewView extends View {
    private Paint paint;
    private String text;
    private float textSize;
    private Activity activity;

    public TextPreviewView(Context context) {
        super(context);
        this.text = "";
        this.textSize = 50;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // The initial size is 50sp in pixels until setMyTextSize replaces it.
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        if (AppPreferences.getMyTextFontStyle(activity) != null) {
            paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), AppPreferences.getMyTextFontStyle(activity)));
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        paint.setColor(AppPreferences.getMyTextFontColor(activity));
        paint.setTextAlign(Paint.Align.CENTER);
        if (AppPreferences.getMyTextFontStyle(activity) != null) {
            paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), AppPreferences.getMyTextFontStyle(activity)));
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        // x is the horizontal centre, matching CENTER alignment; y is the baseline, so the glyphs
        // sit just above the vertical centre.
        canvas.drawText(text, getWidth() / 2, getHeight() / 2, paint);
        super.onDraw(canvas);
    }

    public String getMyText() {
        return text;
    }

    public void setMyText(String text) {
        this.text = text;
        invalidate();
    }

    public void setMyTextSize(float size) {
        // The value is divided by 4 and taken as sp. For example, a seek bar progress of 80 gives
        // 20sp, which is converted to pixels and truncated to an int.
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size / 4, getResources().getDisplayMetrics()));
        invalidate();
    }
}
