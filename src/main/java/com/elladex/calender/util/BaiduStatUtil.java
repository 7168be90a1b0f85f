package com.elladex.calender.util;

import android.content.Context;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.elladex.base.utils.LogUtil;

/**
 * 功能：百度分析统计工具类
 */
public class BaiduStatUtil {

	/**
	 * This is a compile-time true. It turns on both the local LogUtil output and the SDK debug
	 * output set in initBaiduAnalisyze.
	 */
	private static final boolean debug = true;
	private static final String TAG = BaiduStatUtil.class.getSimpleName();
	

	/**
	 * 当前方法放到onResume中使用，统计性能一
	 * @param context
	 * @param registeredEId		注册事件ID
	 */
	public static void onEventStart(Context context, String registeredEId) {
		// The description comes from the registered-event map. An id that is not in the map gives
		// null, which is replaced by a fixed text before the event starts.
		String desc = BaiduRegisterEventConst.getGlobleTemMap().get(registeredEId);
		LogUtil.i(debug, TAG, "【BaiduStatUtil.onEventStart()】【string="+desc+",registeredEId="+registeredEId+"】");
		if(desc==null){
			desc = "暂无描述";
		}
		StatService.onEventStart(context, registeredEId, desc);
	}
	
	/**
	 * 当前方法放到onResume中使用，统计性能二
	 * @param context
	 * @param registeredEId		注册事件ID
	 * @param desc				事件描述
	 */
	public static void onEventStart(Context context, String registeredEId, String desc) {
		StatService.onEventStart(context, registeredEId, desc);
	}
	/**
	 * 当前方法放到onPause中使用，统计性能一
	 * @param context
	 * @param registeredEId		注册事件ID
	 */
	public static void onEventEnd(Context context, String registeredEId) {
		// The same fallback as onEventStart, so an id missing from the map ends the event with the
		// fixed text it started with.
		String desc = BaiduRegisterEventConst.getGlobleTemMap().get(registeredEId);
		LogUtil.i(debug, TAG, "【BaiduStatUtil.onEventEnd()】【string="+desc+",registeredEId="+registeredEId+"】");
		if(desc==null){
			desc = "暂无描述";
		}
		StatService.onEventEnd(context, registeredEId, desc);
	}
	
	/**
	 * 当前方法放到onPause中使用，统计性能二
	 * @param context
	 * @param registeredEId		注册事件ID
	 * @param desc				事件描述
	 */
	public static void onEventEnd(Context context, String registeredEId, String desc) {
		StatService.onEventEnd(context, registeredEId, desc);
	}

	/**
	 * 当前方法放到onResume中使用，统计次数：用法一(在该页面中注册事件，执行)
	 * @param context
	 * @param registeredEId		注册事件ID
	 * @param desc				事件描述
	 * @param count				事件次数
	 */
	public static void onEventCount(Context context, String registeredEId, String desc, int count) {
		LogUtil.i(debug,TAG,"【BaiduStatUtil.onEventCount()】【 Start】");
		// Passes the application context, so the stat call is never handed the calling activity.
		StatService.onEvent(context.getApplicationContext(), registeredEId, desc, count);
		LogUtil.i(debug,TAG, "【BaiduStatUtil.onEventCount()】【 End】");
	}
	
	/**
	 * 当前方法放到onResume中使用，统计次数：用法二(自动在BaiduRegisterEventConst中查询desc的值)
	 * @param context
	 * @param registeredEId		注册事件ID
	 */
	public static void onEventCount(Context context, String registeredEId) {

		String desc = BaiduRegisterEventConst.getGlobleTemMap().get(registeredEId);
		LogUtil.i(debug,TAG, "【BaiduStatUtil.onEventCount()】【string="+desc+",registeredEId="+registeredEId+"】");
		// Looks up the description the same way and counts one occurrence. A missing id is passed
		// on as a null description, with no fallback text.
		onEventCount(context.getApplicationContext(), registeredEId, desc, 1);
	}
	
	/**
	 * 当前方法放到onResume中使用，统计次数：用法三(在该页面中注册事件，执行)
	 * @param context
	 * @param registeredEId		注册事件ID
	 * @param desc				事件描述
	 */
	public static void onEventCount(Context context, String registeredEId, String desc) {
		LogUtil.i(debug,TAG,"【BaiduStatUtil.onEventCount()】【 Start】");
		StatService.onEvent(context.getApplicationContext(), registeredEId, desc, 1);
		LogUtil.i(debug,TAG, "【BaiduStatUtil.onEventCount()】【 End】");
	}

	/**
	 * 初始化页面的百度统计
	 * @param context
	 */
	public static void initBaiduAnalisyze(Context context) {
		LogUtil.i(debug,TAG, "【BaiduStatUtil.initBaiduAnalisyze()】【 Start】");
		// 初始化统计信息 ，必须设置参数
		StatService.setAppKey("YOUR_BAIDU_APP_KEY");		// 设置应用程序的key
		StatService.setAppChannel(context, "android", true);
		StatService.setSessionTimeOut(30);      // 设置允许用户两次启动应用程序的时间间隔
		StatService.setOn(context, 1);

		// Logs are queued with no extra delay and sent according to the APP_START strategy set
		// next.
		StatService.setLogSenderDelayed(0);
		StatService.setSendLogStrategy(context, SendStrategyEnum.APP_START, 0);
		// 在发布之前，修改为false关闭调试输出
		StatService.setDebugOn(debug);
		LogUtil.i(true,TAG, "【BaiduStatUtil.initBaiduAnalisyze()】【 End】");
	}

	/**
	 * 不测试时，将此代码去除
	 * @param context
	 * @param flag
	 */
	public static void setForTv(Context context,boolean flag){
		StatService.setForTv(context, flag);//tv应用需要开启
	}
}
