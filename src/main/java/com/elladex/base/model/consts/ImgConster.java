/*
 * Builds the image loader's display options and its loader configuration as static fields, all set
 * once when the class is first loaded. Four option sets differ only in bitmap config and
 * displayer; each caches in memory and on disk and scales to the exact target size. The static
 * block then builds an LRU disk cache and a configuration around it that uses a weak-reference
 * memory cache, five FIFO loading threads and _Round10PngImageOption as the default options.
 * Screen size and the application instance are read only at class load, so later changes to them
 * do not reach the built configuration.
 */
package com.elladex.base.model.consts;

import android.graphics.Bitmap;

import com.elladex.calender.application.CustomApplication;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class ImgConster implements AppConster{
	
    //ARGB_4444  PNG格式
    public static DisplayImageOptions _DefaultPngImageOption= new DisplayImageOptions.Builder()
    		.bitmapConfig(Bitmap.Config.ARGB_4444) 
    		.displayer(new SimpleBitmapDisplayer()) 
    	    .resetViewBeforeLoading(false)
            .cacheInMemory(true)
    		.cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    
    //RGB_565  JPG格式
    public static DisplayImageOptions _DefaultJpgImageOption= new DisplayImageOptions.Builder()
           .bitmapConfig(Bitmap.Config.RGB_565) 
           .displayer(new SimpleBitmapDisplayer()) 
           .resetViewBeforeLoading(false)
           .cacheInMemory(true)
           .cacheOnDisk(true)
           .imageScaleType(ImageScaleType.EXACTLY)
           .build();
    
    /**
     * Same settings as the default PNG option, but drawn with corner radius 25 through
     * RoundedBitmapDisplayer. The static block below makes this the loader's default, so a display
     * call given no explicit options gets these rounded corners.
     */
    public static DisplayImageOptions _Round10PngImageOption= new DisplayImageOptions.Builder()
    		.bitmapConfig(Bitmap.Config.ARGB_4444) 
    		.displayer(new RoundedBitmapDisplayer(25)) 
    	    .resetViewBeforeLoading(false)
    	    .cacheInMemory(true)
    		.cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    
    //圆形头像
    public static DisplayImageOptions _Round50PngImageOption= new DisplayImageOptions.Builder()
    		.bitmapConfig(Bitmap.Config.ARGB_4444) 
    		.displayer(new RoundedBitmapDisplayer(50)) 
    	    .resetViewBeforeLoading(false)
    	    .cacheInMemory(true)
    		.cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    
    public static DisplayImageOptions _CampaignPngImageOption;
    public static DisplayImageOptions _CampaignJpgImageOption;
    public static DisplayImageOptions _PhotoPicPngImageOption;
	
	/**
	 * Built in the static block below; static field initializers run first in textual order, so
	 * the default options it points at already exist. Memory-cached images are capped at the
	 * screen size clamped to 480 by 800, e.g. a 1080x1920 screen gives 480x800 while a 320x480
	 * screen keeps 320x480. Only one size of each image is held in memory.
	 */
	public static ImageLoaderConfiguration _DefaultImageConfig;//图片池配置对象
	
	static{
		
		// The limit of 209715200 bytes is 200 x 1024 x 1024, i.e. 200 MiB, alongside a cap of 5000
		// files; least recently used files are dropped past either limit. Each file is named by
		// the MD5 of its image URI.
		LruDiscCache lruDiscCache = new LruDiscCache(StorageUtils.getOwnCacheDirectory(CustomApplication.getInstance(), 
				   "Encounter/image/cache/"),new Md5FileNameGenerator(),209715200L,5000);
		lruDiscCache.setCompressFormat(Bitmap.CompressFormat.PNG);  //设置图片缓存压缩格式
		// Bitmap.compress takes quality as a 0–100 hint that lossy formats such as JPEG use, while
		// PNG, set just above, is lossless and ignores it.
		lruDiscCache.setCompressQuality(60);                 //设置图片缓存质量
		
		//默认配置内存缓存对象
		_DefaultImageConfig = new ImageLoaderConfiguration.Builder(CustomApplication.getInstance())
		.memoryCache(new WeakMemoryCache())                                  //基于弱引用缓存
		.memoryCacheExtraOptions(CustomApplication.SCREEN_WIDTH>480?480:CustomApplication.SCREEN_WIDTH, 
				                 CustomApplication.SCREEN_HEIGHT>800?800:CustomApplication.SCREEN_HEIGHT)                //内存缓存图片的最大宽度和高度
		.memoryCacheSizePercentage(10)                                       //分配应用程序可用的内存缓存的最大百分比
		.threadPoolSize(5)                                                   //线程池内加载的数量
		.threadPriority(Thread.NORM_PRIORITY)                                //加载图片的线程优先级                               //推荐 不要超过Thread.NORM_PRIORITY
		.tasksProcessingOrder(QueueProcessingType.FIFO)                      //加载图片的 FIFO
		.denyCacheImageMultipleSizesInMemory()                               //内存中不缓存同一图片的多种尺寸
		.diskCache(lruDiscCache)                                             //磁盘缓存对象
		.diskCacheExtraOptions(CustomApplication.SCREEN_WIDTH, CustomApplication.SCREEN_HEIGHT,null) //磁盘缓存文件的最大尺寸
	    .imageDownloader(new BaseImageDownloader(CustomApplication.getInstance()))                     //网络图片下载
	    .imageDecoder(new BaseImageDecoder(true))                                                      //图片解码     
		.defaultDisplayImageOptions(_Round10PngImageOption)                                            //默认配置
		.build();
	}
	
}
