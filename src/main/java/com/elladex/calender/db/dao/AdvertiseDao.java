/*
 * Gives Advertise rows the generic ABaseDao operations, over a new DBInsideHelper made from the
 * given Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.Advertise;

public class AdvertiseDao extends ABaseDao<Advertise> {

	public AdvertiseDao(Context mContext) {
		super(new DBInsideHelper(mContext), Advertise.class);
	}

}
