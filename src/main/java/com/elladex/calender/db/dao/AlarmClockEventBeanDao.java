/*
 * Gives AlarmClockEventBean rows the generic ABaseDao operations; each instance builds its own
 * DBInsideHelper from the passed Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.AlarmClockEventBean;

public class AlarmClockEventBeanDao extends ABaseDao<AlarmClockEventBean>{

	public AlarmClockEventBeanDao(Context mContext) {
		super(new DBInsideHelper(mContext), AlarmClockEventBean.class);
	}
	
}
