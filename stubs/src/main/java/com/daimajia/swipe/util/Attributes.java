/*
 * Stand-in for Attributes of AndroidSwipeLayout 1.1.x (com.daimajia.swipe.util), which no registry
 * serves: the swipe manager's modes. Single keeps at most one row open, Multiple lets rows open
 * side by side.
 */
package com.daimajia.swipe.util;

public class Attributes {

	public enum Mode {
		Single, Multiple
	}
}
