/*
 * Plain persisted record of one advertisement: a type code, its text, an image address and a link,
 * each mapped to a column of the Advertise table through the ORM annotations, with only getters
 * and setters around them.
 */
package com.elladex.calender.db.bean;

import com.elladex.base.db.orm.annotation.Column;
import com.elladex.base.db.orm.annotation.Table;

/**
 * 广告（登录时下发，随机显示在事件页面）
 */
@Table(name = "Advertise")
public class Advertise {

	/**
	 * 类型：0无 1文字 2图片
	 */
	@Column(name = "adType")
	private int adType;

	/**
	 * 文字
	 */
	@Column(name = "adText")
	private String adText;

	/**
	 * 图片地址
	 */
	@Column(name = "adImage")
	private String adImage;

	/**
	 * 链接："tel:..."或网址
	 */
	@Column(name = "adLink")
	private String adLink;

	/**
	 * The type codes listed in the field comment are not checked here; any int can be stored.
	 */
	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public String getAdText() {
		return adText;
	}

	public void setAdText(String adText) {
		this.adText = adText;
	}

	public String getAdImage() {
		return adImage;
	}

	public void setAdImage(String adImage) {
		this.adImage = adImage;
	}

	public String getAdLink() {
		return adLink;
	}

	public void setAdLink(String adLink) {
		this.adLink = adLink;
	}

}
