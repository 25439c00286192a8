// Stand-in for the SpeedView gauge library (not served by a registry reached here): a view that
// keeps the speed it is moved to and draws it as a number on a bar.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class SpeedView extends View {
    private static final float MAX_SPEED = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float speed;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the gauge to the speed; the move is shown at once, whatever its duration. */
    public void speedTo(float speed, long moveDuration) {
        this.speed = speed;
        invalidate();
    }

    /** The gauge here never trembles, so there is nothing to turn off. */
    public void setWithTremble(boolean withTremble) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float filled = getWidth() * Math.min(speed, MAX_SPEED) / MAX_SPEED;
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawRect(0, getHeight() * 0.8f, filled, getHeight(), paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() * 0.3f);
        canvas.drawText(String.format(Locale.US, "%.2f Mbps", speed), getWidth() / 2f, getHeight() * 0.55f, paint);
    }
}
