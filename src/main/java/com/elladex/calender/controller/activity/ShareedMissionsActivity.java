/*
 * Lists the missions of a checklist received in the intent and lets the user tick some or all of
 * them, then share them with contacts or a circle. The flow runs share, then the choice dialog in
 * shared, then a picker opened for result, then onActivityResultCallback. It continues with the
 * confirm dialog in selectShare, then checkedMissionIds, then MissionPresenter.sharedMission.
 * Success arrives as event 40974 and closes the screen. The missions list is shared with the
 * adapter, so the check flags set here are the ones the list shows and the ones checkedMissionIds
 * reads.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.MissionSelectListAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_select_mission)
public class ShareedMissionsActivity extends  ActBase{


	private final static String TAG = ShareedMissionsActivity.class.getSimpleName();
	private final static boolean debug = true;
	@ViewById(R.id.asm_shareCheck) CheckBox checkBox;
	@ViewById(R.id.asm_share) TextView tvShare;
	@ViewById(R.id.asm_prompt) TextView tvPrompt;
	@ViewById(R.id.asm_lv) ListView  listView;




	MissionSelectListAdapter mAdapter;
	CheckList checkList;
	/**
	 * The same list instance is given to the adapter, so setCheck on its beans shows up after
	 * notifyDataSetChanged.
	 */
	List<MissionDedailsBean> missions;


	@Click(R.id.asb_back)
	void clickBack(){finish();}

	String[] sch_share;
	boolean mIsChecked;
	/**
	 * Filled from the picker's result: sharedNames is displayed in the confirm dialog, and
	 * sharedIds is passed on as the share target.
	 */
	private String sharedNames,sharedIds;
	private int sharedType;
	private String shared;
	String missonId;
	String[] sch_way,sch_repate,sch_type;
	private int mSelectedShareId;
	public  final static int SHARE_CIRCLE =1,
			SHARE_CONTACTS =0,SHARE_PRIVATE =2;
	/**
	 * These are the sharedType values passed to sharedMission: USER after the contact picker,
	 * CIRCLE after the circle picker.
	 */
	public static int CIRCLE = 1,USER = 0;

	/**
	 * Copies the select-all box state onto every mission, then redraws the list so each row's tick
	 * matches.
	 */
	@CheckedChange(R.id.asm_shareCheck)
	void allChecked(CompoundButton buttonView,boolean isChecked){
		if (isChecked) {
			for (MissionDedailsBean bean : missions) {
				bean.setCheck(true);
			}

		} else {
			for (MissionDedailsBean bean : missions) {
				bean.setCheck(false);
			}
		}
		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Counts ticked missions; an empty list gives 0.
	 */
	private int missionschecked(){
		int count = 0;
		for(int i =0;i<missions.size();i++){
			if(missions.get(i).isCheck){
				count++;
			}
		}
		return count;
	}
	@Click(R.id.asm_share)
	public void share(){
		// With nothing ticked, a toast is shown and no dialog opens, so a picker is only reached
		// with at least one mission selected.
		int count = missionschecked();
		LogUtil.i(debug, TAG, "【ShareedMissionsActivity.share()】【count=" + count+ "】");
		if(count == 0){
			ToastUtil.shortShow(ShareedMissionsActivity.this,"请先选中一项分享");
		}else{
			shared();
		}


	}

	/**
	 * Used in onActivityResultCallback to tell which picker returned.
	 */
	public static int REQUEST_CODE_CONTACT = 1,REQUEST_CODE_CIRCLE = 2;

	public void shared(){
		//自定义弹出框
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_share_missiondetails,null);
		final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.setView(view);
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		// The content is set on the dialog window after show(), and both choice rows are looked up
		// from that window, not from the inflated view.
		window.setContentView(R.layout.dialog_share_missiondetails);
		RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
		RelativeLayout btnFriends = (RelativeLayout) window.findViewById(R.id.find);


		// Each choice opens its picker for a result under its own request code, then dismisses
		// this dialog.
		btnFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActForResult(SelectMissionContactsActivity.class,REQUEST_CODE_CONTACT,true);
				mAlertDialog.dismiss();
			}
		});
		btnquanzi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActForResult(SelectMissionCircleActivity.class,REQUEST_CODE_CIRCLE,true);
				mAlertDialog.dismiss();
			}
		});
	}


	@AfterViews
	void main() {
		initData();
		getStringArrays();
	}

	/**
	 * Loads the checklist from the "checklist" extra, and its missions from local storage by
	 * task_id. With at least one mission, the adapter is attached. Otherwise a prompt is shown,
	 * the select-all box is hidden and the share button is relabelled.
	 */
	private void initData() {
		checkList = (CheckList) getIntent().getSerializableExtra("checklist");
		missions = LocalDataModel.getInstance(mContext).getMissionByChecklistId(checkList.task_id);
		if(missions.size()>=1&&missions!=null){
			mAdapter = new MissionSelectListAdapter(mContext,missions);
			listView.setAdapter(mAdapter);
		}else{
			tvPrompt.setVisibility(View.VISIBLE);
			checkBox.setVisibility(View.GONE);
			tvShare.setClickable(false);
			tvShare.setText("无任务");
		}
	}



	private void getStringArrays() {
		sch_share=getResources().getStringArray(R.array.sch_share);
	}



	//选择好友和选择圈子都是在一个界面所以用一个dialog
	public void selectShare(final String shared, final int sharedType){
			// The confirm dialog shows the picked names read-only. The target ids and type reach
			// the click handler through the final parameters, not through the fields.
			final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.dialog_modify);
			EditText etName = (EditText) window.findViewById(R.id.modifyCName);
			EditText etDesc = (EditText) window.findViewById(R.id.modifyCDescription);
			Button modifyDetermine = (Button) window.findViewById(R.id.modifyDetermine);
			Button modifyCancel = (Button) window.findViewById(R.id.modifyCancel);
			etName.setText(sharedNames);
			etName.setEnabled(false);
			etDesc.setVisibility(View.GONE);

			modifyDetermine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ids are gathered when confirm is pressed; an empty string means nothing
					// is ticked. The share's outcome returns through onEventMainThread as event
					// 40974.
					String missionIds = checkedMissionIds();
					if(missionIds.length()<1){
						ToastUtil.show(mContext, "未选择任何任务。", Toast.LENGTH_SHORT);
					}else{
						MissionPresenter.getInstance(mContext).sharedMission(missionIds,sharedType,shared);
					}
				}
			});
			modifyCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	}


	/**
	 * Joins the event ids of ticked missions in list order, separated by commas. For example,
	 * ticks on missions with ids 12 and 15 give "12,15", and no ticks give "".
	 */
	private String checkedMissionIds() {
		StringBuilder sbId = new StringBuilder();
		LogUtil.i(debug, TAG, "【ShareedMissionsActivity.isMissionChecked()】【missions=" + missions + "】");
		for(int i = 0; i<missions.size(); i++){
			MissionDedailsBean mission = missions.get(i);
			if (mission.isCheck()) {
				sbId.append(mission.getEvent_id()).append(",");
			}
		}


		// Drops the trailing comma left by the loop, if any mission is ticked.
		if (sbId.length() > 0) {
			sbId.deleteCharAt(sbId.length() - 1);
		}
		LogUtil.i(debug, TAG, "【ShareedMissionsActivity.isMissionChecked()】【sbId=" + sbId + "】");
		return sbId.toString();
	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Any failure shows its description, whatever the event. On success, only 40974 acts: it
		// shows the description and closes the screen.
		if(apiMessage.success){
			switch (apiMessage.event) {
				case 40974:
					ToastUtil.show(mContext,apiMessage.description,Toast.LENGTH_SHORT);
					finish();
					break;

				default:
					break;
			}
		}else{
			ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void refreshUI() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
		// A picker that is cancelled, or returns without RESULT_OK, changes nothing. The contact
		// picker returns "uids" and "userName", and the circle picker returns "circldId" and
		// "circleName".
		if(requestCode == REQUEST_CODE_CONTACT&&resultCode == RESULT_OK){
			sharedIds =  data.getStringExtra("uids");
			sharedNames = data.getStringExtra("userName");
			selectShare(sharedIds, USER);
		}
		if(requestCode == REQUEST_CODE_CIRCLE&&resultCode ==RESULT_OK){
			sharedIds =  data.getStringExtra("circldId");
			sharedNames = data.getStringExtra("circleName");
			selectShare(sharedIds, CIRCLE);
		}
	}

}
