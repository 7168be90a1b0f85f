/*
 * Base for activities that get API results from the default EventBus. onCreate registers one
 * subscriber, and the back key, finish() and onDestroy each unregister it. Subclasses pick the
 * subscriber in setEventBusContext, handle results in onEventMainThread and redraw in refreshUI.
 */
package com.elladex.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.utils.LogUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;

/**
 * 封装处理由EventBus驱动的页面
 * 
 */
@EActivity
public abstract class ActBaseEventBus extends ActBase implements APIEventConster{
	
	private static final String	TAG			= ActBase.class.getSimpleName();
	private static final boolean	debug	= true;
	
	/** 用来判断用户是否点击左右箭头的值 **/
	protected static final int	RIGHT	= 0;
	protected static final int	LEFT		= 1;
	
	/**
	 * 子类在此指定注册到EventBus的上下文mContext <br />
	 * 如果未指定, 则使用当前Activity注册 <br />
	 */
	public abstract void setEventBusContext();
	
	/** 注册到EventBus的上下文, 同一上下文只注册一次 */
	protected Activity mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// This runs before the null check, so a subclass may set mContext to another Activity.
		// Only when mContext is left null is this activity registered.
		setEventBusContext();
		LogUtil.i(debug, TAG, "【ActBase.onCreate()】【mContext=" + mContext + "】");
		if (mContext == null){
			mContext = this;
		}
		count = 0;
		//判斷是否已經註冊，避免重複註冊
		if (!EventBus.getDefault().isRegistered(mContext)){
			EventBus.getDefault().register(mContext);
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Each of the three unregister points checks first. Whichever runs first does the work,
		// and the later ones do nothing.
		if (EventBus.getDefault().isRegistered(mContext)){
			EventBus.getDefault().unregister(mContext);
		}
		System.gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// This unregisters before the key is passed on, so results posted after back is
			// pressed no longer reach this subscriber.
			if (EventBus.getDefault().isRegistered(mContext)){
				EventBus.getDefault().unregister(mContext);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish(){
		super.finish();
		if (EventBus.getDefault().isRegistered(mContext)){
			EventBus.getDefault().unregister(mContext);
		}
	}
	
	/**
	 * 处理由POST事件过来的数据<br/>
	 * @param messager 事件数据
	 */
	@Override
	public abstract void onEventMainThread(APIMessage messager);
	
	@Override
	public abstract void refreshUI();
	
}
