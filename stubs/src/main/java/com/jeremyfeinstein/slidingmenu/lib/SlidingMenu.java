/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib, jfeinstein10's SlidingMenu
 * library), which no registry serves. Only what MainActivity and MainSlidingMenu call: a view that
 * takes over the activity's content and keeps a menu of the behind width at its left edge.
 * showMenu shows the menu and slides the content right by that width; showContent hides the menu
 * and slides the content back. It draws no shadow or fade and no gesture opens it: the app asks
 * for no shadow, no fade and TOUCHMODE_NONE, and opens the menu from code.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {

	public static final int LEFT = 0;

	public static final int SLIDING_CONTENT = 1;

	public static final int TOUCHMODE_NONE = 2;

	private View mMenu;
	private View mContent;
	private int mBehindWidth;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** The menu always sits at the left edge. */
	public void setMode(int mode) {
		if (mode != LEFT) {
			throw new IllegalArgumentException("only LEFT is supported");
		}
	}

	/** No gesture opens the menu, whatever the mode. */
	public void setTouchModeAbove(int mode) {
	}

	/** No shadow is drawn. */
	public void setShadowWidth(int width) {
	}

	/** No fade is drawn. */
	public void setFadeDegree(float degree) {
	}

	/** No fade is drawn. */
	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindWidth(int width) {
		mBehindWidth = width;
		if (mMenu != null) {
			mMenu.getLayoutParams().width = width;
			mMenu.requestLayout();
		}
		show(mMenuShowing);
	}

	public void setMenu(int layoutResId) {
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		addView(mMenu, 0, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
		show(mMenuShowing);
	}

	public View getMenu() {
		return mMenu;
	}

	/** Moves the activity's content view into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		if (slideStyle != SLIDING_CONTENT) {
			throw new IllegalArgumentException("only SLIDING_CONTENT is supported");
		}
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		mContent = contentParent.getChildAt(0);
		contentParent.removeView(mContent);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		show(mMenuShowing);
	}

	public void toggle() {
		show(!mMenuShowing);
	}

	public void showMenu() {
		show(true);
	}

	public void showContent() {
		show(false);
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	private void show(boolean menu) {
		mMenuShowing = menu;
		if (mMenu != null) {
			mMenu.setVisibility(menu ? VISIBLE : GONE);
		}
		if (mContent != null) {
			mContent.setTranslationX(menu ? mBehindWidth : 0);
		}
	}
}
