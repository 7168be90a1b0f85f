/*
 * LinearLayout list item that declares OnSlideListener for reporting a view with an int status; it
 * adds no behaviour of its own.
 */
package com.elladex.base.mvp.view.listviewfilter.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可滑动显示操作按钮的列表项
 * 
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
	}

}
