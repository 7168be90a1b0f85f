package com.talvadex.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show their buttons. A row is a ViewGroup whose first child
 * holds the buttons at its right edge and whose last child, drawn above them, is the content;
 * sliding moves the content left by the width of the buttons. One row is open at a time; a touch
 * on another row closes it. Rows whose first child spans the whole row don't slide.
 */
public class SlideListView2 extends ListView implements SlideListViewSlideListener {

	private int mTouchSlop;
	private float mDownX, mDownY;
	private float mDistanceX;
	private float mStartTranslation;
	private ViewGroup mSlideRow;
	private ViewGroup mOpenRow;
	private boolean mSliding;
	private boolean mSwallow;

	public SlideListView2(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSliding = false;
			mSlideRow = rowAt(mDownX, mDownY);
			if (mOpenRow != null && mSlideRow != mOpenRow) {
				slideBack();
				mSwallow = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startSlide(ev)) {
				return true;
			}
			break;
		}
		boolean scrolling = super.onInterceptTouchEvent(ev);
		if (scrolling) {
			slideBack();
		}
		return scrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mSwallow) {
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mSwallow = false;
			}
			return true;
		}
		if (!mSliding && ev.getAction() == MotionEvent.ACTION_MOVE && startSlide(ev)) {
			cancelListTouch(ev);
		}
		if (!mSliding) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mDistanceX = ev.getX() - mDownX;
			scrollByDistanceX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mSliding = false;
			if (content(mSlideRow).getTranslationX() < -buttons(mSlideRow).getWidth() / 2f) {
				scrollLeft();
			} else if (mSlideRow == mOpenRow) {
				scrollRight();
			} else {
				scrollBack();
			}
			cancelListTouch(ev);
			break;
		}
		return true;
	}

	/**
	 * Moves the touched row's content by the finger's horizontal distance, between closed and
	 * fully open.
	 */
	@Override
	public void scrollByDistanceX() {
		float translation = mStartTranslation + mDistanceX;
		float open = -buttons(mSlideRow).getWidth();
		content(mSlideRow).setTranslationX(Math.max(open, Math.min(0, translation)));
	}

	/**
	 * Opens the touched row fully.
	 */
	@Override
	public void scrollLeft() {
		content(mSlideRow).setTranslationX(-buttons(mSlideRow).getWidth());
		mOpenRow = mSlideRow;
	}

	/**
	 * Closes the touched row, which the finger slid back to the right.
	 */
	@Override
	public void scrollRight() {
		content(mSlideRow).setTranslationX(0);
		mOpenRow = null;
	}

	/**
	 * Returns the touched row to where the slide began: the slide was too short to count.
	 */
	@Override
	public void scrollBack() {
		content(mSlideRow).setTranslationX(mStartTranslation);
	}

	/**
	 * Closes the open row, e.g. after one of its buttons was tapped.
	 */
	@Override
	public void slideBack() {
		if (mOpenRow != null) {
			content(mOpenRow).setTranslationX(0);
			mOpenRow = null;
		}
	}

	private boolean startSlide(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (mSlideRow != null && dx > mTouchSlop && dx > 2 * dy) {
			mSliding = true;
			mStartTranslation = content(mSlideRow).getTranslationX();
		}
		return mSliding;
	}

	/**
	 * Ends the list's own handling of the gesture, so no row takes it as a click.
	 */
	private void cancelListTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
	}

	private ViewGroup rowAt(float x, float y) {
		int position = pointToPosition((int) x, (int) y);
		if (position == INVALID_POSITION) {
			return null;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1
				&& buttons((ViewGroup) row).getWidth() < row.getWidth()) {
			return (ViewGroup) row;
		}
		return null;
	}

	private View buttons(ViewGroup row) {
		return row.getChildAt(0);
	}

	private View content(ViewGroup row) {
		return row.getChildAt(row.getChildCount() - 1);
	}
}
