/*
 * Orders UserInfo by its sort letters, putting # after every other value and using plain string
 * order otherwise.
 */
package com.elladex.base.mvp.view.listviewfilter.slideview;

import com.elladex.calender.db.bean.UserInfo;

import java.util.Comparator;

/**
 * 按首字母排序联系人：A-Z在前，"#"排在最后
 * 
 */
public class PinyinComparator implements Comparator<UserInfo> {

	@Override
	public int compare(UserInfo o1, UserInfo o2) {
		// Equality is checked first, so two # entries compare as 0 instead of each sorting after
		// the other.
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("#")) {
			return 1;
		} else if (o2.getSortLetters().equals("#")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
