package com.elladex.calender.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 栏目标签的横向滚动条: the left shade shows while tabs lie hidden to the left, the right shade
 * while tabs lie hidden to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private int mScreenWidth;
	private LinearLayout mContent;
	private ImageView mShadeLeft, mShadeRight;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * screenWidth stands for the visible width until this view is laid out; content is the row of
	 * tabs inside it. The shades need nothing from activity, more or column.
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft,
			ImageView shadeRight, ImageView more, RelativeLayout column) {
		mScreenWidth = screenWidth;
		mContent = content;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShades();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	private void updateShades() {
		if (mContent == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : mScreenWidth;
		int scrollX = getScrollX();
		if (mShadeLeft != null) {
			mShadeLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		}
		if (mShadeRight != null) {
			mShadeRight.setVisibility(scrollX + visibleWidth < mContent.getWidth() ? View.VISIBLE : View.GONE);
		}
	}
}
