/*
 * Holds only the update description string, null until setDes is called.
 */
package com.elladex.calender.update;

/**
 * 新版本信息
 */
public class VersionInfo {

	/**
	 * 更新说明
	 */
	private String des;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

}
