/*
 * Edits a to-do task's name and description. Both fields are filled from the "name" and "desc"
 * intent extras. Save sends the trimmed text and the "task_id" extra to
 * HttpDataModel.editDoMission and closes the screen at once. onEventMainThread ignores every API
 * message, so the server's reply is never shown here.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.calender.R;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改待办任务
 *
 */
@EActivity(R.layout.activity_edit_domission)
public class EditDoMissionActivity extends ActBase{
	@ViewById(R.id.activity_edit_domission_name) EditText nameEditText;
	@ViewById(R.id.activity_edit_domission_desc) EditText descEditText;
	@ViewById(R.id.aaCircleAdd) Button saveButton;
	
	private String taskId;
	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(this, "EditDo_Mission_Activity-修改待办任务界面");
		Intent intent = getIntent();
		// taskId is null if the caller did not supply "task_id"; it is passed to the edit request
		// unchanged.
		taskId = intent.getStringExtra("task_id");
		String name = intent.getStringExtra("name");
		String desc = intent.getStringExtra("desc");
		nameEditText.setText(name);
		descEditText.setText(desc);
	}
	
	@Click(R.id.aaCircleBack)
	void clickCircleBack() {
		finish();
	}
	
	@Click(R.id.aaCircleAdd)
	void clickCircleAdd() {
		// Both values are trimmed but not checked, so empty text is sent as it is.
		String name = nameEditText.getText().toString().trim();
		String desc = descEditText.getText().toString().trim();
		HttpDataModel.getInstance(mContext).editDoMission(taskId, name, desc);
		// Finishes without waiting for the request's result.
		finish();
	}
	
	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		
	}

	@Override
	public void refreshUI() {
		
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		
	}

}
