/*
 * Stand-in for Platform of the ShareSDK framework (cn.sharesdk.framework), which no registry
 * serves. A share platform by name: share() succeeds at once and, as the service does, calls the
 * PlatformActionListener's onComplete later, here from the main looper, with ACTION_SHARE and the
 * shared values (title, text, url, imageUrl) as the result.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_SHARE = 9;

	/** What to share. */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}
	}

	private final String mName;
	private PlatformActionListener mListener;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams params) {
		final PlatformActionListener listener = mListener;
		final HashMap<String, Object> result = new HashMap<String, Object>(params.values);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_SHARE, result);
				}
			}
		});
	}
}
