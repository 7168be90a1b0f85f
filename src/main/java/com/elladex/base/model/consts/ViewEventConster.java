/*
 * Defines int codes for view events, such as the login, registration, menu, circle and template
 * actions. Fields declared in an interface are implicitly public, static and final, so these are
 * constants even without the keyword. Apart from -2, the codes fill 0xe001 to 0xe024 (57345 to
 * 57380) with no gaps or duplicates, although the file does not list them in numeric order.
 */
package com.elladex.base.model.consts;

public interface ViewEventConster {

	/**
	 * This is the only negative code and sits outside the 0xe0xx block.
	 */
	public static int VIEWEVENT_TOKEN_EXPIRE									= -2;   //token过期
	/**
	 * Listed before 0xe001 but still distinct; only the values matter, not the order of
	 * declaration.
	 */
	public static int VIEWEVENT_CLICK_PHOTO_CAMERA_BUTTON						= 0xe002; //点击拍照按钮
	public static int VIEWEVENT_GOTO_LOGIN_ACTIVITY							    = 0xe001; //打开登入界面
	public static int VIEWEVENT_MISSION_STATUS_CHANGED                          = 0xe003; //任务状态改变
	public static int VIEWEVENT_MISSION_ADD                                     = 0xe004; //添加任务
	/**
	 * This is a separate value from VIEWEVENT_TOKEN_EXPIRE (-2), so a check against one does not
	 * match the other.
	 */
	public static int VIEWEVENT_TOKEN_EXPIRED									= 0xe005; //过期
	public static int VIEWEVENT_REGISTERVIEW_NEXT						        = 0xe006; //下一步
	public static int VIEWEVENT_REGISTERVIEW_BACK								= 0xe007; //返回
	public static int VIEWEVENT_REGISTERVIEW_DOWE				                = 0xe008; //完成
	public static int VIEWEVENT_USER_IMG				                        = 0xe009; //头像
	/**
	 * Hex digits continue past 9, so 0xe00A (57354) follows 0xe009 (57353).
	 */
	public static int VIEWEVENT_RETRIEVER				                        = 0xe00A; //找回密码
	public static int VIEWEVENT_MENU				                            = 0xe00B;
	public static int VIEWEVENT_LOGIN				                            = 0xe00C;
	public static int VIEWEVENT_REGISTER				                        = 0xe00D; //注册
	public static int VIEWEVENT_MONTH				                            = 0xe00E;
	public static int VIEWEVENT_DELETE_CONTACT				                    = 0xe00F;
	public static int VIEWEVENT_LOGIN_OUT				                        = 0xe010; //退出
	public static int VIEWEVENT_EDIT_USERINFO_SUCCESS					        = 0xe011; //修改个人信息成功之后的广播操作
	public static int VIEWEVENT_UPDATE_VERSION					                = 0xe012;
	public static int VIEWEVENT_ADD_CIRCLE_CONTACTS					            = 0xe013; //sousuo
	public static int VIEWEVENT_REFRESH_CIRCLE					                = 0xe014; //刷新圈子
	public static int VIEWEVENT_ADD_SHARED_CONTACT					            = 0xe015; //分享联系人
	public static int VIEWEVENT_ADD_SHARED_CIRCLE					            = 0xe016; //分享圈子
	/**
	 * Declared out of order between 0xe016 and 0xe017; 0xe024 is 57380.
	 */
	public static int VIEWEVENT_UPDATE_MYTEMPLATE					            = 0xe024;
	public static int VIEWEVENT_UPDATE_CHCECKLIST					            = 0xe017;
	public static int VIEWEVENT_EMAIL_CODE					                    = 0xe018;
	public static int VIEWEVENT_FEED_BACK					                    = 0xe019;
	public static int VIEWEVENT_NOTIFI_POST					                    = 0xe01a;
	public static int VIEWEVENT_EDITGROUP					                    = 0xe01b;
	public static int VIEWEVENT_EDITDELETEGROUP					                = 0xe01c;
	public static int VIEWEVENT_ADD_SHAREDTAKS					                = 0xe01d;
	public static int VIEWEVENT_SERVICE_CONTAR					                = 0xe01e;
	public static int VIEWEVENT_COPYRIGHT					                    = 0xe01f;
	public static int VIEWEVENT_HOMEFRAGADAPTER					                = 0xe020;
	public static int VIEWEVENT_TEMPDOWN					                    = 0xe021;
	public static int VIEWEVENT_GROUP_POST					                    = 0xe022;
	/**
	 * 0xe023 (57379) and VIEWEVENT_UPDATE_MYTEMPLATE's 0xe024 (57380) are the highest codes so
	 * far, so a new code goes above them.
	 */
	public static int VIEWEVENT_UPDATE_RECE					                    = 0xe023;
	 
	
	
}
