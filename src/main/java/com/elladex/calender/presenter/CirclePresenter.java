/*
 * Writes circle records into the local data model. One method updates a single circle by its id,
 * and another replaces the whole stored set from a list. The constructor reads the saved user
 * token from shared preferences once, when the presenter is built.
 */
package com.elladex.calender.presenter;

import android.content.Context;

import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.Contact;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

public class CirclePresenter {
	private static final String TAG = "CircleDeal"; 
	private static final boolean debug=true;
	Context mContext;
	SharedXmlUtil sharedXmlUtil;
	String token;
	
	public CirclePresenter(Context mContext) {
		super();
		this.mContext = mContext;
		sharedXmlUtil = new SharedXmlUtil(mContext);
		token = sharedXmlUtil.read("userToken", null);
	}
	
	public void addNewCircle(Circle circle, List<Contact> contacts){
		String name = circle.getName();
		String desc = circle.getDesc();
	}
	
	/**
	 * Only the id, name and description are passed to modifyCircle, so no other Circle field
	 * reaches the data model through this call.
	 */
	public void modifyCircleToDB(Circle circle){
		String circle_id = circle.getCircle_id();
		String name = circle.getName();
		String description = circle.getDesc();
		LocalDataModel.getInstance(mContext).modifyCircle(circle_id, name, description);
	}
	
	/**
	 * imDeleteAll runs on the circle DAO before any add, then each list entry is added in list
	 * order. An empty list therefore leaves only the effect of imDeleteAll.
	 */
	public void addCircleToDB(List<Circle> circles) {
		LocalDataModel.getInstance(mContext).mCircleDao.imDeleteAll();
		for (int i = 0; i < circles.size(); i++) {
			Circle circle = circles.get(i);
			LocalDataModel.getInstance(mContext).addCircle(circle);
		}
	}
	

}
