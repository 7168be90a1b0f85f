/*
 * TextView that draws a rounded 1-pixel outline in its current text colour on top of its normal
 * drawing.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带圆角边框的文字, the border in the text colour
 */
public class BorderTextView extends TextView {

	private final Paint paint = new Paint();

	public BorderTextView(Context context) {
		super(context);
	}

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The border is drawn after super so that it lies over the text and background.
		super.onDraw(canvas);
		paint.setStrokeWidth(1);
		paint.setStyle(Style.STROKE);
		paint.setColor(getCurrentTextColor());
		paint.setAntiAlias(true);
		// The 1-pixel inset keeps the centred stroke inside the view's bounds, and the corner
		// radius is 6 pixels; the colour is read on each draw, so it follows text colour changes.
		canvas.drawRoundRect(new RectF(1, 1, getWidth() - 1, getHeight() - 1), 6, 6, paint);
	}
}
