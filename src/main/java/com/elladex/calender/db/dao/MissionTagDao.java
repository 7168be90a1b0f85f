/*
 * Gives MissionTag rows the inherited ABaseDao operations, with no extra queries, over a new
 * DBInsideHelper from the Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.MissionTag;

/**
 * 任务标签
 * 
 */
public class MissionTagDao extends ABaseDao<MissionTag> {

	public MissionTagDao(Context context) {
		super(new DBInsideHelper(context), MissionTag.class);
	}

}
