/*
 * Handles push-service callbacks and turns them into app state. Binding stores the channel, user
 * and app ids in static fields and in shared preferences, and sets the bound flag through Utils
 * only when the error code is 0. Unbinding clears that flag on success. An arriving notification's
 * custom JSON is parsed with Gson into a NotificaBean and saved as an unread message. A clicked
 * notification is posted on the event bus, copied into preferences with a Notifi flag, and opens
 * MainActivity. Both notification paths format the time with the same helper.
 */
package com.elladex.calender.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.MainActivity;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.NotificaBean;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.Utils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends FrontiaPushMessageReceiver {
	private static final String TAG = BaiduPushReceiver.class.getSimpleName();
	private static final boolean debug=true;

	
	
	/**
	 * Set from onBind's channelId and userId. Because the fields are static they hold the latest
	 * binding for the life of the process, and they are null until the first bind.
	 */
	public static String baiduId;
	public static String baiduUserId;
	
	



	/**
	 * The ids are logged and saved whatever the error code is; only the bound flag depends on
	 * errorCode being 0.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onBind()】【appid="+appid+"】");

		baiduId=channelId;
		baiduUserId=userId;
		LogUtil.i(debug, TAG, "【BaiduPushReceiver.onBind()】【baiduId="+baiduId+",baiduUserId="+baiduUserId+"】");
		
		
		//将userID, ChannelID保存下来用于消息推送
		
		LogUtil.d(debug, TAG, "【BaiduPushReceiver.百度推送服务】【 info=info】");
			// 将appid,userid,channelid保存在本地
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(context);
			// The keys pChannelId, pUserId and pAppid keep the ids across restarts, unlike the
			// static fields, which are lost with the process.
			sharedXmlUtil.write("pChannelId", channelId);
			sharedXmlUtil.write("pUserId", userId);
			sharedXmlUtil.write("pAppid", appid);
		LogUtil.i(debug, TAG, "【BaiduPushReceiver.onBind()】【channelId="+channelId+"userId="+userId+"appid=="+appid+"】");
		if(errorCode==0){
			Utils.setBind(context, true);
		}
		
	}


	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
		
	}



	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		
	}



	/**
	 * Empty custom content skips parsing. Malformed JSON is caught and printed, so a bad payload
	 * does not throw out of the callback.
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onMessage()】【customContentString=" + customContentString+"】");
		
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}


	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationArrived()】【arg0=" + context + ",arg2=" + description + ",arg1=" + title +"】" + ",arg3=" + customContentString);
		
		Gson gson=new Gson();
		NotificaBean bean=gson.fromJson(customContentString, NotificaBean.class);
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【bean="+bean+"】");
		
		// No custom content gives no bean, and a missing T or I gives type 0 and the arrival time.
		if (bean == null) {
			bean = new NotificaBean();
		}
		String notfiyT=bean.getT();
		// When T is present it must be a decimal integer string, because Integer.parseInt throws
		// on any other text.
		int msgType=notfiyT == null ? 0 : Integer.parseInt(notfiyT);
		
		long milislong = bean.getI() == null ? System.currentTimeMillis() : Long.parseLong(bean.getI());
		
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationArrived()】【milislong="+milislong+"】");
		String time =getYearMonthDayHourMinuteSecond(milislong);
		
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationArrived()】【time="+time+"】");
		
		// The mapping is: D becomes the sender id, U the buid, D2 the shareid, the title the
		// message text and the description the message data. Every new message starts unread.
		MsgContentBean msgBean = new MsgContentBean();
		msgBean.setMsgType(msgType);
		msgBean.setSendUserId(bean.getD());
		msgBean.setBuid(bean.getU());
		msgBean.setMsgText(title);
		msgBean.setMsgTime(time);
		msgBean.setIsread(false);
		msgBean.setMsgData(description);
		msgBean.setShareid(bean.getD2());
		LocalDataModel.getInstance(context).saveMessage(msgBean);
	}


	@Override
	public void onNotificationClicked(Context context, String title,
			String text, String customContentString) {
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【title="+title+"】");
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【description="+text+"】");
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【customContentString="+customContentString+",description="+
		text+",title="+title+",context="+context+"】");
		
		Gson gson=new Gson();
		NotificaBean bean=gson.fromJson(customContentString, NotificaBean.class);
		LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【bean="+bean+"】");
		
		// As on arrival: no custom content still opens the app, with type 0 and the click time.
		if (bean == null) {
			bean = new NotificaBean();
		}
		String notfiyT=bean.getT();
		int msgType=notfiyT == null ? 0 : Integer.parseInt(notfiyT);
		
		
		long milislong = bean.getI() == null ? System.currentTimeMillis() : Long.parseLong(bean.getI());
		String time =getYearMonthDayHourMinuteSecond(milislong);
		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					String myvalue = customJson.getString("mykey");
					LogUtil.i(debug, TAG,"【BaiduPushReceiver.onNotificationClicked()】【myvalue="+myvalue+"】");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//传递NotificaBean中数据
		EventBusUtil.getInstance().post(new ViewMessage(SlidingMenuConster.ID_MSG_CONTENT,bean));

		
		// The click payload is written under the keys T, D, build, title, text, time and D2 before
		// MainActivity is started, so it is already in preferences when the activity launches.
		SharedXmlUtil sharedXmlUtil=new SharedXmlUtil(context);
		sharedXmlUtil.write("T",msgType);
		sharedXmlUtil.write("D",bean.getD());
		sharedXmlUtil.write("build",bean.getU());
		sharedXmlUtil.write("title",title);
		sharedXmlUtil.write("text",text);
		sharedXmlUtil.write("time",time);
		sharedXmlUtil.write("D2",bean.getD2());
		
		//添加一个com.elsw.base.utils.SharedXmlUtil标记，在推送通知进入App时，区分“推送通知登录”和正常启动登录的状态
		sharedXmlUtil.write("Notifi",true);
		
		// The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed for
		// startActivity to launch MainActivity from a receiver.
		Intent intent = new Intent();
		intent.setClass(context.getApplicationContext(),AbInnerUtil.parse(MainActivity.class));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);

	}


	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
	}	
	
		
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		// The bound flag is cleared only when errorCode is 0, while the log line runs on every
		// call.
		if(errorCode==0){
			Utils.setBind(context, false);
		}
		LogUtil.i(debug, TAG, "【BaiduPushReceiver.onUnbind()】【errorCode="+errorCode+",requestId="+requestId+"】");
	}
	
	
	/**
	 * Formats epoch milliseconds in the fixed GMT+8 zone rather than the device zone, and pads
	 * month, day, hour, minute and second to two digits. Calendar months start at 0, hence the +1.
	 * For example, month 3, day 5, 9:07:03 gives the year followed by 年03月05日, two spaces, then
	 * 09:07:03.
	 */
	public String getYearMonthDayHourMinuteSecond(long times) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		calendar.setTimeInMillis(times);
		int year = calendar.get(Calendar.YEAR);
		int month = (calendar.get(Calendar.MONTH)) + 1;
		String mToMonth = String.valueOf(month);
		if (String.valueOf(month).length() == 1) {
			mToMonth = "0" + month;
		}
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String dToDay = String.valueOf(day);
		if (String.valueOf(day).length() == 1) {
			dToDay = "0" + day;
		}
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String hToHour = String.valueOf(hour);
		if (String.valueOf(hour).length() == 1) {
			hToHour = "0" + hour;
		}
		int minute = calendar.get(Calendar.MINUTE);
		String mToMinute = String.valueOf(minute);
		if (String.valueOf(minute).length() == 1) {
			mToMinute = "0" + minute;
		}
		int second = calendar.get(Calendar.SECOND);
		String sToSecond = String.valueOf(second);
		if (String.valueOf(second).length() == 1) {
			sToSecond = "0" + second;
		}
		return year + "年" + mToMonth + "月" + dToDay + "日 " + " " + hToHour + ":"
				+ mToMinute + ":" + sToSecond;
	}
	
}
