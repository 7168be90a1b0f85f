/*
 * Date-and-time slider dialog built on DateSlider with the datetimeslider layout, whose title
 * shows the selected moment with the minute rounded down to the labeler's minute step. The short
 * constructor passes null minimum and maximum dates to the full one.
 */
package com.elladex.calender.time_view;

import android.content.Context;

import com.elladex.calender.R;
import com.elladex.calender.time.labeler.TimeLabeler;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider {

	public DateTimeSlider(Context context, OnDateSetListener callBack, Calendar time) {
		this(context, callBack, time, null, null);
	}
	
	public DateTimeSlider(Context context, OnDateSetListener callBack,
			Calendar time, Calendar minDate, Calendar maxDate) {
		super(context, R.layout.datetimeslider, callBack, time, minDate, maxDate);
	}
	
	/**
     * Sets the dialog title to match the current state of the
     * displayed time.
     */
    @Override
    protected void setTitle() {
        if (mTitleText != null) {
            Calendar c = getTime();
            // Integer division floors the minute to a multiple of MINUTEINTERVAL; with a step of
            // 15, minute 37 gives 37/15*15 = 30.
            int minute = c.get(Calendar.MINUTE)/TimeLabeler.MINUTEINTERVAL*TimeLabeler.MINUTEINTERVAL;
            mTitleText.setText(R.string.dateSliderTitle);
            // %te prints the day without zero padding, while %02d pads the rounded minute to two
            // digits.
            mTitleText.setText(String.format(" %tY-%tm-%te %tH:%02d", c,c,c,c,minute));
        }
    }
}
