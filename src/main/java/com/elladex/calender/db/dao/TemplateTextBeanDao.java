/*
 * Gives TemplateTextBean rows the generic ABaseDao operations with no added queries; each instance
 * builds its own DBInsideHelper from Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.TemplateTextBean;

/**
 * 日记模板Text内容
 *
 */
public class TemplateTextBeanDao extends ABaseDao<TemplateTextBean>{

	public TemplateTextBeanDao(Context mContext) {
		super(new DBInsideHelper(mContext), TemplateTextBean.class);
	}
	
}
