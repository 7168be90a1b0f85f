/*
 * Names the built-in database and lists the entity classes it holds as tables. It passes both,
 * with the schema version, to AbDBHelper, which does the actual database work. Adding a table
 * means adding its class to clazz.
 */
package com.elladex.base.db.dao;

import android.content.Context;

import com.elladex.base.db.orm.AbDBHelper;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.AlarmClockEventBean;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.CircleMember;
import com.elladex.calender.db.bean.Contact;
import com.elladex.calender.db.bean.ContactMission;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.MissionTag;
import com.elladex.calender.db.bean.MsgContentBean;
import com.elladex.calender.db.bean.ShareBinds;
import com.elladex.calender.db.bean.TempLateBean;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.TemplateTitle;
import com.elladex.calender.db.bean.UserHeads;
import com.elladex.calender.db.bean.UserInfo;

/**
 * 内置数据库DBInsideHelper
 * 
 */
public class DBInsideHelper extends AbDBHelper{
	
	/** 数据库名称 **/
	private final static String DBNAME = "calender.db";
	/** 数据库版本 **/
	private final static int DBVERSION = 19;
	/**
	 * Class类型数组，存放数据表,例如：Class<T>.class
	 */
	private final static Class<?>[] clazz = {
			MissionDedailsBean.class,
			Contact.class,
			CheckList.class,
			Circle.class,
			CircleMember.class,
			ContactMission.class,
			Advertise.class,
			UserInfo.class,
			Template.class,
			TemplateItem.class,
			MissionTag.class,
			TemplateTitle.class,
			TempLateBean.class,
			TemplateTextBean.class,
			MsgContentBean.class,
			UserHeads.class,
			ShareBinds.class,
			AlarmClockEventBean.class
			};
			
	public DBInsideHelper(Context context) {
		// The cursor factory argument is null, and clazz is one shared static array. So every
		// instance describes the same tables under the same name and version.
		super(context, DBNAME, null, DBVERSION, clazz);
	}

}
