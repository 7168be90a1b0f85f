/*
 * Walks a view tree depth-first and sets every CheckBox in it to one checked state.
 */
package com.elladex.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

/**
 * 批量设置布局中CheckBox的选中状态
 * 
 */
public class CheckBoxChangeUtil {

	public static void setCheckBoxsBoolean(ViewGroup group, boolean checked) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// The CheckBox test comes before the ViewGroup test, and nested groups are searched at
			// any depth; setChecked notifies a box's listener only when its state actually
			// changes.
			if (child instanceof CheckBox) {
				((CheckBox) child).setChecked(checked);
			} else if (child instanceof ViewGroup) {
				setCheckBoxsBoolean((ViewGroup) child, checked);
			}
		}
	}

}
