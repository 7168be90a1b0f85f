/*
 * Abstract description of something to share: each subclass gives a share way, one of the three
 * constants, plus its text, URL, title and picture resource id.
 */
package com.elladex.calender.weixin.bean;

public abstract class ShareContent {
	
	public static final int WEIXIN_SHARE_WAY_TEXT = 1;
	public static final int WEIXIN_SHARE_WAY_PIC = 2;
	public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;
	
	public abstract String getContent();
	public abstract int getShareWay();
	public abstract String getURL();
	public abstract int getPicResource();
	public abstract String getTitle();

}
