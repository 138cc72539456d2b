package com.dalberel.doctor.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dalberel.doctor.utils.LogUtils;
import com.dalberel.doctor.utils.UIUtils;

public class HineView extends View {
    private Paint paint = new Paint();

    public HineView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);     //设置画笔颜色
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3f);       //设置画笔宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = UIUtils.getScreenWidth();
        LogUtils.i("" + width);
        UIUtils.px2dip(width);
        // Uses fixed pixel coordinates, from x 0 to 500 at y 20, whatever the view size; the
        // screen width read above does not change it.
        canvas.drawLine(0, 20, 500, 20, paint);

    }
}
