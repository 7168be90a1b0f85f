/*
 * Runs as a started service that can move itself to the foreground by posting an ongoing
 * notification whose tap reopens the app's launcher activity, and can leave that state again. Both
 * start entry points pass the intent to handleCommand. handleCommand ignores intents that are null
 * or have no action. ACTION_FOREGROUND posts the notification and enters foreground state, and
 * ACTION_BACKGROUND reverses it. The app name resource id serves as the notification id, and
 * onDestroy also leaves foreground state so the notification does not outlive the service.
 */
package com.elladex.calender.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elladex.calender.R;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.Receiver;

@EService
public class AppService extends Service {

	/**
	 * Action strings compared against the incoming intent's action in handleCommand; any other
	 * action is ignored.
	 */
	public static final String ACTION_FOREGROUND = "com.elladex.calender.FOREGROUND";
    public static final String ACTION_BACKGROUND = "com.elladex.calender.BACKGROUND";
  
    @Override
    public void onCreate() {
    	
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Removes the foreground notification when the service ends, in case no ACTION_BACKGROUND
        // arrived first.
        stopForegroundCompat(R.string.app_name);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Older start callback, routed to the same handler so both paths behave alike.
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // START_STICKY asks the system to recreate the service after it is killed, and such a
        // restart can deliver a null intent, which handleCommand ignores.
        return START_STICKY;
    }

    private void handleCommand(Intent intent) {
    	// Null intents and action-less intents are dropped before any action comparison.
    	if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        }
        
        // 在前台显示提示信息
        if (ACTION_FOREGROUND.equals(intent.getAction())) {
            // 点击出发这个intent
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Takes the component from the package's launch intent, so a tap opens the app's
            // launcher activity; NEW_TASK is needed because the start comes from outside an
            // activity.
            notificationIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // 启动这个intent的起源
            PendingIntent contentIntent = PendingIntent.getActivity(this,
                    0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.app_icon)
                    .setTicker(getString(R.string.app_name)).setContentTitle(getString(R.string.app_name))
                    .setContentText("点击这里 打开应用").setContentIntent(contentIntent).setOngoing(true).build();
            // FLAG_NO_CLEAR, together with setOngoing, keeps a clear-all from removing the
            // notification while the service is in the foreground.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Uses the same id that stopForegroundCompat later receives.
            startForegroundCompat(R.string.app_name, notification);
            
        // 在后台执行所以要取消在前台所做的提示
        } else if (ACTION_BACKGROUND.equals(intent.getAction())) {
            stopForegroundCompat(R.string.app_name);
        }
    }
    
    private void startForegroundCompat(int id, Notification notification) {
        startForeground(id, notification);
    }

    private void stopForegroundCompat(int id) {
        // stopForeground(true) acts on the notification this service posted with startForeground
        // and removes it, so the id is not passed on.
        stopForeground(true);
    }
    
    @Receiver(actions = {"action.alarmClock"})
    public void received(final Intent intent) {

    }
}
