/*
 * Collects string key constants in one place so callers can refer to a key by name instead of by
 * literal; it holds no state or behaviour beyond these constants.
 */
package com.elladex.calender.util;

/**
 * 功能：key键命名工具
 */
public class KeyName {
	
	/**
	 * As compile-time constants, these values are copied into each class that uses them, so
	 * changing one means recompiling every user; the string value, not the constant name, is the
	 * key that gets matched.
	 */
	public static final String IS_LOGIN = "isLogin";
	
	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_NICK = "usernick";
	public static final String USER_PHONE = "userphone";
	public static final String USER_ADDRESS = "useraddress";
	public static final String USER_PASS = "userPass";
	public static final String USER_SEX = "usersex";
	public static final String USER_TOKEN = "userToken";
	/**
	 * Key values keep their spelling as written, such as temlateId here; anything reading or
	 * writing this key must use the identical string.
	 */
	public static final String TEMPLATE_ID = "temlateId";
	public static final String TEMPLATE_NAME = "temlateName";
	public static final String TEMPLATE_DESCRIPTION = "description";
	public static final String CHECKLISTID = "checkListId";
	public static final String CHECKLISTNAME = "checkListName";
	public static final String CHECKLISTDESCRIPTION = "checkListDescription";
	public static final String MISSIONDETAILS = "missionDedails";
	public static final String MISSION_ID = "missionId";
	public static final String MISSION_NAME = "missionName";
	public static final String MISSION_DATE = "missionDate";
	public static final String DTAE = "date";
	/**
	 * Unlike the TAG fields of the utility classes, which label log lines, this TAG is a key whose
	 * value is "tag".
	 */
	public static final String TAG = "tag";
	public static final String UIDS = "uids";
	public static final String SHARE_URL = "shareUrl";
	public static final String PUSH_USER_ID = "pUserId";
	public static final String PUSH_CHANNEL_ID = "pChannelId";
	public static final String PUSH_APP_ID = "pAppid";
	
	public static final String TEMPLATE = "temlate";
	public static final String CHECKLIST = "checklist";
	public static final String MISSION = "mission";
	public static final String MISSION_STATE = "missionState";
	public static final String CONTACT = "contact";
	public static final String CIRCLE = "circle";
	public static final String EDIT_INFO = "editinfo";
	public static final String CIRCLE_ID = "circldId";
	public static final String CIRCLE_NAME = "circleName";
	public static final String CIRCLE_DETAILS = "circldetails";
	public static final String NO_ID = "noId";
	public static final String NO_NAME = "noName";
	
	/**
	 * Every value in this class is distinct, so no two constants collide on one key.
	 */
	public static final String USERINFO = "userInfo";
	public static final String EDIT_USERINFO = "edituserinfo";
	
	public static final String SELECT_CONTACTS = "selectcontact";
	
	/**
	 * 记住用户
	 */
	public static final String REMEMBER_USER = "remember_user";
	
	public static final String SUCCESSFUL = "successful";
	public static final String FAILED = "failed";
	public static final String DAY_TIME = "day_time";
}
