/*
 * Contract for a view that shows one time slot, its bounds, its label and its out-of-range flag.
 */
package com.elladex.calender.time_view;

public interface TimeView {

	void setVals(TimeObject vals);
	void setVals(TimeView vals);
	long getStartTime();
	long getEndTime();
	String getTimeText();
    void setOutOfBounds(boolean outOfBounds);
    boolean isOutOfBounds();
}
