/*
 * Abstract dialog for picking a date and time on a day column, an hour column and a minute column,
 * kept between a minimum and a maximum time. The constructor fixes the bounds and clamps the
 * initial time into mTime. onCreate builds the day list and the three pickers, then shows mTime.
 * Each picker change rebuilds mTime through getTime and redraws through showTime, which ends in
 * the subclass's setTitle. OK passes a copy of the time to the listener and dismisses the dialog;
 * cancel only dismisses it.
 */
package com.elladex.calender.time_view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elladex.calender.R;
import com.elladex.calender.time.labeler.TimeLabeler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Dialog picking a date and a time on three sliding columns: day, hour and minute (in steps of
 * TimeLabeler.MINUTEINTERVAL). The layout holds dateSliderTitleText, dateSliderContainer (the
 * ViewGroup the row of columns is added to), dateSliderOkButton and dateSliderCancelButton.
 */
public abstract class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected TextView mTitleText;
	private int mLayoutId;
	private OnDateSetListener mListener;
	private Calendar mTime, mMinTime, mMaxTime;
	private List<Calendar> mDays = new ArrayList<Calendar>();
	private NumberPicker mDayPicker, mHourPicker, mMinutePicker;

	/**
	 * Without minTime or maxTime the day column reaches one year before or after the initial time.
	 */
	protected DateSlider(Context context, int layoutId, OnDateSetListener listener, Calendar initialTime,
			Calendar minTime, Calendar maxTime) {
		super(context);
		mLayoutId = layoutId;
		mListener = listener;
		mMinTime = minTime;
		mMaxTime = maxTime;
		// minTime and maxTime are kept by reference, so a caller that changes them later also
		// moves the range.
		if (mMinTime == null) {
			mMinTime = (Calendar) initialTime.clone();
			mMinTime.add(Calendar.YEAR, -1);
		}
		if (mMaxTime == null) {
			mMaxTime = (Calendar) initialTime.clone();
			mMaxTime.add(Calendar.YEAR, 1);
		}
		// The bounds must be set before this line because clamp reads them. initialTime must not
		// be null, since it is cloned here even when both bounds are given.
		mTime = clamp((Calendar) initialTime.clone());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutId);
		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);
		LinearLayout columns = new LinearLayout(getContext());
		((ViewGroup) findViewById(R.id.dateSliderContainer)).addView(columns,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		SimpleDateFormat dayFormat = new SimpleDateFormat("M月d日 EEE", Locale.CHINA);
		Calendar day = startOfDay(mMinTime);
		List<String> dayLabels = new ArrayList<String>();
		// Entries run from midnight of the minimum's day while they are not after the maximum. For
		// example, min Jan 1 15:00 and max Jan 3 10:00 give Jan 1, 2 and 3. A maximum before that
		// midnight leaves no entries.
		while (!day.after(mMaxTime)) {
			mDays.add((Calendar) day.clone());
			dayLabels.add(dayFormat.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		String[] hours = new String[24];
		for (int i = 0; i < hours.length; i++) {
			hours[i] = String.format("%02d", i);
		}
		// Integer division drops any remainder; with an interval of 5 there are 12 labels, from 00
		// to 55.
		String[] minutes = new String[60 / TimeLabeler.MINUTEINTERVAL];
		for (int i = 0; i < minutes.length; i++) {
			minutes[i] = String.format("%02d", i * TimeLabeler.MINUTEINTERVAL);
		}
		// Width 0 with weights 2, 1, 1 gives the day column half the row and the hour and minute
		// columns a quarter each.
		mDayPicker = addColumn(columns, dayLabels.toArray(new String[dayLabels.size()]), 2);
		mHourPicker = addColumn(columns, hours, 1);
		mMinutePicker = addColumn(columns, minutes, 1);
		showTime();

		findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});
		findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The time the columns show, kept between the minimum and the maximum time.
	 */
	public Calendar getTime() {
		// Before onCreate the pickers do not exist, so the stored time is returned unchanged.
		if (mDayPicker != null) {
			Calendar time = (Calendar) mDays.get(mDayPicker.getValue()).clone();
			time.set(Calendar.HOUR_OF_DAY, mHourPicker.getValue());
			// The day entry is at midnight, so seconds and milliseconds come out zero; a minute
			// value of 7 becomes minute 35.
			time.set(Calendar.MINUTE, mMinutePicker.getValue() * TimeLabeler.MINUTEINTERVAL);
			// The clamped value is written back: picking Jan 1 09:00 against a minimum of Jan 1
			// 15:00 stores and returns 15:00.
			mTime = clamp(time);
		}
		return (Calendar) mTime.clone();
	}

	/**
	 * Shows the time now chosen in mTitleText.
	 */
	protected abstract void setTitle();

	private NumberPicker.OnValueChangeListener mChangeListener = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// getTime corrects mTime first, and showTime then snaps the pickers to it, so
			// scrolling past a bound jumps back to that bound.
			getTime();
			showTime();
		}
	};

	private NumberPicker addColumn(LinearLayout columns, String[] labels, int weight) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(0);
		picker.setMaxValue(labels.length - 1);
		picker.setDisplayedValues(labels);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(mChangeListener);
		columns.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
		return picker;
	}

	private void showTime() {
		long day = startOfDay(mTime).getTimeInMillis();
		for (int i = 0; i < mDays.size(); i++) {
			// Days are matched by their midnight millis; if no entry matches, the day column keeps
			// its value.
			if (mDays.get(i).getTimeInMillis() == day) {
				mDayPicker.setValue(i);
			}
		}
		mHourPicker.setValue(mTime.get(Calendar.HOUR_OF_DAY));
		// The minute rounds down, so 17 shows as 15, though mTime keeps 17 until the next getTime.
		mMinutePicker.setValue(mTime.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL);
		setTitle();
	}

	private Calendar clamp(Calendar time) {
		if (time.before(mMinTime)) {
			return (Calendar) mMinTime.clone();
		}
		if (time.after(mMaxTime)) {
			return (Calendar) mMaxTime.clone();
		}
		return time;
	}

	private Calendar startOfDay(Calendar time) {
		Calendar day = (Calendar) time.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}
}
