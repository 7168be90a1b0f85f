/*
 * Holds shared string keys, such as "access_token", "page" and "id", and int codes 0 to 9 for
 * push-message types. The keys without final are plain static fields, so any code can reassign
 * them and every reader then sees the new value; pagerPosition stays null until something assigns
 * it.
 */
package com.elladex.base.model.consts;

public class KeysConster {
	//=====================================
	//term_listview标记
	public static  String pagerPosition;
	
	/**
	 * Unlike refresh_token and expires_in, this key is not final and can be changed at runtime.
	 */
	public static  String token="access_token";
	public static final String refresh_token="refresh_token";
	public static final String expires_in="expires_in";	
	public static final String user="user";
	public static final String page="page";
	public static final String num="num";

	public static  String username="name";
	public static  String password="password";
	public static  String userphone="userphone";
	public static  String usernick="usernick";
	public static  String usersex="usersex";	
	public static  String useraddress= "useraddress";
	public static  String emailCode= "emailCode";
	public static  String headimage= "headimage";
	/**
	 * The key text is "id", not "userId".
	 */
	public static  String userId= "id";
	
	//=====================================
	public static final int BPUSH_MSG_TYPE_SERVER_TEXT       = 0;
	/**
	 * The ten push types take the values 0 to 9 once each, so a new type would take 10.
	 */
	public static final int BPUSH_MSG_TYPE_ADDUSER_REQUEST   = 1;
	public static final int BPUSH_MSG_TYPE_ADDUSER_SUCCESS   = 2;
	public static final int BPUSH_MSG_TYPE_ADDUSER_FAIL      = 3;
	public static final int BPUSH_MSG_TYPE_SHARE_TASK_REQUEST= 4;
	public static final int BPUSH_MSG_TYPE_SHARE_EVENT_REQUEST		= 5;
	public static final int BPUSH_MSG_TYPE_SHARE_TASK_SUCCESS = 6;
	public static final int BPUSH_MSG_TYPE_SHARE_EVENT_SUCCESS = 7;
	public static final int BPUSH_MSG_TYPE_SHARE_TEMPLATE = 8;
	public static final int BPUSH_MSG_TYPE_SHARE_EVENT_FAIL		= 9;
}
