/*
 * Gives UserHeads rows the generic ABaseDao operations, over a new DBInsideHelper made from the
 * given Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.UserHeads;

public class UserHeadsDao extends ABaseDao<UserHeads> {
	public UserHeadsDao(Context mContext) {
		super(new DBInsideHelper(mContext), UserHeads.class);
	}
}
