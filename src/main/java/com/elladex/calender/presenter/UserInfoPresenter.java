/*
 * Keeps user contacts and login state in line with local storage. Contacts are saved through the
 * local data model after the user info DAO's imDeleteAll runs. Login is judged by whether a saved
 * user token exists.
 */
package com.elladex.calender.presenter;

import android.content.Context;

import com.elladex.base.model.consts.APIEventConster;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

public class UserInfoPresenter implements APIEventConster {
	Context context;
	private String userToken;
	private SharedXmlUtil sharedXmlUtil;

	public UserInfoPresenter(Context context) {
		super();
		this.context = context;
		sharedXmlUtil = new SharedXmlUtil(context);
		userToken = sharedXmlUtil.read("userToken", null);
	}
	
	public void addContactToDB(List<UserInfo> contacts){
		String userID = sharedXmlUtil.read("userId", null);
		LocalDataModel.getInstance(context).mUserInfoDao.imDeleteAll();
		LocalDataModel.getInstance(context).saveUserInfo(contacts);
	}
	
	/**
	 * Reads the token again from preferences instead of using the field cached by the constructor,
	 * so a token saved or removed after construction is seen. A token that StringUtils.isEmpty
	 * reports as empty shows the not-logged-in toast and returns false.
	 */
	public boolean isLogined(){
		boolean flag = true;
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(context);
		String token=sharedXmlUtil.read("userToken", null);
		if (StringUtils.isEmpty(token)) {
			ToastUtil.shortShow(context, context.getString(R.string.nologin));
			flag = false;
		}
		return flag;
		
	}

}
