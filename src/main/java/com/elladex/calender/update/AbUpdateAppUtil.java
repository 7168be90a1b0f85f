/*
 * Downloads an update APK over HTTP, shows its progress in a custom notification and hands the
 * file to the installer if its signing certificates match the installed app's. The static
 * notification field acts as the in-progress marker: updateApp refuses to start while it is set,
 * then checks the network and external storage before downloading. The xUtils callbacks post their
 * work through the caller's Handler, so notification changes and toasts run on that handler's
 * thread. Success and failure both cancel the notification and clear the field, which lets
 * updateApp run again. A downloaded file whose signatures differ is deleted.
 */
package com.elladex.calender.update;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.elladex.base.utils.AbAppUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SDCard;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * @description 更新app的相关操作方法
 * 
 */
public class AbUpdateAppUtil {
	  
    public static final int DOWNLOAD_APK_NOTIFICATION_ID = 86;
    /**
     * Set when a download starts and cleared by the success or failure handler; its RemoteViews
     * are rewritten on each progress callback.
     */
    public static Notification _sDownloadNotification = null;
    

    /**
     * 从服务器上下载新版本更新
     * @param context
     * @param handler
     * @param url
     */
    public static void updateApp(final Context context,final Handler handler,String url){
     	// A second call during a download only shows a toast and returns.
     	if(_sDownloadNotification != null){
    		ToastUtil.show(context,R.string.is_download,Toast.LENGTH_SHORT);
    		return;
    	}
 		if(!NetUtil.isConnect(context)){
 			ToastUtil.show(context,R.string.network_disconnect,Toast.LENGTH_SHORT);
 			return;
 		}else if (!SDCard.isMount() || !SDCard.isCanRW()) {
         	ToastUtil.show(context,R.string.validate_version_sdcarderror,Toast.LENGTH_SHORT);
         	return;
 		}
        ToastUtil.show(context,R.string.validate_version_startdown,Toast.LENGTH_SHORT);
        File rootFile = Environment.getExternalStorageDirectory();
        File saveAppDir = new File(rootFile.getAbsolutePath() + File.separator+ "Download");
        // mkdirs also creates missing parent directories before the download writes into the
        // folder.
        if (!saveAppDir.exists()) {
        	saveAppDir.mkdirs();
        }
        _sDownloadNotification = NotifyUtil.createDownloadNotification(context);
        NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
        HttpUtils http = new HttpUtils();
        // A fixed file name means each download targets the same path; the two false arguments
        // turn off xUtils' resume and auto-rename.
        http.download(url, new File(saveAppDir+File.separator +"zgklt_update_version.apk").getAbsolutePath(),false, false,
            new RequestCallBack<File>() {
                @Override
                public void onLoading(final long total, final long current, boolean isUploading) {
                	super.onLoading(total, current, isUploading);
                	// Progress callbacks are posted to the handler so the notification is updated
                	// on that thread.
                	handler.post(new Runnable() {
                        public void run() {
                        	if(_sDownloadNotification != null){
                        		// Percent is current times 100 divided by total, 0 while the total is
                        		// unknown. For example, total 2000 and current 500 give 25%.
                        		_sDownloadNotification.contentView.setTextViewText(R.id.down_load_textview, (total > 0 ? current * 100 / total : 0)+"%");
                        		// The same percentage drives the progress bar, whose maximum is
                        		// 100; the value fits an int since it stays at most 100 while
                        		// current does not exceed total.
                        		_sDownloadNotification.contentView.setProgressBar(R.id.down_load_progressbar, 100, (int) (total > 0 ? current * 100 / total : 0), false);
                    			NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                        	}else{
                        		// If the marker was cleared in the meantime, a fresh notification
                        		// is created and shown, and the next callback fills in the
                        		// progress.
                        		_sDownloadNotification = NotifyUtil.createDownloadNotification(context);
                        	    NotifyUtil.show(context, _sDownloadNotification, DOWNLOAD_APK_NOTIFICATION_ID);
                        	}
                        }
                    });
                }
                @Override
                public void onSuccess(final ResponseInfo<File> responseInfo) {
                	handler.post(new Runnable() {
                        public void run() {
                        	// The notification is cancelled and the marker cleared before the
                        	// signature check, so a new updateApp call is allowed whatever the
                        	// outcome.
                        	NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                    		_sDownloadNotification = null;
                    		// Only an APK signed with the same certificate set as the running app
                    		// is offered for install; otherwise the file is removed and failure is
                    		// reported.
                    		if (isSignedLikeInstalledApp(context, responseInfo.result)) {
                    			ToastUtil.show(context,R.string.download_success,Toast.LENGTH_SHORT);
                    			AbAppUtil.installApk(context,  responseInfo.result);
                    		} else {
                    			if (responseInfo.result != null) {
                    				responseInfo.result.delete();
                    			}
                    			ToastUtil.show(context,R.string.download_fail,Toast.LENGTH_SHORT);
                    		}
                        }
                    });
                }

                @Override
                public void onFailure(HttpException error, final String msg) {
                	handler.post(new Runnable() {
                        public void run() {
                        	// Same cleanup as on success, so a failed download does not block
                        	// later attempts.
                        	NotifyUtil.cancel(context, DOWNLOAD_APK_NOTIFICATION_ID);
                    		_sDownloadNotification = null;
                    		ToastUtil.show(context,R.string.download_fail,Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
    }

    /**
     * Compares the two signature arrays as sets, so order and duplicates do not matter: an archive
     * with {A} against an installed {A} passes, and {A} against {B} fails.
     */
    private static boolean isSignedLikeInstalledApp(Context context, File apk) {
        if (apk == null || !apk.isFile()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A null archive result or any missing or empty signature array counts as a mismatch,
            // so an unsigned or unparsable file is rejected.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
}
