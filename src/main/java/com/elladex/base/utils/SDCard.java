/*
 * Reports the external storage mount state and whether its root directory is writable.
 */
package com.elladex.base.utils;

import android.os.Environment;

/**
 * SD卡状态
 * 
 */
public class SDCard {

	public static boolean isMount() {
		// Only the MEDIA_MOUNTED state counts, so a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isCanRW() {
		// Checks write permission on the storage root only, independently of isMount.
		return Environment.getExternalStorageDirectory().canWrite();
	}

}
