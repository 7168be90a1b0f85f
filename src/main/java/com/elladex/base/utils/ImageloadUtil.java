/*
 * Wraps the Universal-Image-Loader singleton: one call configures it, and the others load an image
 * into a view or empty its caches.
 */
package com.elladex.base.utils;

import android.widget.ImageView;

import com.elladex.base.model.consts.ImgConster;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载工具类（Universal-Image-Loader）
 * 
 */
public class ImageloadUtil {

	public static void initImageCacheFramework() {
		// Configures the shared ImageLoader with ImgConster._DefaultImageConfig; showImage and
		// clearAllImageCache act on this same instance, so this should run before them.
		ImageLoader.getInstance().init(ImgConster._DefaultImageConfig);
	}

	public static void showImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public static void clearAllImageCache() {
		ImageLoader.getInstance().clearMemoryCache();
		// The memory cache is cleared first, then the disk cache.
		ImageLoader.getInstance().clearDiskCache();
	}

}
