/*
 * Stand-in for SwipeItemMangerImpl of AndroidSwipeLayout 1.1.x (com.daimajia.swipe.implments),
 * which no registry serves. It keeps which list positions are open, so a recycled row view shows
 * the state of the position it is bound to, and in Single mode (the default) it closes the other
 * rows whenever one opens.
 */
package com.daimajia.swipe.implments;

import android.view.View;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

	private final SwipeAdapterInterface mAdapter;
	private Attributes.Mode mMode = Attributes.Mode.Single;
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();
	/** Each row layout bound so far, with the position it shows. */
	private final Map<SwipeLayout, Integer> mShown = new HashMap<SwipeLayout, Integer>();

	private final SwipeLayout.SwipeListener mListener = new SwipeLayout.SwipeListener() {
		@Override
		public void onOpen(SwipeLayout layout) {
			Integer position = mShown.get(layout);
			if (position != null) {
				if (mMode == Attributes.Mode.Single) {
					closeAllExcept(layout);
				}
				mOpenPositions.add(position);
			}
		}

		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPositions.remove(mShown.get(layout));
		}
	};

	/** The adapter must implement SwipeAdapterInterface. */
	public SwipeItemMangerImpl(BaseAdapter adapter) {
		mAdapter = (SwipeAdapterInterface) adapter;
	}

	/** Called from getView: ties the row's SwipeLayout to the position and shows its state. */
	public void bind(View target, int position) {
		SwipeLayout layout = (SwipeLayout) target.findViewById(
				mAdapter.getSwipeLayoutResourceId(position));
		layout.addSwipeListener(mListener);
		mShown.put(layout, position);
		if (mOpenPositions.contains(position)) {
			layout.open();
		} else {
			layout.close();
		}
	}

	@Override
	public void openItem(int position) {
		if (mMode == Attributes.Mode.Single) {
			closeAllItems();
		}
		mOpenPositions.add(position);
		for (Map.Entry<SwipeLayout, Integer> e : mShown.entrySet()) {
			if (e.getValue() == position) {
				e.getKey().open();
			}
		}
	}

	@Override
	public void closeItem(int position) {
		mOpenPositions.remove(position);
		for (Map.Entry<SwipeLayout, Integer> e : mShown.entrySet()) {
			if (e.getValue() == position) {
				e.getKey().close();
			}
		}
	}

	@Override
	public void closeAllExcept(SwipeLayout layout) {
		mOpenPositions.retainAll(Collections.singleton(mShown.get(layout)));
		for (SwipeLayout shown : mShown.keySet()) {
			if (shown != layout) {
				shown.close();
			}
		}
	}

	@Override
	public void closeAllItems() {
		mOpenPositions.clear();
		for (SwipeLayout shown : mShown.keySet()) {
			shown.close();
		}
	}

	@Override
	public List<Integer> getOpenItems() {
		return new ArrayList<Integer>(mOpenPositions);
	}

	@Override
	public List<SwipeLayout> getOpenLayouts() {
		List<SwipeLayout> open = new ArrayList<SwipeLayout>();
		for (Map.Entry<SwipeLayout, Integer> e : mShown.entrySet()) {
			if (mOpenPositions.contains(e.getValue())) {
				open.add(e.getKey());
			}
		}
		return open;
	}

	@Override
	public void removeShownLayouts(SwipeLayout layout) {
		mShown.remove(layout);
	}

	@Override
	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

	@Override
	public Attributes.Mode getMode() {
		return mMode;
	}

	/** Changing the mode closes every row. */
	@Override
	public void setMode(Attributes.Mode mode) {
		mMode = mode;
		closeAllItems();
	}
}
