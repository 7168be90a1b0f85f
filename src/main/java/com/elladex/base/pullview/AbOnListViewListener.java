/*
 * Callbacks from AbPullListView: onRefresh after a pull past the threshold, onLoadMore at the end
 * of the list.
 */
package com.elladex.base.pullview;

/**
 * 列表下拉刷新与上拉加载更多的监听
 * 
 */
public interface AbOnListViewListener {

	void onRefresh();

	void onLoadMore();

}
