/*
 * Uploads calendar events that are stored locally but not yet sent to the server, and stores what
 * the server returns when each reply arrives. updateEvents registers one shared listener on the
 * default EventBus, queries the rows flagged isUpload 0, and asks HttpDataModel to add each one
 * while the device is online. Replies come back as APIMessage events to onEventMainThread, which
 * passes the returned bean to MissionPresenter.
 */
package com.elladex.calender.util;

import android.content.Context;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.NetUtil;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.presenter.MissionPresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：更新事件的上传
 */
public class UapdateEventUtil {

	/**
	 * Receives the server's replies to the uploads, whichever screen is open when they arrive.
	 */
	private static final UapdateEventUtil REPLIES = new UapdateEventUtil();

	/**
	 * 功能：服务器返回的事件（isUpload 1）替换本地尚未上传的事件
	 */
	public void onEventMainThread(APIMessage message) {
		// Only replies with event code 40971 that succeeded and carry data are stored; the data is
		// cast to MissionDedailsBean, so messages with this code must carry that type. Any other
		// message posted on the bus is ignored here.
		if (message.event == 40971 && message.success && message.data != null) {
			MissionPresenter.getInstance(CustomApplication.getInstance()).addMissionToDB((MissionDedailsBean) message.data);
		}
	}

	/**
	 * 功能：上传本地尚未上传的事件
	 * @param context
	 */
	public static void updateEvents(Context context){
		// The isRegistered check keeps repeated calls from registering the same listener twice; it
		// is never unregistered here, so replies to earlier calls keep arriving at it.
		if (!EventBus.getDefault().isRegistered(REPLIES)) {
			EventBus.getDefault().register(REPLIES);
		}
		MissionDao dao = new MissionDao(context);
		List<MissionDedailsBean> temps = new ArrayList<MissionDedailsBean>();
		
		// Selects only rows whose isUpload column equals "0". This method never changes that
		// column itself: the server's copy of each event, stored on its reply, replaces the row.
		List<MissionDedailsBean> dedails = dao.imQueryList("isUpload=?", new String[]{"0"});
		if (!dedails.isEmpty() ) {
//			当事件数量小于等于10个的时候执行添加操作
			if (dedails.size()<=10) {
				for (MissionDedailsBean bean : dedails) {
					String bUid = bean.getBuid();
					String task_id = bean.getTask_id();
					String user_id = bean.getUser_id();
					String name = bean.getName();
					String address = bean.getAddress();
					String desc = bean.getDesc();
					String notifyType = bean.getNotifyType();
					int _id = bean.getId();
					long startTime = bean.getStartTime();
					long endTime = bean.getEndTime();
					long alarmTime = bean.getAlarmTime();
					int dayLoop = bean.getDayLoop();
					int monthLoop = bean.getMonthLoop();
					int yearLoop = bean.getYearLoop();
					int week1 = bean.getWeek1();
					int week2 = bean.getWeek2();
					int week3 = bean.getWeek3();
					int week4 = bean.getWeek4();
					int week5 = bean.getWeek5();
					int week6 = bean.getWeek6();
					int week7 = bean.getWeek7();
					int enabled = bean.getEnabled();
					
					// Connectivity is tested for each row; a row skipped while offline still
					// matches the isUpload query on the next call.
					boolean connected = NetUtil.isConnect(context);
					if (connected) {
						HttpDataModel.getInstance(context).addMissionDetails(_id, bUid, task_id, user_id, name, address, desc, 
								notifyType, startTime, endTime, alarmTime, dayLoop, monthLoop, yearLoop, week1, week2, week3, week4,
								week5, week6, week7, enabled);
						
					}
				}
			}
			
//			当事件数量大于10个的时候执行添加操作
			if (dedails.size()>10) {
				// With more than ten pending rows, the loop sends indices 0 to 10, which is eleven
				// rows; for 25 pending rows the first call sends 11 and the other 14 wait for a
				// later call.
				for (int y=0;y<11;y++) {
					MissionDedailsBean bean = dedails.get(y);
					String bUid = bean.getBuid();
					String task_id = bean.getTask_id();
					String user_id = bean.getUser_id();
					String name = bean.getName();
					String address = bean.getAddress();
					String desc = bean.getDesc();
					String notifyType = bean.getNotifyType();
					int _id = bean.getId();
					long startTime = bean.getStartTime();
					long endTime = bean.getEndTime();
					long alarmTime = bean.getAlarmTime();
					int dayLoop = bean.getDayLoop();
					int monthLoop = bean.getMonthLoop();
					int yearLoop = bean.getYearLoop();
					int week1 = bean.getWeek1();
					int week2 = bean.getWeek2();
					int week3 = bean.getWeek3();
					int week4 = bean.getWeek4();
					int week5 = bean.getWeek5();
					int week6 = bean.getWeek6();
					int week7 = bean.getWeek7();
					int enabled = bean.getEnabled();
					
					boolean connected = NetUtil.isConnect(context);
					if (connected) {
						HttpDataModel.getInstance(context).addMissionDetails(_id, bUid, task_id, user_id, name, address, desc, 
								notifyType, startTime, endTime, alarmTime, dayLoop, monthLoop, yearLoop, week1, week2, week3, week4,
								week5, week6, week7, enabled);
						
					}
				}
			}
		}
		
	}
}
