/*
 * Plain holder for one first-level menu: an id, a content string and its ChildTitleBean submenus.
 * setSubmenus keeps the list by reference, and getSubmenus returns null until it is set.
 */
package com.elladex.calender.db.bean;

import java.util.List;

/**
 * 模板的一级菜单
 */
public class ParentTitleBean {

	private String menu_id;

	private String content;

	private List<ChildTitleBean> submenus;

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

	public List<ChildTitleBean> getSubmenus() {
		return submenus;
	}

	public void setSubmenus(List<ChildTitleBean> submenus) {
		this.submenus = submenus;
	}

}
