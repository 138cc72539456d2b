/*
 * Draws two black 2-pixel lines that spread downward and outward from the screen's horizontal
 * centre.
 */
package com.dalberel.doctor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dalberel.doctor.utils.UIUtils;

public class LineView extends View {
    private Paint paint = new Paint();

    public LineView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);     //设置画笔颜色
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2f);       //设置画笔宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int sc = UIUtils.getScreenWidth()/2;
        paint.setAntiAlias(true);

        // With a 1080-pixel screen, sc is 540: the left line runs from (500,10) to (340,200), and
        // the right one mirrors it from (580,10) to (740,200).
        canvas.drawLine(sc-40, 10, sc-200, 200, paint);
        canvas.drawLine(sc+40, 10, sc+200, 200, paint);

    }
}
