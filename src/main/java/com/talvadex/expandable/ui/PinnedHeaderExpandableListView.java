/*
 * Draws the first visible group's header over the top of an expandable list and routes taps on it.
 * refreshHeader runs after every layout, scroll and listener change. It has the
 * OnHeaderUpdateListener fill the header for that group, measures the header to the list's width
 * and places it, shifted up when the next group's row is nearer the top than the header is tall.
 * dispatchDraw paints the header above the rows. dispatchTouchEvent turns a tap on it into a
 * header click through clickHeader.
 */
package com.talvadex.expandable.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at its top. The
 * next group's header pushes it up as it arrives. A tap on the pinned header goes to the
 * clickable view under it, or else to the group as a group click.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	public interface OnHeaderUpdateListener {
		/**
		 * The view drawn as the pinned header; null for none.
		 */
		View getPinnedHeader();

		/**
		 * Fills headerView for the group at firstVisibleGroupPos.
		 */
		void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
	}

	private OnHeaderUpdateListener mHeaderUpdateListener;
	private OnScrollListener mScrollListener;
	private View mHeaderView;
	private boolean mHeaderVisible;
	private int mHeaderGroup = -1;
	private boolean mHeaderTouched;
	private float mDownX, mDownY;
	private int mTouchSlop;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		init(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The list reports its scrolls to this view itself. The setOnScrollListener override below
		// only records the caller's listener, which onScroll and onScrollStateChanged forward to.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
		mHeaderUpdateListener = listener;
		// mHeaderView is non-null only while a listener is set, so refreshHeader can call the
		// listener whenever a header exists.
		mHeaderView = listener == null ? null : listener.getPinnedHeader();
		if (mHeaderView != null && mHeaderView.getLayoutParams() == null) {
			mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		refreshHeader();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The width is 0 before the first layout, and refreshHeader does nothing at width 0, so
		// the header is refreshed again here once the width is known.
		refreshHeader();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		refreshHeader();
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHeaderVisible) {
			float x = ev.getX(), y = ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mHeaderTouched = inHeader(y);
				mDownX = x;
				mDownY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// A move beyond the touch slop on either axis makes the gesture a scroll, so the
				// release no longer counts as a header tap.
				if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
					mHeaderTouched = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mHeaderTouched && inHeader(y)) {
					mHeaderTouched = false;
					// The row under the header must not take the tap as its own.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(ev);
					// The header is laid out at left 0, so only y needs converting into the
					// header's own coordinates.
					clickHeader(x, y - mHeaderView.getTop());
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean inHeader(float y) {
		return y >= mHeaderView.getTop() && y < mHeaderView.getBottom();
	}

	private void clickHeader(float x, float y) {
		View target = findClickable(mHeaderView, x, y);
		// A clickable view inside the header, such as a button, takes the tap itself. Otherwise
		// the whole header counts as a tap on its group row.
		if (target != null && target != mHeaderView) {
			target.performClick();
		} else {
			int flatPosition = getFlatListPosition(getPackedPositionForGroup(mHeaderGroup));
			performItemClick(mHeaderView, flatPosition, getExpandableListAdapter().getGroupId(mHeaderGroup));
		}
	}

	/**
	 * The deepest clickable visible view of view at (x, y), given in view's own coordinates.
	 */
	private View findClickable(View view, float x, float y) {
		if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are searched last first, because later children are drawn on top. Each
			// child gets the point in its own coordinates: a tap at (50, 15) on a child at left
			// 40, top 10 becomes (10, 5).
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				View found = findClickable(child, x - child.getLeft(), y - child.getTop());
				if (found != null) {
					return found;
				}
			}
		}
		return view.isClickable() ? view : null;
	}

	private void refreshHeader() {
		mHeaderVisible = false;
		if (mHeaderView == null || getExpandableListAdapter() == null || getWidth() == 0) {
			return;
		}
		int firstVisible = getFirstVisiblePosition();
		// When the first visible row is a child row, its packed position still names its group, so
		// the header shows the group those rows belong to.
		long packed = getExpandableListPosition(firstVisible);
		int group = getPackedPositionGroup(packed);
		if (packed == PACKED_POSITION_VALUE_NULL || group < 0) {
			return;
		}
		mHeaderGroup = group;
		mHeaderUpdateListener.updatePinnedHeader(mHeaderView, group);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int headerHeight = mHeaderView.getMeasuredHeight();
		int top = 0;
		if (group + 1 < getExpandableListAdapter().getGroupCount()) {
			// getChildAt takes an index among the visible rows, hence the subtraction. It returns
			// null when the next group's row is off screen, and the header then stays at top 0.
			View nextGroupView = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - firstVisible);
			if (nextGroupView != null && nextGroupView.getTop() < headerHeight) {
				// Pushes the header up so its bottom meets the next group's row. With a header 60
				// tall and that row's top at 40, top is -20 and the header spans -20 to 40.
				top = nextGroupView.getTop() - headerHeight;
			}
		}
		mHeaderView.layout(0, top, getWidth(), top + headerHeight);
		mHeaderVisible = true;
		invalidate();
	}
}
