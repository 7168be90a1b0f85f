/*
 * Web-page share content for WeChat: setters fill the title, text, URL and image resource, and the
 * overridden getters return them. WeixinShareManager reads those getters into its share
 * parameters. An unset picResource stays 0 and is placed into the android.resource image URI as it
 * is.
 */
package com.elladex.calender.weixin.bean;

/**
 * 分享网页
 */
public class ShareContentWebpage extends ShareContent {

	private String title;
	private String content;
	private String url;
	private int picResource;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPicResource(int picResource) {
		this.picResource = picResource;
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public int getShareWay() {
		return WEIXIN_SHARE_WAY_WEBPAGE;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public int getPicResource() {
		return picResource;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
