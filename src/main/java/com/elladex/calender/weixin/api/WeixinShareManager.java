package com.elladex.calender.weixin.api;

import android.content.Context;
import android.content.Intent;

import com.elladex.calender.weixin.bean.ShareContentWebpage;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 微信分享, through the ShareSDK WeChat platforms.
 */
public class WeixinShareManager {

	private static final String[] SCENE_PLATFORMS = { "Wechat", "WechatMoments" };
	private Context context;

	private WeixinShareManager(Context context) {
		this.context = context;
	}

	/**
	 * The intent is the one the screen was started with; ShareSDK reports results through its
	 * listener instead, so it is not read.
	 */
	public static WeixinShareManager getInstance(Context context, Intent intent) {
		return new WeixinShareManager(context);
	}

	/**
	 * Shares the web page to a WeChat chat (scene 0) or to the moments (scene 1). When the context
	 * is a PlatformActionListener it hears the outcome.
	 */
	public void shareByWeixin(ShareContentWebpage content, int scene) {
		Platform platform = ShareSDK.getPlatform(context, SCENE_PLATFORMS[scene]);
		if (context instanceof PlatformActionListener) {
			platform.setPlatformActionListener((PlatformActionListener) context);
		}
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(content.getTitle());
		params.setText(content.getContent());
		params.setUrl(content.getURL());
		params.setImageUrl("android.resource://" + context.getPackageName() + "/" + content.getPicResource());
		platform.share(params);
	}
}
