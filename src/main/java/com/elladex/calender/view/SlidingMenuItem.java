package com.elladex.calender.view;

/**
 * 侧滑菜单类
 */
public class SlidingMenuItem {
	/** 侧滑菜单名称 */
	public String menuName;
	/** 侧滑菜单对应的Icon图标 */
	public int menuIconResId;
	/** 侧滑菜单的ID */
	public int menuId;

	/**
	 * 构造侧滑菜单对象
	 * @param menuName, 侧滑菜单名称
	 * @param menuIconResId, 侧滑菜单对应的Icon图标
	 * @param menuId, 侧滑菜单的ID
	 */
	public SlidingMenuItem(String menuName, int menuIconResId, int menuId) {
		// Fields are public and not final, so callers can change them after construction.
		super();
		this.menuName = menuName;
		this.menuIconResId = menuIconResId;
		this.menuId = menuId;
	}
	
}
