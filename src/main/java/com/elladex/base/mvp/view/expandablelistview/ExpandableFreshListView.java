/*
 * ExpandableListView that adds a pull-to-refresh flag, enabled by default and set through
 * setPullRefreshEnable.
 */
package com.elladex.base.mvp.view.expandablelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 可设置是否允许下拉刷新的ExpandableListView
 * 
 */
public class ExpandableFreshListView extends ExpandableListView {

	private boolean mPullRefreshEnable = true;

	/**
	 * Only the layout-inflation constructor exists, so the view can be created from XML but has no
	 * code-only constructor.
	 */
	public ExpandableFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

}
