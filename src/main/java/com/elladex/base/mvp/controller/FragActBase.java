/*
 * Base FragmentActivity with the same EventBus lifecycle as ActBase, plus a theme hook and
 * fragment switching. onCreate calls setSubClassContext, falls back to this for mContext, calls
 * iniTheme and then registers mContext; onDestroy unregisters it. switchContent replaces the
 * fragment in a container, R.id.content_frame by default, and post sends ViewMessage objects to
 * the default bus.
 */
package com.elladex.base.mvp.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.calender.R;

import de.greenrobot.event.EventBus;

/**
 * 承载Fragment的页面基类：子类在setSubClassContext中指定mContext，mContext注册到EventBus接收消息
 * 
 */
public abstract class FragActBase extends FragmentActivity {

	protected FragmentActivity mContext;

	public abstract void setSubClassContext();

	public abstract void iniTheme();

	public abstract void refreshUI();

	public abstract void onEventMainThread(APIMessage apiMessage);

	public void onEventMainThread(ViewMessage viewMessage) {
	}

	protected abstract void onActivityResultCallback(int requestCode, int resultCode, Intent data);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubClassContext();
		if (mContext == null) {
			mContext = this;
		}
		// iniTheme runs after mContext is settled and before the page is registered for events.
		iniTheme();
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

	public void initView() {
	}

	public void post(ViewMessage viewMessage) {
		EventBus.getDefault().post(viewMessage);
	}

	/**
	 * 把内容区域换成fragment
	 */
	public void switchContent(FragBase fragment) {
		switchContent(R.id.content_frame, fragment);
	}

	public void switchContent(int containerId, FragBase fragment) {
		// replace removes any fragment in containerId before adding the new one; commit is
		// scheduled rather than immediate, and calling it after the activity has saved its state
		// makes it throw IllegalStateException.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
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
		// keeps its extras.
		intent.setClass(this, AbInnerUtil.parse(cls));
		startActivity(intent);
		// The transition is overridden right after startActivity so it applies to this launch.
		if (isAnim) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}
