/*
 * Shrinks every NumberPicker found inside a DatePicker or TimePicker to a fixed width with small
 * side margins. resizePikcer converts the dp constants to pixels once, then resize walks the view
 * tree depth-first and replaces each spinner's layout params.
 */
package com.elladex.calender.calendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Narrows the spinners of a DatePicker or TimePicker so that a date and a time fit side by side.
 */
public class ChangePickerSizeForDateTime {

	private static final int PICKER_WIDTH_DP = 45;
	private static final int PICKER_MARGIN_DP = 2;

	public void resizePikcer(FrameLayout picker) {
		float density = picker.getResources().getDisplayMetrics().density;
		// The cast truncates instead of rounding: at density 1.5 the width is 67.5, giving 67px,
		// and the margin is 3px; at density 2.0 they are 90px and 4px.
		resize(picker, (int) (PICKER_WIDTH_DP * density), (int) (PICKER_MARGIN_DP * density));
	}

	private void resize(ViewGroup group, int width, int margin) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof NumberPicker) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(margin, 0, margin, 0);
				// The new params replace the old ones outright, so any weight or gravity the
				// spinner had is dropped, and its height becomes wrap_content.
				child.setLayoutParams(params);
			} else if (child instanceof ViewGroup) {
				resize((ViewGroup) child, width, margin);
			}
		}
	}
}
