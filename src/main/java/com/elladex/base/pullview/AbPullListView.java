/*
 * ListView with a text header for pull-to-refresh and a text footer for load-more, both added as
 * non-selectable views. onTouchEvent tracks the drag from ACTION_DOWN and fires onRefresh on
 * release when the list is at its top and the drag exceeds PULL_DISTANCE; a footer click or an
 * idle scroll that shows the last row fires onLoadMore. The mRefreshing and mLoading flags block
 * repeats until the caller ends each cycle with stopRefresh or stopLoadMore.
 */
package com.elladex.base.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的ListView：在顶部下拉超过头部高度时刷新，滚动到底部或点击底部时加载更多
 * 
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Raw pixels rather than dp, so the drag needed is physically shorter on dense screens.
	 */
	private static final int PULL_DISTANCE = 80;

	private AbOnListViewListener mListViewListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private boolean mPullLoadEnable = true;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * -1 marks no drag in progress; otherwise it holds the raw Y of the last ACTION_DOWN.
	 */
	private float mDownY = -1;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = newTipView("下拉刷新");
		mHeaderView.setVisibility(View.GONE);
		// Added as non-selectable, the header and footer are ignored by the list's item click
		// handling.
		addHeaderView(mHeaderView, null, false);
		mFooterView = newTipView("加载更多");
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	private TextView newTipView(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		return view;
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
	}

	/**
	 * @param noMore 为true时不再加载更多
	 */
	public void stopLoadMore(boolean noMore) {
		mLoading = false;
		mFooterView.setText("加载更多");
		if (noMore) {
			setPullLoadEnable(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header only prompts the user to release here; nothing is triggered until the
			// gesture ends.
			if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE) {
				mHeaderView.setText("松开刷新");
				mHeaderView.setVisibility(View.VISIBLE);
			}
			break;
		// Besides ACTION_UP and ACTION_CANCEL this covers every other action code, so those also
		// end the drag. Example: down at 300 and release at 400 gives 100 > 80, so onRefresh fires
		// if the first visible position is 0 and no refresh is running.
		default:
			if (mDownY >= 0 && getFirstVisiblePosition() == 0 && ev.getRawY() - mDownY > PULL_DISTANCE && !mRefreshing) {
				mRefreshing = true;
				mHeaderView.setText("正在刷新...");
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			}
			// Resetting mDownY ensures a new ACTION_DOWN is needed before another refresh can
			// trigger.
			mDownY = -1;
			break;
		}
		// super still handles scrolling, so the list moves normally during the pull.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// The guards stop a second request while one is loading, and after stopLoadMore(true) has
		// disabled loading.
		if (mPullLoadEnable && !mLoading && mListViewListener != null) {
			mLoading = true;
			mFooterView.setText("正在加载...");
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so getCount() > 2 needs at least one data row;
		// the last visible position equal to getCount() - 1 means the footer is on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
