/*
 * Gives Template rows the inherited ABaseDao operations, over a DBInsideHelper newly made from the
 * Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.Template;

public class TemplateDao extends ABaseDao<Template> {
	public TemplateDao(Context mContext) {
		super(new DBInsideHelper(mContext), Template.class);
	}

}
