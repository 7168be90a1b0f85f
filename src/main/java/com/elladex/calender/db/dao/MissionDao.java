/*
 * Adds one lookup to ABaseDao's MissionDedailsBean operations: getListByCurrentTime builds a
 * midnight date string from the first entry GetWeekDate.getWeekDate() returns, converts it to
 * milliseconds with CalendarUtil.getMillion, and queries rows whose startTime equals that value.
 */
package com.elladex.calender.db.dao;

import android.content.Context;
import android.util.Log;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.base.utils.CalendarUtil;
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

	public List<MissionDedailsBean> getListByCurrentTime(String time) {
		List<MissionDedailsBean> weekList = new ArrayList<MissionDedailsBean>();
		// 以本周第一天作为查询的开始时间
		List<MyDateBean> dateList = GetWeekDate.getWeekDate();
		// Parts are joined as returned with no padding. For year 2020, month 3, day 9 it is
		// "2020-3-9 00:00:00", whose milliseconds are compared against startTime.
		String timeStr = dateList.get(0).getYear()+"-"+dateList.get(0).getMonth()+"-"+dateList.get(0).getDay()+" 00:00:00";
		// An equality match on startTime returns only missions starting at that exact millisecond,
		// not every mission later in the week.
		List<MissionDedailsBean> weekMissions = imQueryList("startTime=?", new String[]{String.valueOf(CalendarUtil.getMillion(timeStr))});
		Log.i("stu=======================", ""+weekMissions);
		return weekMissions;
	}

}
