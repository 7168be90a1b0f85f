/*
 * Stand-in for AndBase's com.ab.http.AbHttpUtil (AndBase is served by no registry), written from
 * the project's callers: real HTTP on java.net.HttpURLConnection (so the JVM's http.proxyHost and
 * http.proxyPort apply), run off the main thread, with the listener called on the main looper:
 * onStart, then onSuccess for status 200 or onFailure otherwise, then onFinish. A POST is
 * form-encoded, or multipart/form-data when a File was put.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elladex.base.db.global.AbAppException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbHttpUtil {

	private static final String TAG = "AbHttpUtil";
	private static AbHttpUtil instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});
	private boolean debug;
	private int timeout = 10000;

	private AbHttpUtil() {
	}

	public static synchronized AbHttpUtil getInstance(Context context) {
		if (instance == null) {
			instance = new AbHttpUtil();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/** Connect and read timeout in milliseconds. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(String url, AbRequestParams params, AbHttpResponseListener listener) {
		String query = params == null ? "" : params.getParamString();
		request(query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query, null, listener);
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
		request(url, params == null ? new AbRequestParams() : params, listener);
	}

	private void request(final String url, final AbRequestParams postParams, final AbHttpResponseListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String content = null;
				Throwable error = null;
				try {
					// URI.create rejects what is no valid URI (a space, say), as the library's request does
					HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setUseCaches(false);
					if (postParams != null) {
						send(conn, postParams);
					}
					status = conn.getResponseCode();
					InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
					content = in == null ? null : new String(readAll(in), charset(conn.getContentType()));
					conn.disconnect();
					if (status != HttpURLConnection.HTTP_OK) {
						error = new AbAppException("HTTP status " + status);
					}
				} catch (Exception e) {
					error = new AbAppException(e);
				}
				if (debug) {
					Log.d(TAG, url + " -> " + status + (error != null ? " " + error.getMessage() : ""));
				}
				deliver(listener, status, content, error);
			}
		});
	}

	private void deliver(final AbHttpResponseListener listener, final int status, final String content, final Throwable error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					listener.onFailure(status, content, error);
				} else if (listener instanceof AbStringHttpResponseListener) {
					((AbStringHttpResponseListener) listener).onSuccess(status, content);
				}
				listener.onFinish();
			}
		});
	}

	private static void send(HttpURLConnection conn, AbRequestParams params) throws IOException {
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (params.fileParams.isEmpty()) {
			byte[] body = params.getParamString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = "----AbHttp" + UUID.randomUUID().toString().replace("-", "");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(0);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(e.getValue().getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
					+ e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			out.write(readAll(new FileInputStream(e.getValue())));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) != -1;) {
				buf.write(b, 0, n);
			}
			return buf.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}
}
