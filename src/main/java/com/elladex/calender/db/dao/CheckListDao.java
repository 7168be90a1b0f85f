/*
 * Exposes CheckList rows through the inherited ABaseDao methods only, backed by a DBInsideHelper
 * created per DAO instance from the Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.CheckList;

/**
 * 待办事项列表
 * 
 */
public class CheckListDao extends ABaseDao<CheckList> {

	public CheckListDao(Context context) {
		super(new DBInsideHelper(context), CheckList.class);
	}

}
