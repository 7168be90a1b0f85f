/*
 * TemplateTitle rows are served by inherited ABaseDao methods alone, over a DBInsideHelper that
 * the constructor creates from Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.TemplateTitle;

public class TemplateTitleDao  extends ABaseDao<TemplateTitle> {
	public TemplateTitleDao(Context mContext) {
		super(new DBInsideHelper(mContext), TemplateTitle.class);
	}

}
