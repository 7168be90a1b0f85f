/*
 * Gives TempLateBean rows ABaseDao's inherited operations, separate from TemplateDao's Template
 * rows, over a new DBInsideHelper from Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.TempLateBean;

/**
 * 日记模板Dao
 * 
 */
public class TemplateBeanDao extends ABaseDao<TempLateBean> {

	public TemplateBeanDao(Context mContext) {
		super(new DBInsideHelper(mContext), TempLateBean.class);
	}

}
