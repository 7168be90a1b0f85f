/*
 * Maps Contact beans onto ABaseDao's inherited operations, using a fresh DBInsideHelper built from
 * the Context.
 */
package com.elladex.calender.db.dao;

import android.content.Context;

import com.elladex.base.db.dao.DBInsideHelper;
import com.elladex.base.db.orm.dao.ABaseDao;
import com.elladex.calender.db.bean.Contact;

public class ContactDao extends ABaseDao<Contact> {
	public ContactDao(Context mContext) {
		super(new DBInsideHelper(mContext), Contact.class);
	}

}
