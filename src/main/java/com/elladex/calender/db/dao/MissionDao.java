package com.elladex.calender.db.dao;

import android.content.Context;
import android.util.Log;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.calendar.GetWeekDate;
import com.elladex.calender.calendar.MyDateBean;
import com.elladex.calender.db.bean.MissionDedailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 * 
 */
public class MissionDao extends ABaseDao<MissionDedailsBean> {

	public MissionDao(Context context) {
		super(new DBInsideHelper(context), MissionDedailsBean.class);
	}

	/**
	 * Looks up missions by the first day of the current week, as GetWeekDate reports it.
	 */
	public List<MissionDedailsBean> getListByCurrentTime(String time) {
		List<MissionDedailsBean> weekList = new ArrayList<MissionDedailsBean>();
		// 以本周第一天作为查询的开始时间
		List<MyDateBean> dateList = GetWeekDate.getWeekDate();
		// Parts are joined as returned with no padding, and the text ends in a hyphen. For year
		// 2020, month 3, day 9 it is "2020-3-9-", which is the exact text compared against
		// startTime.
		String timeStr = dateList.get(0).getYear()+"-"+dateList.get(0).getMonth()+"-"+dateList.get(0).getDay()+"-";
		// The result is whatever imQueryList returns; it is not copied into another list.
		List<MissionDedailsBean> todoMe = imQueryList("startTime="+timeStr, null);
		Log.i("stu=======================", ""+todoMe);
		return todoMe;
	}

}
