package com.talvadex.expandable.ui;

/**
 * 
 * 滑动中的事件监听
 * 
 *
 */
public interface SlideListViewSlideListener {
	
	/**
	 * 组件X偏移量
	 */
	public void scrollByDistanceX();
	
	/**
	 * listView的子View选择，向左滑动
	 */
	public void scrollLeft();
	
	/**
	 * listView的子View选择，想右滑动
	 */
	public void scrollRight();
	
	/**
	 * 子View还原原来位置，两种情况：1点击按钮后之间收回、2滑动时距离太短导致回退
	 */
	public void scrollBack();
	
	/**
	 * 侧滑回去等待点击回调接口
	 */
	public void slideBack();


}
