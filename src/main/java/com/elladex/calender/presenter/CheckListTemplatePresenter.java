/*
 * Applies a checklist template. MissionPresenter converts the remind type and the start time, then
 * the HTTP data model sends them with a fixed "0" argument and the template id and cycle number
 * unchanged.
 */
package com.elladex.calender.presenter;

import android.content.Context;

import com.elladex.base.utils.LogUtil;
import com.elladex.calender.model.HttpDataModel;

public class CheckListTemplatePresenter {
	private static final String TAG = CheckListTemplatePresenter.class.getSimpleName();
	private static final boolean debug = true;
	Context mContext;
	
	public CheckListTemplatePresenter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Both conversions run through the MissionPresenter singleton before the request, so the
	 * server gets the converted values while the log line records the caller's original ones.
	 */
	public void useTemplate(String model_id, String starttime, int remind_type, String cycle_num){
		String remindType = MissionPresenter.getInstance(mContext).selectedRemindType(remind_type);
		String startTime = MissionPresenter.getInstance(mContext).setStringTimeToStringTime(starttime);
		
		HttpDataModel.getInstance(mContext).useTemplate(model_id, startTime, "0", remindType, cycle_num);
		LogUtil.i(debug, TAG, "【CheckListTemplatePresenter.useTemplate()】" +
				"【model_id=" + model_id + "----starttime=" + starttime + 
				"-----remind_type=" + remind_type + "----cycle_num=" + cycle_num + "】");
	}

}
