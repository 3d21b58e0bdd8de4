/*
 * Each setter stores a value and invalidates, so onDraw repaints entirely from the fields; one
 * Paint is reused for ring and text, switching style and colour before each part. Sizes scale with
 * screen density: the ring is 8 dp wide and the text 16 dp.
 */
package com.pb.stopguide.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: the background circle colour, an arc from the top for progress / max in the progress
 * colour, and centred text whose lines (split on '\n') are drawn one under another.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.parseColor("#DDDDDD");
    private int cricleProgressColor = Color.parseColor("#2E9E4A");
    private int max = 100;
    private int progress;
    private String text = "";
    /**
     * Fixed at construction: 8 pixels at density 1, 24 at density 3.
     */
    private final float roundWidth;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        roundWidth = 8 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is subtracted so the ring stays inside the view: a 200 by 120 view with
        // an 8-pixel stroke gets radius 60 - 4 = 56.
        float radius = Math.min(cx, cy) - roundWidth / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        // Guards the division; with max 0 only the background circle is drawn.
        if (max > 0) {
            paint.setColor(cricleProgressColor);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // -90 starts the arc at twelve o'clock and it sweeps clockwise: progress 25 of 100
            // sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        // An empty text still splits into one empty line, which draws nothing visible.
        String[] lines = text.split("\n");
        float lineHeight = paint.getFontSpacing();
        // Moves the first baseline up by half the block's extra height, then subtracts the
        // ascent/descent midpoint (ascent is negative) to centre the glyphs; with two lines and
        // spacing 20 the first baseline sits 10 above the one-line position.
        float y = cy - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += lineHeight;
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
        invalidate();
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
        invalidate();
    }
}
