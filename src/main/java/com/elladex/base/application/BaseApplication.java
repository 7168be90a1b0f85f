/*
 * Application base that starts app setup from onCreate through startInitApp. startInitApp runs the
 * abstract setup steps in a fixed order: XML, database, error log listener, alarm, then main.
 */
package com.elladex.base.application;

import com.baidu.frontia.FrontiaApplication;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean
public abstract class BaseApplication extends FrontiaApplication{
	private final static String TAG = BaseApplication.class.getSimpleName();
	private final static boolean debug = true;
	
	protected abstract void initXml();
	
	protected abstract void initDataBase();
	
	@Background
	protected abstract void startAlarm();
	
	protected abstract void setOnErrorLogListener();
	
	@UiThread
	protected abstract void main();

	@Override
	public void onCreate() {
		super.onCreate();
		startInitApp();
	}
	
	@Background
	public void startInitApp(){
		// Subclasses supply each step, and this is the only order in which they are called; main()
		// always comes last.
		initXml();
		initDataBase();
		setOnErrorLogListener();
		startAlarm();
		main();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
}
