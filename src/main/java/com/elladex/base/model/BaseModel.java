/*
 * Base class for data models that builds the common request parameters, computes an app signature
 * from the installed package version, and logs parameters and results through LogUtil.
 */
package com.elladex.base.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ab.http.AbRequestParams;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 数据Model的基类：请求的公共参数、应用签名和调试输出
 */
public abstract class BaseModel {
	private static final boolean debug = true;
	private static final String TAG = BaseModel.class.getSimpleName();

	/**
	 * 公共参数：登录时保存的token（未登录时不带）
	 */
	public AbRequestParams getPublicParams(Context context) {
		AbRequestParams params = new AbRequestParams();
		String token = StringUtils.getUserToken(context);
		// The value from StringUtils.getUserToken is put under KeysConster.token whatever it is.
		params.put(KeysConster.token, token);
		return params;
	}

	/**
	 * 应用签名appsign：版本名加版本号的MD5（小写十六进制）
	 */
	public String getVersionInfoMD5(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Example: versionName 1.2 with versionCode 5 hashes the UTF-8 bytes of the string
			// 1.25.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(info.versionName + info.versionCode).getBytes("UTF-8"));
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff makes the byte unsigned and %02x pads it, so each of the 16 digest
				// bytes becomes two lowercase hex digits, 32 in all.
				md5.append(String.format("%02x", b & 0xff));
			}
			return md5.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// Checked exceptions become IllegalStateException, since the app's own package, MD5
			// and UTF-8 are not expected to be missing.
			throw new IllegalStateException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void outPutParams(AbRequestParams params) {
		LogUtil.i(debug, TAG, "【BaseModel.outPutParams()】【params=" + params + "】");
	}

	public void outPutResult(long result) {
		LogUtil.i(debug, TAG, "【BaseModel.outPutResult()】【result=" + result + "】");
	}

}
