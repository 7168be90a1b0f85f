/*
 * Stand-in for SwipeAdapterInterface of AndroidSwipeLayout 1.1.x (com.daimajia.swipe.interfaces),
 * which no registry serves: what a swiping adapter tells its SwipeItemMangerImpl.
 */
package com.daimajia.swipe.interfaces;

public interface SwipeAdapterInterface {

	/** The id of the SwipeLayout inside the row view of this position. */
	int getSwipeLayoutResourceId(int position);

	void notifyDatasetChanged();
}
