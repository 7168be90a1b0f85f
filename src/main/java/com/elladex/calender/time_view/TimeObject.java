/*
 * Immutable holder pairing a label with one slot's start and end times.
 */
package com.elladex.calender.time_view;

public class TimeObject {

	public final long startTime, endTime;
	public final CharSequence text;
	
	public TimeObject(CharSequence _text, long _startTime, long _endTime) {
		text = _text;
		startTime = _startTime;
		endTime = _endTime;
	}
}
