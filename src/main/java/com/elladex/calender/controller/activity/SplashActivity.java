/*
 * Startup screen. It shows the splash layout, records a launch statistic and starts the push
 * service, using the api_key meta-data from the manifest. About a second later it opens
 * MainActivity and finishes. The delay is a GO_HOME message posted to mHandler in init and removed
 * again in onDestroy.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.elladex.calender.util.Utils;
import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.calender.R;
import com.elladex.calender.util.BaiduStatUtil;

public class SplashActivity extends ActBase{

	private final static String TAG = SplashActivity.class.getSimpleName();
	private final static boolean debug = true;

	/**
	 * Time in milliseconds between init and the switch to the main screen.
	 */
	private static final long SPLASH_DELAY_MILLIS = 1000;

	/**
	 * Message code that the handler turns into goHome; messages with other codes are not acted on.
	 */
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		//百度统计事件数
		BaiduStatUtil.onEventCount(this, "app_boot-应用启动次数");

		// Push: 以apikey的方式登录（登录类型 0），一般放在主Activity的onCreate中。
		// 这里把apikey存放于manifest文件中
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(SplashActivity.this, "api_key"));

		init();
	}


	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
     
            case GO_HOME:
                goHome();
                break;
     
                }
            super.handleMessage(msg);

        }  
    };

	
	private void init(){
       // The only place GO_HOME is sent; one second later, goHome runs unless onDestroy removed
       // the message first.
       mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}
 
	@Override
	protected void onDestroy() {
		// Leaving the splash before its delay (Back) opens no main screen.
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}

    /**
     * finish takes the splash off the back stack, so pressing Back on the main screen does not
     * return here.
     */
    private void goHome() {
		openAct(MainActivity.class,true);
                    finish();
    }	

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {

	}

	@Override
	public void refreshUI() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}
}
