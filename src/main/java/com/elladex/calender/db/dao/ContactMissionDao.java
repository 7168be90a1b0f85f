/*
 * Gives ContactMission rows ABaseDao's inherited operations with no added queries, over a
 * DBInsideHelper the constructor builds from Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.ContactMission;

public class ContactMissionDao extends ABaseDao<ContactMission> {

	public ContactMissionDao(Context mContext) {
		super(new DBInsideHelper(mContext), ContactMission.class);
	}

}
