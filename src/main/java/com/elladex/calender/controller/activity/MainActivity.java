/*
 * Hosts one content frame, swaps fragments into it, and owns a left sliding menu and the share
 * entry points. Once views are injected, main sets up ShareSDK, the preferences helper and the
 * menu, picks the first fragment from stored login flags, and adds a layout listener that resizes
 * the menu. Navigation arrives as ViewMessage events on the main thread, and onEventMainThread
 * maps each event id to a helper that instantiates a fragment class via AbInnerUtil.parse and
 * hands it to switchContent. Share results reach the PlatformActionListener callbacks, which pass
 * a Message with this activity as callback to UIHandler so handleMessage can close the popup.
 * onDestroy undoes the ShareSDK start and the menu's bus registration.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.fragment.CalendarActFrag;
import com.elladex.calender.controller.fragment.CheckListActFrag;
import com.elladex.calender.controller.fragment.CircleActFrag;
import com.elladex.calender.controller.fragment.ContactFrag;
import com.elladex.calender.controller.fragment.HomeFrag;
import com.elladex.calender.controller.fragment.LogingActFrag;
import com.elladex.calender.controller.fragment.MsgContentFrag;
import com.elladex.calender.controller.fragment.ReceivingTaskFrag;
import com.elladex.calender.controller.fragment.RegisterActFrag;
import com.elladex.calender.controller.fragment.RetrievepasswordActFrag;
import com.elladex.calender.controller.fragment.SettingActFrg;
import com.elladex.calender.controller.fragment.TemplateFrag;
import com.elladex.calender.controller.fragment.UserInfoFrag;
import com.elladex.calender.db.bean.NotificaBean;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.view.MainSlidingMenu;
import com.elladex.calender.weixin.api.WeixinShareManager;
import com.elladex.calender.weixin.bean.ShareContentWebpage;
import com.example.sharesdk.ShareModel;
import com.example.sharesdk.SharePopupWindow;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.WindowFeature;

@EActivity(R.layout.activity_main)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class MainActivity extends FragActBase implements
		APIEventConster, SlidingMenuConster, PlatformActionListener, Handler.Callback {
	/**
	 * Passed as the first argument of every LogUtil.i call in this class, so it alone decides
	 * whether those lines are logged.
	 */
	private final static boolean debug = true;

	private final static String TAG = MainActivity.class.getSimpleName();



	/**
	 * Runs for each broadcast with the action "beat_reapt" while the receiver is registered, and
	 * only logs the intent.
	 */
	@Receiver(
			actions = {
					"beat_reapt" })
	void receiveredHeartBeat(Intent intent) {
		
		LogUtil.i(debug, TAG, "【MainActivity.receiveredHeartBeat()】【intent=" + intent
				+ "】");
	}

	/**
	 * Order matters here: mXmlUtil must exist before initFragment reads the login flags, and
	 * ShareSDK.initSDK is paired with ShareSDK.stopSDK in onDestroy.
	 */
	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(MainActivity.this, "MainActivity-主Activity");
		
		// 初始化分享SDK
		ShareSDK.initSDK(this);
		mXmlUtil = new SharedXmlUtil(mContext);
		initSildingMenu();
		initFragment();
		
		//设置布局改变监听事件
		setContentViewChangedListener();
	}

	/** 当前Activity的弱引用 */
	WeakReference<MainActivity> _WeakReference;
	/** 侧滑菜单view */
	private SlidingMenu _SlidingMenu;
	/** 侧滑菜单内容管理 */
	MainSlidingMenu _MainSlidingMenu;

	/**
	 * Touch mode NONE means the menu never opens by swiping; it moves only through toggle,
	 * showContent or the layout listener. MainSlidingMenu.init gets the inflated menu view so it
	 * can fill and drive it.
	 */
	void initSildingMenu() {
		_WeakReference = new WeakReference<MainActivity>(this);
		// configure the SlidingMenu
		_SlidingMenu = new SlidingMenu(this);
		// 设置侧滑菜单方向
		_SlidingMenu.setMode(SlidingMenu.LEFT);
		// 设置滑动方式：禁止手势滑出菜单
		_SlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		// 设置阴影
		_SlidingMenu.setShadowWidth(0);
		// The menu width comes from screen height rather than width; see getMenuWidth for the
		// rounding.
		int menuWidth = getMenuWidth();
		// 设置菜单宽度
		_SlidingMenu.setBehindWidth(menuWidth);
		// 设置渐入渐出的动画效果
		_SlidingMenu.setFadeDegree(0.5f);
		// 关闭渐入渐出效果
		_SlidingMenu.setFadeEnabled(false);
		// 设置菜单
		_SlidingMenu.setMenu(R.layout.ui_menu_layout_left);
		// 设置侧滑菜单附加在Activity上面还是内容上
		_SlidingMenu.attachToActivity(_WeakReference.get(),
				SlidingMenu.SLIDING_CONTENT);
		_MainSlidingMenu = MainSlidingMenu.init(_WeakReference.get(),
				_SlidingMenu.getMenu(), _SlidingMenu);
	}
	
	/**
	 * 获取侧滑菜单的宽度：去掉标题栏后屏幕高度的六分之一，向上取整
	 */
	private int getMenuWidth() {
		// Example: with a 1920 px screen and 55 dp converting to 165 px, the difference 1755
		// divided by 6 gives 292 with remainder 3, so the width becomes 293.
		int titleHeight = 55;
		int screenHeight = AbScreenUtil.getScreenHeight(this);
		
		int tbheight = AbScreenUtil.dp2px(this, titleHeight);
		int menuWidth = (screenHeight - tbheight) / 6;
		if ((screenHeight - tbheight) % 6 != 0) {
			menuWidth += 1;
		}
		return menuWidth;
	}
	
	
	/**
	 * Last decor height seen by the layout listener; starting at 0 means the first layout pass
	 * always counts as a change.
	 */
	int oldHeight = 0;
	int newHeight = 0;
	private void setContentViewChangedListener(){
		// 布局高度变化（如键盘显示和隐藏）时重新设置菜单宽度并收起菜单
		decorView = getWindow().getDecorView();
		ViewTreeObserver viewTreeObserver = decorView.getViewTreeObserver();
		// 绑定监听事件
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Global layout fires often, so work is done only when the measured height differs
				// from the last one, for example when the keyboard shows or hides; each change
				// recomputes the width and closes the menu.
				newHeight = decorView.getMeasuredHeight();
				if (oldHeight != newHeight) {
					LogUtil.i(debug, TAG, "measuredHeight="
							+ decorView.getMeasuredHeight() + "===oldHeight="
							+ oldHeight);
					oldHeight = newHeight;
					int menuWidth = getMenuWidth();
					if (_SlidingMenu != null) {
						_SlidingMenu.setBehindWidth(menuWidth);
						_SlidingMenu.showContent();
					}
				}
			}
		});
	}

	/** XML读写工具类 */
	private SharedXmlUtil mXmlUtil;
	View decorView;

	/**
	 * 初始化fragment
	 */
	private void initFragment() {
		// Cached in the isLogin field; the token-expired branch reads the preference again instead
		// of this cached value.
		isLogin = mXmlUtil.read("isLogin", false);
		// A tap on a push notification (BaiduPushReceiver writes "Notifi") opens the message center.
		if (isLogin && mXmlUtil.read("Notifi", false)) {
			switchMsgContent();
		} else if (isLogin) {
			switchHome();
		} else {
			switchLogin();
		}
	}

	/**
	 * 切换到主页
	 */
	private void switchHome() {
		// Every switch helper follows this shape: build the fragment class, instantiate it, hand
		// it to switchContent. Any failure is printed and swallowed, so the current fragment stays
		// on screen.
		try {
			HomeFrag fragment = (HomeFrag) AbInnerUtil.parse(HomeFrag.class)
					.newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setSubClassContext() {
		// mContext is the context later used for preferences, toasts, dialogs and the Weixin share
		// manager.
		mContext = this;
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		LogUtil.i(debug, TAG, "【MainActivity.onEventMainThread()】【viewMessage="
				+ viewMessage + "】");
		// Event ids from ViewEventConster and from the implemented constant interfaces share one
		// switch, so each id must stay unique across them; unknown ids are ignored.
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_REGISTER://切换到注册页面
			switchRegister();
			break;
		case ID_SETTING://切换到设置页面
			switchSetting();
			break;
		// ID_LOGIN opens UserInfoFrag through switchCount, while VIEWEVENT_LOGIN below opens the
		// login page.
		case ID_LOGIN://切换到个人计数页面
			switchCount();
			break;
		case ViewEventConster.VIEWEVENT_LOGIN://切换到登录页面
			switchLogin();
			break;
		case ViewEventConster.VIEWEVENT_TOKEN_EXPIRED://登录过期：删除登录信息，重新打开主页面（显示登录页面）
			// Restarting the task reaches the login page whichever screen is showing; only the
			// first expired reply of a session restarts it.
			if (mXmlUtil.read("isLogin", false)) {
				CustomApplication.getInstance().deleteLoginToken();
				openAct(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
						MainActivity.class, false);
			}
			break;
		case ViewEventConster.VIEWEVENT_RETRIEVER://切换到找回密码页面
			switchRetriever();
			break;
		case ViewEventConster.VIEWEVENT_LOGIN_OUT://切换到登录页面
			switchLogin();
			break;
		case ViewEventConster.VIEWEVENT_MONTH://切换到月历页面
			switchMonth();
			break;
		case ID_MY_HOME://切换到首页
			LogUtil.i(debug, TAG, "【MainActivity.onEventMainThread()】【 ID_MY_HOME】");
			switchHome();
			break;
		case VIEWMESSAGE_NAMECHANGED://刷新用户信息
			_MainSlidingMenu.initUserInfo();
			break;
		case ViewEventConster.VIEWEVENT_MENU://关掉侧滑菜单
			// User info is reloaded before toggling; toggle closes the menu if it is open and
			// opens it otherwise.
			_MainSlidingMenu.initUserInfo();
			toggleMenu();
			break;
		case ID_RECEIVING_TASK:  //切换到我的接任务页面
			LogUtil.i(debug, TAG, "【MainActivity.onEventMainThread()】【 ID_RECEIVING_TASK】");
			switReceiveTask();
			break;
		case ID_MY_CONTACT://切换到联系人页面
			LogUtil.i(debug, TAG, "【MainActivity.onEventMainThread()】【 ID_MY_CONTACT】");
			switchContacts();
			break;
		case ID_MY_CHECKLIST://切换到待办任务页面
			switchCheckList();
			break;
		case ID_MY_CIRCLE://切换到朋友圈页面
			switchCircle();
			break;
		case ID_SHARE://弹出分享窗口
			// A new popup is built on each share event and kept in share so onResume and
			// handleMessage can dismiss it; content comes from the text, imageurl, title and url
			// fields.
			share = new SharePopupWindow(this);
			share.setPlatformActionListener(this);
			ShareModel model = new ShareModel();
			model.setImageUrl(imageurl);
			model.setText(text);
			model.setTitle(title);
			model.setUrl(url);
			share.initShareParams(model);
			share.showShareWindow();
			// The popup is centred over the content frame view.
			share.showAtLocation((View) findViewById(R.id.content_frame), Gravity.CENTER, 0, 0);
			break;
		case ID_MY_CHECKLIST_TEMPLATE://切换到任务模板页面
			try {
				TemplateFrag fragment = (TemplateFrag) AbInnerUtil.parse(TemplateFrag.class).newInstance();
				switchContent(fragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ID_MSG_CONTENT://切换到消息内容页面
			LogUtil.i(debug, TAG, "【MainActivity.onEventMainThread()】【 ID_MSG_CONTENT】");
			// The bean is posted as VIEWEVENT_NOTIFI_POST before the message fragment is created; with null
			// data only the switch happens. The cast assumes the sender put a NotificaBean in
			// data.
			if(viewMessage.data != null){
				NotificaBean notificaBean = (NotificaBean) viewMessage.data;
				EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_NOTIFI_POST,notificaBean));
			}
			switchMsgContent();
			break;
		default:
			break;
		}
	}

	/**
	 * 切换到朋友圈页面
	 */
	private void switchCircle(){
		try {
			CircleActFrag fragment = (CircleActFrag) AbInnerUtil.parse(CircleActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 切换到我的待办任务页面
	 */
	private void switchCheckList() {
		try {
			CheckListActFrag fragment = (CheckListActFrag) AbInnerUtil.parse(CheckListActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到我的接任务页面
	 */
	private void switReceiveTask(){
		try {
			ReceivingTaskFrag fragment = (ReceivingTaskFrag) AbInnerUtil.parse(ReceivingTaskFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到评论列表页面
	 */
	private void switchMsgContent(){
		try {
			MsgContentFrag fragment = (MsgContentFrag) AbInnerUtil.parse(MsgContentFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 切换到月历页面
	 */
	private void switchMonth() {
		try {
			CalendarActFrag fragment = (CalendarActFrag) AbInnerUtil.parse(
					CalendarActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换到登录页面
	 */
	private void switchLogin() {
		try {
			LogingActFrag fragment = (LogingActFrag) AbInnerUtil.parse(
					LogingActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 切换到联系人页面
	 */
	private void switchContacts(){
		try {
			ContactFrag fragment = (ContactFrag) AbInnerUtil.parse(ContactFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void switchRegister() {
		try {
			RegisterActFrag fragment = (RegisterActFrag) AbInnerUtil.parse(
					RegisterActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 打开关闭menu */
	private void toggleMenu() {
		// Relies on initSildingMenu having run, since _SlidingMenu is not null-checked here.
		_SlidingMenu.toggle();
	}

	private void switchRetriever() {
		try {
			RetrievepasswordActFrag fragment = (RetrievepasswordActFrag) AbInnerUtil
					.parse(RetrievepasswordActFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void switchSetting() {
		try {
			SettingActFrg fragment = (SettingActFrg) AbInnerUtil.parse(
					SettingActFrg.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void switchCount() {
		try {
			UserInfoFrag fragment = (UserInfoFrag) AbInnerUtil.parse(
					UserInfoFrag.class).newInstance();
			switchContent(fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean isLogin;

	/**
	 * 选择微信分享方式（朋友圈或好友）
	 */
	private void selectShare() {
		// With no network only a toast is shown; otherwise a non-cancelable dialog offers three
		// tiles, so back or outside taps do not close it and only a tile does.
		boolean isConnect = NetUtil.isConnect(mContext);
		if (!isConnect) {
			ToastUtil.shortShow(mContext, "当前无网络，不能分享。");
		} else {
			final View dialogView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_share_weixin, null);
			final AlertDialog dialog = new AlertDialog.Builder(mContext)
					.create();
			dialog.setView(dialogView);
			dialog.show();
			dialog.setCancelable(false);
			Window dswWindow = dialog.getWindow();
			// The window's content view is replaced with the same layout, and the tiles are looked
			// up in the window rather than in dialogView.
			dswWindow.setContentView(R.layout.dialog_share_weixin);
			RelativeLayout dswCircle = (RelativeLayout) dswWindow
					.findViewById(R.id.dswCircle);
			RelativeLayout dswFriends = (RelativeLayout) dswWindow
					.findViewById(R.id.dswFriends);
			RelativeLayout dswCancel = (RelativeLayout) dswWindow
					.findViewById(R.id.dswCancel);
			dswCircle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Scene 1 is sent for the circle tile and scene 0 for the friends tile; each
					// tile dismisses the dialog after starting the share.
					shareWeinxin(1);
					dialog.dismiss();
				}
			});
			dswFriends.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareWeinxin(0);
					dialog.dismiss();
				}
			});
			dswCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * 分享网页到微信
	 */
	private void shareWeinxin(int scene) {
		AbImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.app_icon));
		// The web page carries a fixed title, text, link and the app icon as its picture; the
		// manager is created from this activity and its launching intent.
		ShareContentWebpage webPage = new ShareContentWebpage();
		webPage.setTitle("亲，推荐你使用“道道”，很好用哦！");
		webPage.setContent("道道下载链接分享");
		webPage.setUrl("http://www.calendar-app.example/api/instruction");
		webPage.setPicResource(R.drawable.app_icon);
		WeixinShareManager manager = WeixinShareManager.getInstance(mContext,
				mContext.getIntent());
		manager.shareByWeixin(webPage, scene);
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void iniTheme() {

	}

	/**
	 * 上次按返回键的时间，2秒内再次按返回键退出应用
	 */
	private long mkeyTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Pressing back more than 2000 ms after the last recorded press only records the time
			// and shows a hint; a second press within 2000 ms finishes the activity. Example:
			// presses at t and t plus 1500 ms exit, presses at t and t plus 2500 ms show the hint
			// twice.
			if ((System.currentTimeMillis() - mkeyTime) > 2000) {
				mkeyTime = System.currentTimeMillis();
				ToastUtil.shortShow(mContext, R.string.press_again_exit);
			} else {
				finish();
			}
			// Back never reaches super.onKeyDown here, so the default back handling is skipped for
			// this key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private SharePopupWindow share;

	@Override
	protected void onResume() {
		super.onResume();
		// Closes any share popup left open when the user returns, for example from the app chosen
		// to share to.
		if (share != null) {
			share.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		// The menu registered itself on the bus in initSildingMenu.
		EventBus.getDefault().unregister(_MainSlidingMenu);
	}

	/**
	 * Default content for the share popup built in the ID_SHARE branch.
	 */
	private String text = "好东西，要分享！向大家推荐＃易活APP＃，事件闹钟提醒，待办任务，任务模板，样样齐全，日常生活必备APP，赶快下载吧！";
	private String imageurl = "http://203.0.113.10/Public/img/logo108.png";
	private String title = "易活APP-分享精彩生活";
	private String url = "http://www.calendar-app.example/";

	@Override
	public boolean handleMessage(Message msg) {
		// Only onError sets what to 1, so only a failed share shows a toast; cancel and complete
		// leave what at 0 and just close the popup.
		if (msg.what == 1) {
			Toast.makeText(MainActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}
		if (share != null) {
			share.dismiss();
		}
		return false;
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		Message msg = new Message();
		msg.what = 0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		Message msg = new Message();
		// Success is marked in arg1 rather than what, so handleMessage treats it like a cancel and
		// shows no toast.
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Message msg = new Message();
		msg.what = 1;
		UIHandler.sendMessage(msg, this);
	}

}
