/*
 * Base activity that ties a page to the default EventBus and to two broadcasts declared with
 * @Receiver. onCreate first lets the subclass pick mContext through setSubClassContext, falling
 * back to the activity itself, then registers that object so its onEventMainThread overloads
 * receive APIMessage and ViewMessage posts; onDestroy unregisters the same object. Results of
 * started activities are forwarded to onActivityResultCallback. A time_to_refresh broadcast calls
 * refreshUI, and a connectivity change starts an upload through UapdateEventUtil when NetUtil
 * reports a connection.
 */
package com.elladex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.calender.R;
import com.elladex.calender.util.UapdateEventUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;

/**
 * 页面基类：子类在setSubClassContext中指定mContext，mContext注册到EventBus接收消息
 * 
 */
@EActivity
public abstract class ActBase extends Activity {

	/**
	 * The object registered on EventBus; it must stay the same between onCreate and onDestroy so
	 * that the unregister matches the register.
	 */
	protected Activity mContext;
	public int count;

	/**
	 * 子类在此指定mContext
	 */
	public abstract void setSubClassContext();

	public abstract void refreshUI();

	/**
	 * 处理网络请求返回的消息
	 */
	public abstract void onEventMainThread(APIMessage apiMessage);

	/**
	 * 处理界面消息
	 */
	public void onEventMainThread(ViewMessage viewMessage) {
	}

	protected abstract void onActivityResultCallback(int requestCode, int resultCode, Intent data);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setSubClassContext runs before the null check, so a subclass that leaves mContext unset
		// gets the activity itself.
		setSubClassContext();
		if (mContext == null) {
			mContext = this;
		}
		// EventBus rejects registering the same subscriber twice, so the check skips an mContext
		// that is already on the bus.
		if (!EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().register(mContext);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().unregister(mContext);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResultCallback(requestCode, resultCode, data);
	}

	/**
	 * 打开页面
	 * @param isAnim 是否使用切换动画
	 */
	public void openAct(Class<?> cls, boolean isAnim) {
		openAct(new Intent(), cls, isAnim);
	}

	public void openAct(Intent intent, Class<?> cls, boolean isAnim) {
		// The target component is whatever AbInnerUtil.parse returns for cls; the caller's intent
		// keeps its extras and flags.
		intent.setClass(this, AbInnerUtil.parse(cls));
		startActivity(intent);
		// The transition is overridden right after startActivity, the point at which Android
		// applies it to this launch.
		anim(isAnim);
	}

	public void openActForResult(Class<?> cls, int requestCode, boolean isAnim) {
		openActForResult(new Intent(), cls, requestCode, isAnim);
	}

	public void openActForResult(Intent intent, Class<?> cls, int requestCode, boolean isAnim) {
		intent.setClass(this, AbInnerUtil.parse(cls));
		startActivityForResult(intent, requestCode);
		anim(isAnim);
	}

	private void anim(boolean isAnim) {
		if (isAnim) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * 后台定时刷新
	 */
	@Receiver(actions = "time_to_refresh")
	public void receivedBackgroundTime(Intent intent) {
		// Subclasses reload their data or views here on each time_to_refresh broadcast.
		refreshUI();
	}

	/**
	 * 网络状态改变：联网时上传离线保存的事件
	 */
	@Receiver(actions = "android.net.conn.CONNECTIVITY_CHANGE")
	public void receivedConnectivity(Intent intent) {
		// Connectivity broadcasts also arrive when the network drops, so the upload runs only when
		// NetUtil reports a connection.
		if (NetUtil.isConnect(this)) {
			UapdateEventUtil.updateEvents(this);
		}
	}

}
