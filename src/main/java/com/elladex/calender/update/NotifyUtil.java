/*
 * Builds the notification that shows APK download progress, and posts or cancels notifications by
 * id through the system NotificationManager. The notification's content is the
 * upgrade_download_notify_layout RemoteViews, whose text view and progress bar the downloader
 * rewrites before each repost.
 */
package com.elladex.calender.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.elladex.calender.R;

/**
 * 关于下载和下载失败或者通知的一些操作工具类
 * 
 */
public class NotifyUtil {

    public static Notification createDownloadNotification(Context context) {
        Intent intent = new Intent();
        //The intent to launch when the user clicks the expanded notification
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notif = new Notification();
        // FLAG_ONGOING_EVENT lists it as an ongoing item, and FLAG_AUTO_CANCEL lets a tap dismiss
        // it.
        notif.flags = Notification.FLAG_ONGOING_EVENT|Notification.FLAG_AUTO_CANCEL;
        notif.icon = R.drawable.app_icon;
        notif.tickerText = context.getString(R.string.app_name) + "is downloding...";
        notif.defaults = Notification.DEFAULT_LIGHTS;

        notif.contentView = new RemoteViews(context.getPackageName(),
        		R.layout.upgrade_download_notify_layout);
        notif.contentIntent = pIntent;

        return notif;
    }

    public static void show(Context context, Notification notification, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the shown notification, which is how progress
        // updates refresh it.
        nm.notify(notificationId, notification);
    }

    public static void cancel(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with nothing shown has no effect.
        nm.cancel(notificationId);
    }
}
