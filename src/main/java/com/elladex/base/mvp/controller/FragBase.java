/*
 * Base Fragment that registers mContext on the default EventBus in onCreate and unregisters it in
 * onDestroy, after letting the subclass pick mContext and apply its theme. It also posts
 * ViewMessage objects and starts activities from the hosting activity, applying the optional slide
 * transition to that activity.
 */
package com.elladex.base.mvp.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.calender.R;

import de.greenrobot.event.EventBus;

/**
 * Fragment基类：子类在setSubClassContext中指定mContext，mContext注册到EventBus接收消息
 * 
 */
public abstract class FragBase extends Fragment {

	protected Fragment mContext;

	public abstract void setSubClassContext();

	public abstract void iniTheme();

	public abstract void onEventMainThread(APIMessage apiMessage);

	public void onEventMainThread(ViewMessage viewMessage) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSubClassContext();
		if (mContext == null) {
			mContext = this;
		}
		iniTheme();
		if (!EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().register(mContext);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().unregister(mContext);
		}
	}

	public void post(ViewMessage viewMessage) {
		EventBus.getDefault().post(viewMessage);
	}

	/**
	 * 打开页面
	 * @param isAnim 是否使用切换动画
	 */
	public void openAct(Class<?> cls, boolean isAnim) {
		openAct(new Intent(), cls, isAnim);
	}

	public void openAct(Intent intent, Class<?> cls, boolean isAnim) {
		// The methods that launch through getActivity() need the fragment to be attached, since
		// getActivity() is null otherwise.
		intent.setClass(getActivity(), AbInnerUtil.parse(cls));
		startActivity(intent);
		anim(isAnim);
	}

	public void openActForResult(Class<?> cls, int requestCode, boolean isAnim) {
		// Starting through the fragment delivers the result to this fragment's onActivityResult.
		Intent intent = new Intent(getActivity(), AbInnerUtil.parse(cls));
		openActForResult(intent, requestCode);
		anim(isAnim);
	}

	/**
	 * Subclasses can start a prepared intent here; this path applies no transition.
	 */
	protected void openActForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	private void anim(boolean isAnim) {
		if (isAnim) {
			// The transition is set on the hosting activity, because Fragment has no
			// overridePendingTransition.
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

}
