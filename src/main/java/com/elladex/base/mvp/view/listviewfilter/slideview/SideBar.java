/*
 * Vertical index bar that draws the letters A to Z and # in equal slots and maps touches to a
 * letter. onTouchEvent reports each newly touched letter to the listener and shows it in an
 * optional TextView, hiding that view when the finger lifts or the gesture is cancelled.
 */
package com.elladex.base.mvp.view.listviewfilter.slideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条：触摸到字母时回调，并在中间的TextView显示该字母
 * 
 */
public class SideBar extends View {

	public static String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the letter last reported, -1 for none; it keeps a letter from being reported again
	 * on every move within its slot.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.rgb(33, 65, 98));
		paint.setTextSize(24);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division: a 540 px bar over 27 letters gives 20 px slots, with text baselines at
		// 20, 40 and so on up to 540.
		int singleHeight = getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			float x = getWidth() / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], x, singleHeight * i + singleHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: y 105 on a 540 px bar gives 105 / 540 * 27 = 5.25, so index 5 and letter F;
		// indices outside 0 to 26 are ignored below.
		int index = (int) (event.getY() / getHeight() * letters.length);
		// Lift or cancel resets choose, so touching the same letter again is reported.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		// Returning true claims the whole gesture, so move and up events keep arriving.
		return true;
	}

}
