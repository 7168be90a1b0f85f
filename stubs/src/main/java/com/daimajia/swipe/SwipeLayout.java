/*
 * Stand-in for SwipeLayout of AndroidSwipeLayout 1.1.x (com.daimajia.swipe), which no registry
 * serves. Only what the template, comment and received-task rows call. A FrameLayout whose last
 * child is the surface and whose other children are bottom views: addDrag puts a bottom view at the
 * left or right edge; with no addDrag the first child sits at the right edge. open() (or a sideways
 * drag) shows a bottom view and moves the surface aside by its width; close() (or a drag back, or
 * a tap on an open row) hides it again. A tap on a closed row clicks the row in its list. Bottom
 * views are hidden (INVISIBLE) while the row is closed; there is no animation.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

	public enum DragEdge {
		Left, Right
	}

	/** Told when the row opens or closes. */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	private final Map<DragEdge, View> mEdges = new EnumMap<DragEdge, View>(DragEdge.class);
	private final List<SwipeListener> mListeners = new ArrayList<SwipeListener>();
	private final int mTouchSlop;
	/** The edge whose bottom view is shown, null while closed. */
	private DragEdge mOpenEdge;
	private float mDownX;
	private float mDownY;
	private boolean mDragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addDrag(DragEdge edge, View bottomView) {
		mEdges.put(edge, bottomView);
		apply();
	}

	public void addSwipeListener(SwipeListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	/** Opens a closed row at the first edge that has a bottom view, the left one before the right. */
	public void open() {
		if (mOpenEdge == null && !edges().isEmpty()) {
			setOpen(edges().keySet().iterator().next());
		}
	}

	public void close() {
		setOpen(null);
	}

	/** Opens a closed row and closes an open one; it never animates. */
	public void toggle(boolean smooth) {
		if (mOpenEdge == null) {
			open();
		} else {
			close();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		apply();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (Map.Entry<DragEdge, View> e : edges().entrySet()) {
			View v = e.getValue();
			int x = e.getKey() == DragEdge.Left ? 0 : getWidth() - v.getMeasuredWidth();
			v.layout(x, v.getTop(), x + v.getMeasuredWidth(), v.getBottom());
		}
		apply();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return follow(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		follow(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (mDragging) {
				// A drag to the right uncovers the left edge or closes an open right edge, and the
				// other way round.
				if (ev.getX() > mDownX) {
					setOpen(mOpenEdge == DragEdge.Right ? null : DragEdge.Left);
				} else {
					setOpen(mOpenEdge == DragEdge.Left ? null : DragEdge.Right);
				}
			} else if (mOpenEdge != null) {
				close();
			} else {
				clickRow();
			}
		}
		return true;
	}

	/** Follows a gesture; true once it has moved sideways further than the touch slop. */
	private boolean follow(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	/** The row takes the touch, so a tap is handed on as an item click of the list holding it. */
	private void clickRow() {
		View row = this;
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	private Map<DragEdge, View> edges() {
		if (!mEdges.isEmpty() || getChildCount() < 2) {
			return mEdges;
		}
		return Collections.singletonMap(DragEdge.Right, getChildAt(0));
	}

	private void setOpen(DragEdge edge) {
		if (edge == mOpenEdge || (edge != null && !edges().containsKey(edge))) {
			return;
		}
		boolean wasOpen = mOpenEdge != null;
		mOpenEdge = edge;
		apply();
		if (wasOpen != (edge != null)) {
			for (SwipeListener listener : new ArrayList<SwipeListener>(mListeners)) {
				if (edge != null) {
					listener.onOpen(this);
				} else {
					listener.onClose(this);
				}
			}
		}
	}

	/** Shows the open edge's bottom view and moves the surface aside by its width. */
	private void apply() {
		if (getChildCount() == 0) {
			return;
		}
		float offset = 0;
		for (Map.Entry<DragEdge, View> e : edges().entrySet()) {
			View bottom = e.getValue();
			boolean shown = e.getKey() == mOpenEdge;
			bottom.setVisibility(shown ? VISIBLE : INVISIBLE);
			if (shown) {
				offset = e.getKey() == DragEdge.Left ? bottom.getWidth() : -bottom.getWidth();
			}
		}
		getChildAt(getChildCount() - 1).setTranslationX(offset);
	}
}
