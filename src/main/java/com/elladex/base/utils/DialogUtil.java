/*
 * Shows one app-wide progress dialog held in a static field, and a two-button confirm dialog that
 * reports which button was pressed. showProgressDialog always dismisses the tracked dialog first,
 * so at most one is tracked at a time. dismissProgressDialog clears the field whether or not the
 * dialog was still showing. The confirm dialog is not tracked and reports only through
 * OnClickDialogBtnListenner.
 */
package com.elladex.base.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类：全局唯一的进度对话框与确认对话框
 * 
 */
public class DialogUtil {

	/**
	 * The one progress dialog currently tracked; null when none has been shown, or after
	 * dismissProgressDialog.
	 */
	private static ProgressDialog mProgressDialog;

	public interface OnClickDialogBtnListenner {
		/**
		 * @param btnId 1：确定；0：取消
		 */
		void onClickDialogBtn(int btnId);
	}

	public static void showProgressDialog(Context context, String title, String msg) {
		dismissProgressDialog();
		// The dialog is indeterminate and cancelable, so the user can close it with Back; the
		// field then still points at it until the next dismiss or show.
		mProgressDialog = ProgressDialog.show(context, title, msg, true, true);
	}

	public static void showProgressDialog(Context context, String title, int msgResId) {
		showProgressDialog(context, title, context.getString(msgResId));
	}

	public static void dismissProgressDialog() {
		if (mProgressDialog != null) {
			// A dialog the user already closed is skipped here, but the field is still cleared
			// below.
			if (mProgressDialog.isShowing()) {
				try {
					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所属页面已经关闭
				}
			}
			mProgressDialog = null;
		}
	}

	/**
	 * OK reports 1 and Cancel reports 0; when cancelable, closing by Back or an outside touch
	 * reports nothing. A null listener is allowed and simply gets no calls.
	 */
	public static void showAskDialog(Context context, String title, String msg, String okText, String cancelText,
			final OnClickDialogBtnListenner listenner, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenner != null) {
							listenner.onClickDialogBtn(1);
						}
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listenner != null) {
							listenner.onClickDialogBtn(0);
						}
					}
				}).show();
	}

}
