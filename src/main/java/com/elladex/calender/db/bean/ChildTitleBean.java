/*
 * Plain holder for one second-level menu entry: an id string and its display content, with no
 * table annotations.
 */
package com.elladex.calender.db.bean;

/**
 * 模板的二级菜单
 */
public class ChildTitleBean {

	private String menu_id;

	private String content;

	public String getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(String menu_id) {
		this.menu_id = menu_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
