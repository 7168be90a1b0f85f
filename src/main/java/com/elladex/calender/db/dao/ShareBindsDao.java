/*
 * Gives ShareBinds rows the generic ABaseDao operations; the constructor builds a new
 * DBInsideHelper from the Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.ShareBinds;

public class ShareBindsDao extends ABaseDao<ShareBinds> {

	public ShareBindsDao(Context mContext) {
		super(new DBInsideHelper(mContext), ShareBinds.class);
	}

}
