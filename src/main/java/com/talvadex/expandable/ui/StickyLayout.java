package com.talvadex.expandable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header (the first child) above the content. Dragging up folds the header
 * away; dragging down unfolds it again once the content gives up the touch, i.e. is scrolled to
 * its top. On release the header settles fully open or fully folded, whichever is nearer.
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/**
		 * True when the content is at its top, so a downward drag may unfold the header.
		 */
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
	private int mOriginalHeaderHeight = -1;
	private int mHeaderHeight;
	private float mDownY, mLastY;
	private int mTouchSlop;

	public StickyLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public StickyLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		mGiveUpTouchEventListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mOriginalHeaderHeight < 0 && getChildCount() > 1) {
			mOriginalHeaderHeight = getChildAt(0).getHeight();
			mHeaderHeight = mOriginalHeaderHeight;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOriginalHeaderHeight <= 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean fold = dy < 0 && mHeaderHeight > 0;
				boolean unfold = dy > 0 && mHeaderHeight < mOriginalHeaderHeight
						&& mGiveUpTouchEventListener != null && mGiveUpTouchEventListener.giveUpTouchEvent(ev);
				if (fold || unfold) {
					mLastY = ev.getY();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOriginalHeaderHeight <= 0) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(mHeaderHeight + (int) (ev.getY() - mLastY));
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setHeaderHeight(mHeaderHeight * 2 >= mOriginalHeaderHeight ? mOriginalHeaderHeight : 0);
			break;
		}
		return true;
	}

	private void setHeaderHeight(int height) {
		mHeaderHeight = Math.max(0, Math.min(mOriginalHeaderHeight, height));
		View header = getChildAt(0);
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = mHeaderHeight;
		header.setLayoutParams(params);
	}
}
