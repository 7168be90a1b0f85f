/*
 * Stand-in for HttpUtils of xUtils 2.x (com.lidroid.xutils), which no registry serves: only the
 * file download AbUpdateAppUtil starts. It fetches the URL with HttpURLConnection, so the JVM's
 * http.proxyHost and http.proxyPort settings apply, on a thread of its own, writes the body to the
 * target path and reports on the main looper: onStart, then onLoading at each whole percent
 * (only when the server announces the length), then onSuccess with the file, or onFailure. It
 * always downloads afresh to the path given; resuming and renaming are not offered.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	public void download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		if (autoResume || autoRename) {
			throw new IllegalArgumentException("resuming and renaming are not offered");
		}
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("download " + url) {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), main, callBack);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private static File fetch(String url, File file, Handler main,
			final RequestCallBack<File> callBack) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			final long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					// Reported once per whole percent.
					if (total > 0 && current * 100 / total != (current - n) * 100 / total) {
						final long done = current;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, done, false);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			conn.disconnect();
		}
	}
}
