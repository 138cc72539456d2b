/*
 * Clips the image drawn by NetWorkImageView to the largest centred circle and can draw a ring
 * around it.
 */
package com.dalberel.doctor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A network image drawn inside a circle, with an optional ring around it.
 */
public class CircleImageView extends NetWorkImageView {

    private final Path mClip = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBorderColor(int color) {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(color);
        // The ring is always 2dp wide. It is set only here, so there is no ring until
        // setBorderColor is called.
        mBorderWidth = (int) (2 * getResources().getDisplayMetrics().density);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used, so a 200x100 view gets a circle of radius 50 centred in
        // it.
        float radius = Math.min(cx, cy);
        mClip.reset();
        mClip.addCircle(cx, cy, radius, Path.Direction.CW);
        // save/restore limits the clip to the image, so the ring drawn after restore is not
        // clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
        if (mBorderWidth > 0) {
            // The circle is inset by half the stroke so the whole ring stays inside the view. For
            // example, at density 3 the 6px stroke is centred on radius minus 3.
            canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
