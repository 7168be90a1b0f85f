/*
 * Application entry point that, in onCreate, records the screen size and itself as the static
 * instance, then starts the image cache, push work keyed by the "api_key" manifest meta-data, the
 * mission alert and analytics. The BaseApplication hooks it overrides create the local data model,
 * the shared-preferences helper, the exception handler and the heartbeat alarm, and main starts
 * AppService in foreground mode. Activities register themselves in a static weak list so that
 * killApp can finish them all, clear the caches and EventBus state, and end the process. Login
 * fields are stored and removed through SharedXmlUtil under fixed keys.
 */
package com.elladex.calender.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.elladex.calender.util.Utils;
import com.elladex.base.application.BaseApplication;
import com.elladex.base.log.ExceptionHandler;
import com.elladex.base.log.HandleExceptionCallBack;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.AppConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.service.AppService;
import com.elladex.calender.util.AlarmUtil;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EApplication;

@EApplication
public class CustomApplication extends BaseApplication implements
		HandleExceptionCallBack, AppConster, APIEventConster, ViewEventConster {
	/**
	 * Passed to every LogUtil call in this class as its on/off switch.
	 */
	private static final boolean debug = true;
	private static final String TAG = CustomApplication.class.getSimpleName();
	public SharedXmlUtil mSharedXmlUtil;
	/**
	 * Assigned only in onCreate, so getInstance returns null before then, and killApp would fail
	 * at releaseAppMemory.
	 */
	private static CustomApplication _sRootApp;
	/**
	 * Filled in onCreate from getPackageName(); it is null before that, and SCREEN_WIDTH and
	 * SCREEN_HEIGHT stay 0 until then.
	 */
	public static String PAKAGE_NAME;
	/**
	 * 屏幕宽度
	 */
	public static int SCREEN_WIDTH;
	/**
	 * 屏幕高度
	 */
	public static int SCREEN_HEIGHT;

	/**
	 * Created by initDataBase, so it is null until BaseApplication runs that hook.
	 */
	public LocalDataModel mLocalDataModel;

	/**
	 * Holds only activities passed to regiterOpenedActivity, weakly, so a destroyed one can be
	 * freed. killApp empties it and then replaces it with a new list.
	 */
	public static List<WeakReference<Activity>> _sOpenedActivitys = new ArrayList<WeakReference<Activity>>();

	public static CustomApplication getInstance() {
		return _sRootApp;
	}

	/**
	 * Set by setOnErrorLogListener; getExceptionHandler returns null before that hook has run.
	 */
	private ExceptionHandler mExceptionHandler;

	private void initBaiduAnalisyze() {
		BaiduStatUtil.initBaiduAnalisyze(this);
	}

	/**
	 * 结束app
	 */
	public static void killApp() {
		// 清除内存中的image数据。
		ImageloadUtil.clearAllImageCache();
		if (_sOpenedActivitys != null) {
			for (int i = 0; i < _sOpenedActivitys.size(); i++) {
				// A destroyed activity may already be freed; it needs no finish.
				Activity activity = _sOpenedActivitys.get(i).get();
				if (activity != null) {
					activity.finish();
				}
			}
			_sOpenedActivitys.clear();
			_sOpenedActivitys = null;
			// A fresh empty list replaces the old one, so any later registrations start from
			// nothing.
			_sOpenedActivitys = new ArrayList<WeakReference<Activity>>();
		}
		// 清除内存中注册的EventBus信息
		EventBus.clearCaches();
		EventBus.clearSkipMethodNameVerifications();
		// Needs _sRootApp, so killApp must not run before onCreate has set it.
		_sRootApp.releaseAppMemory();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 把程序中操作的Activity放入静态列表
	 */
	public static void regiterOpenedActivity(Activity activity) {
		// Registering the same activity twice adds two entries, and killApp then calls finish on
		// it twice.
		_sOpenedActivitys.add(new WeakReference<Activity>(activity));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Screen size is read once at start-up from the application context's display metrics, so
		// SCREEN_WIDTH and SCREEN_HEIGHT keep the values of the orientation in effect then.
		DisplayMetrics dm = getApplicationContext().getResources()
				.getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		// Must come before the next line, which reaches the package name through getInstance().
		_sRootApp = this;
		PAKAGE_NAME = getInstance().getPackageName();
		ImageloadUtil.initImageCacheFramework();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		LogUtil.d(debug, TAG, "【CustomApplication.CustomApplication()1】" + "【 info=info】");
		// The key is read from the manifest meta-data entry named api_key.
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
		LogUtil.d(debug, TAG, "【CustomApplication.CustomApplication()2】" + "【 info=info】");
		// Sets the mission alert through the MissionPresenter singleton, which is bound to the
		// application context.
		MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
		initBaiduAnalisyze();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Frees only the in-memory images when the system reports low memory; other caches are
		// kept.
		ImageloadUtil.clearAllImageCache();
	}

	public void releaseAppMemory() {
		// Runs on a new thread so that the process query and the kills do not block the caller,
		// and it returns at once.
		new Thread() {
			public void run() {
				ActivityManager activityManger = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> list = activityManger
						.getRunningAppProcesses();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						ActivityManager.RunningAppProcessInfo apinfo = list
								.get(i);

						String[] pkgList = apinfo.pkgList;
						// A larger importance number means less important, so only processes
						// ranked below foreground are touched; each package in their pkgList is
						// restarted and has its background processes killed.
						if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							// 只须要kill该进程的所有包的pkgList。
							for (int j = 0; j < pkgList.length; j++) {
								activityManger.restartPackage(pkgList[j]);
								activityManger
										.killBackgroundProcesses(pkgList[j]);
							}
						}
						// Requested once per listed process, whether or not that process was
						// touched.
						System.gc();
					}
				}
			};
		}.start();
	}

	/**
	 * Token, user id and user name are always written. The password and the remember_user flag are
	 * written only when isSavePwd is true, so a password saved earlier remains if a later call
	 * passes false.
	 */
	public void saveLoginInfo(UserInfo userInfo, boolean isSavePwd) {
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(this);
		sharedXmlUtil.write("userToken", userInfo.getToken());
		sharedXmlUtil.write("userId", userInfo.getUser_id());
		sharedXmlUtil.write("userName", userInfo.getUsername());
		if (isSavePwd) {
			sharedXmlUtil.write("userPass", userInfo.getPassword());
			sharedXmlUtil.write("remember_user", true);
		}
	}

	/**
	 * Removes the four credential keys but leaves remember_user and isLogin in place.
	 */
	public void deleteLoginInfo() {
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(this);
		sharedXmlUtil.delete("userToken");
		sharedXmlUtil.delete("userId");
		sharedXmlUtil.delete("userName");
		sharedXmlUtil.delete("userPass");
	}

	public void deleteLoginToken() {
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(this);
		sharedXmlUtil.delete("userToken");
		// Read back after the delete, so the logged token is whatever remains under that key.
		String token = sharedXmlUtil.read("userToken", "");
		sharedXmlUtil.delete("isLogin");
		LogUtil.i(debug, TAG, "【CustomApplication.deleteLoginToken()】" + "【token="
				+ token + "】");
	}

	@Override
	protected void initDataBase() {
		// BaseApplication hook; the LocalDataModel singleton is given the application context.
		mLocalDataModel = LocalDataModel.getInstance(getApplicationContext());
	}

	@Override
	protected void setOnErrorLogListener() {
		mExceptionHandler = ExceptionHandler.getInstanceMyExceptionHandler(getApplicationContext());
		// Registers this object as the handler's listener; callback below is what it receives.
		mExceptionHandler.setUnCatchableAcceptListioner(this);
	}

	public ExceptionHandler getExceptionHandler() {
		return mExceptionHandler;
	}

	@Override
	public void callback(Throwable ex) {
		// Only logs a fixed message; the Throwable itself is not recorded.
		LogUtil.e(debug, TAG, "【NeoApplication.callback()】" + "【 info=info】");
	}

	@Override
	protected void initXml() {
		mSharedXmlUtil = new SharedXmlUtil(getApplicationContext());
	}

	@Override
	protected void startAlarm() {
		AlarmUtil.getAlarmInstance(getApplicationContext()).startBeatHeartAlarm();
	}

	@Override
	protected void main() {
		// Base-class hook; starting the service in foreground mode is all it does here.
		startForegroundAppService();
	}

	/**
	 * 向AppService发送后台模式指令
	 */
	public void stopBackgroundAppService() {
		LogUtil.i(debug, TAG, "【RootApp.stopBackgroundAppService()】" + "【 Start】");
		// Delivers the BACKGROUND action to AppService through startService, which also creates
		// the service if it is not running; what the mode means depends on how AppService handles
		// that action.
		Intent intent = new Intent("com.elladex.calender.BACKGROUND");
		intent.setClass(this, AppService.class);
		startService(intent);
		LogUtil.i(debug, TAG, "【RootApp.stopBackgroundAppService()】" + "【 End】");
	}

	/**
	 * 启动前台服务
	 */
	public void startForegroundAppService() {
		LogUtil.i(debug, TAG, "【RootApp.startForegroundAppService()】" + "【 Start】");
		// Same delivery with the FOREGROUND action, but the target class comes from
		// AbInnerUtil.parse rather than from AppService.class directly.
		Intent intent = new Intent("com.elladex.calender.FOREGROUND");
		intent.setClass(this, AbInnerUtil.parse(AppService.class));
		startService(intent);
		LogUtil.i(debug, TAG, "【RootApp.startForegroundAppService()】" + "【 End】");
	}

	/**
	 * 停止服务
	 */
	public void stopAppService() {
		// stopService with an intent for the same class ends the service regardless of which
		// action started it.
		stopService(new Intent(this, AbInnerUtil.parse(AppService.class)));
	}

}
