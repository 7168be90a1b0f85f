/*
 * UserInfo rows get ABaseDao's inherited operations here, over a DBInsideHelper built per instance
 * from the Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.UserInfo;

public class UserInfoDao extends ABaseDao<UserInfo> {

	public UserInfoDao(Context mContext) {
		super(new DBInsideHelper(mContext), UserInfo.class);
	}

}
