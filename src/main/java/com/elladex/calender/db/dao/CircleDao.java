/*
 * Circle rows get ABaseDao's inherited operations here, over a DBInsideHelper newly built from the
 * Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.Circle;

public class CircleDao extends ABaseDao<Circle> {
	public CircleDao(Context mContext) {
		super(new DBInsideHelper(mContext), Circle.class);
	}

}
