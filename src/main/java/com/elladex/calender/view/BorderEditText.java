/*
 * Draws an ordinary EditText and then strokes a thin gray rounded rectangle over it, giving the
 * field a visible border without a background drawable.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带圆角边框的输入框
 *
 */
public class BorderEditText extends EditText {

	public BorderEditText(Context context, AttributeSet attrs, int defStyle)
    {
            super(context, attrs, defStyle);
    }
     
    public BorderEditText(Context context, AttributeSet attrs)
    {
            super(context, attrs);
    }
     
    public BorderEditText(Context context)
    {
            super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
            // Calling super first lets the text and cursor render, so the border is painted on top
            // of them.
            super.onDraw(canvas);

            Paint paint = new Paint();
            paint.setStrokeWidth(1);
            paint.setStyle(Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setAntiAlias(true);

            // Insets 2px on the left, right and bottom but not the top; a 200x50 view gets the
            // rectangle (2,0)-(198,48).
            RectF f = new RectF(2, 0, getWidth() - 2, getHeight() - 2);

            canvas.drawRoundRect(f, 8, 8, paint);
    }

}
