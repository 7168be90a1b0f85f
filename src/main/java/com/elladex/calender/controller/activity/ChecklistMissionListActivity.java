/*
 * Shows the missions of one checklist, passed in the intent under "checklist", and lets the user
 * add missions or share the checklist. Once the views are bound, initData reads the checklist's
 * missions from the local database under a progress dialog, and refreshUI rebuilds the list
 * adapter and closes the dialog. When the add screen returns RESULT_OK, the missions are requested
 * from the server. The reply (API event 40995) is stored into the database on a background thread,
 * read back, and shown again through refreshUI on the UI thread. Other API events feed share
 * status into the adapter or remove a deleted mission. clist is set by initData, and every click
 * and callback reads it.
 */
package com.elladex.calender.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.CheckMissionListAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.EventShareStatusBean;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mission)
public class ChecklistMissionListActivity extends ActBase {
	private static final String TAG = ChecklistMissionListActivity.class
			.getSimpleName();
	private static final boolean debug = true;
	/**
	 * Matched in onActivityResultCallback so that only the add mission screen's result starts a
	 * server reload.
	 */
	private int REQUEST_CODE = 1;
	@ViewById(R.id.am_content)
	TextView tvContent;
	@ViewById(R.id.am_name)
	TextView tvName;
	@ViewById(R.id.am_add)
	Button btnAdd;
	@ViewById(R.id.am_lv)
	ListView listView;
	@ViewById(R.id.am_share)
	TextView tvShare;

	private CheckList clist;
	private CheckMissionListAdapter mAdapter;
	private List<MissionDedailsBean> missionList;
	private int deletePostion;
	private int itemPosition;
	View viewhold;
	private String eventId;

	@Click(R.id.am_add)
	public void addMission() {
		String dayTime = getDayTime();
		String checkListId = clist.getTask_id();
		Intent intent = new Intent();
		intent.putExtra("checkListId", checkListId);
		intent.putExtra("missionDate", dayTime);
		openActForResult(intent, AddMissionActivity.class, REQUEST_CODE, true);
		// The update event is posted as soon as the add screen is opened, not when it returns a
		// result.
		EventBus.getDefault().post(
				new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_CHCECKLIST,
						null));
	}

	public String getDayTime() {
		// A new formatter is built for each call with the default locale and time zone;
		// java.sql.Date extends java.util.Date, so format accepts it and yields text such as
		// year-month-day hour:minute.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(System.currentTimeMillis());
		return formatter.format(date);
	}

	@Click(R.id.am_share)
	void shared() {
		Intent intent = new Intent();
		LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.shared()】"
				+ "【clist=" + clist + "】");
		// The whole checklist object goes to the share screen as a Serializable extra, not just
		// its id.
		intent.putExtra("checklist", clist);
		openAct(intent, ShareedMissionsActivity.class, true);
	}

	@Click(R.id.title_name_img)
	void clickBanck() {
		finish();
	}

	@AfterViews
	void main() {
		BaiduStatUtil
				.onEventCount(this, "Checklist_MissionList_Activity-任务信息界面");
		// initData must run before initView, because initView reads clist, which initData sets.
		initData();
		initView();

	}

	private void initView() {
		// 用户是否创建此Checklist
		MissionPresenter.getInstance(mContext).isCreator(clist.getCreate_id());
	}

	public void initData() {
		// If the intent carries no "checklist" extra, clist is null and the next line throws.
		clist = (CheckList) getIntent().getSerializableExtra("checklist");
		tvName.setText(clist.getName());
		tvContent.setText(clist.getDesc());
		LogUtil.i(debug, TAG,
				"【ChecklistMissionListActivity.initData()】" + "【clist=" + clist
						+ "】");
		// This dialog stays open until refreshUI dismisses it.
		DialogUtil.showProgressDialog(mContext, getString(R.string.load),
				getString(R.string.loading));
		// Only the checklist's task id is passed to this time-named query.
		missionList = LocalDataModel.getInstance(this).getMissionByChecklistIdAndTime(clist.getTask_id());
		LogUtil.i(debug, TAG,
				"【ChecklistMissionListActivity.initData()】" + "【missionList="
						+ missionList + "】");
		refreshUI();
	}

	/**
	 * Builds the adapter the same way refreshUI does, but through getMissionDetails, and leaves
	 * any progress dialog open.
	 */
	private void getChecklistMissions() {
		
		String checkListId = clist.getTask_id();
		missionList = LocalDataModel.getInstance(mContext).getMissionDetails(checkListId);
		mAdapter = new CheckMissionListAdapter(mContext, missionList,
				listView);
		listView.setAdapter(mAdapter);
		
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.onEventMainThread()】"
				+ "【apiMessage=" + apiMessage + "】");
		// Any failed message, whatever its event, shows its description and closes the loading
		// dialog.
		if(apiMessage.success){
			switch (apiMessage.event) {
			case 40995:// 获取任务事件
				if(apiMessage.data != null){
					// For this event the payload must be a ShareTaskBean, or the cast throws.
					ShareTaskBean taskBean = (ShareTaskBean) apiMessage.data;
					CheckList task = taskBean.getTask();
					List<MissionDedailsBean> events = taskBean.getEvents();
					LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.获取任务事件()】"
							+ "【events=" + events + ",task=" + task
							+",taskBean="+taskBean+ "】");
					// Empty or missing events only produce a hint and close the loading dialog.
					if(events == null || events.isEmpty()){
						ToastUtil.longShow(mContext, "您还没有事件，赶快添加一个事件吧！");
						DialogUtil.dismissProgressDialog();
					}else{
						// A non-empty list is handed to the background method, and the progress
						// dialog stays open until that method's refreshUI closes it.
						addGetCheckListMissions(events);
					}
					
				}
				
				break;
			case 41032:// 获取分享状态
				List<EventShareStatusBean> eventShare = new ArrayList<EventShareStatusBean>();
				eventShare = (List<EventShareStatusBean>) apiMessage.data;
				LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.获取分享状态】"
						+ "【eventShare=" + eventShare + "】");
				// mAdapter must already exist; refreshUI sets it during the startup load.
				mAdapter.addEventShareDate(eventShare);
				break;
			case 40973:// 删除事件
				// No position is passed, so the adapter itself chooses which mission to drop
				// before notifyDataSetChanged redraws the rows.
				mAdapter.deleteMission();
				mAdapter.notifyDataSetChanged();
				ToastUtil.shortShow(mContext,apiMessage.description);
				DialogUtil.dismissProgressDialog();
				break;
			default:
				break;
			}
		}else{
			ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
			DialogUtil.dismissProgressDialog();
		}
	}

	@Background
	public void addGetCheckListMissions(List<MissionDedailsBean> missionDetails) {
		for (int i = 0; i < missionDetails.size(); i++) {
			MissionDedailsBean mission = missionDetails.get(i);
			MissionPresenter.getInstance(mContext).addMissionToDB(mission);
		}
		// The list is read back with getMissionByChecklistId, not with the query initData uses.
		missionList = LocalDataModel.getInstance(mContext)
				.getMissionByChecklistId(clist.getTask_id());
		// refreshUI is marked @UiThread, so this call from the background thread runs it on the UI
		// thread.
		refreshUI();

	}

	@Override
	@UiThread
	public void refreshUI() {
		// Builds a fresh adapter each time instead of updating the old one, then closes the dialog
		// opened by initData or onActivityResultCallback.
		mAdapter = new CheckMissionListAdapter(mContext, missionList,
				listView);
		listView.setAdapter(mAdapter);
		DialogUtil.dismissProgressDialog();
	}
	
	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
		case 41000:
			// Event 41000 runs the whole startup again: the stats count, re-reading the intent,
			// and a reload from the database with the dialog.
			main();
			break;
		
		default:
			break;
		}

	}

	@Override
	public void setSubClassContext() {
		mContext = ChecklistMissionListActivity.this;
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if(debug)LogUtil.i(debug, TAG, "【ChecklistMissionListActivity.onActivityResultCallback()】"
					+ "【 Start】"); 
			DialogUtil.showProgressDialog(mContext, getString(R.string.load),
					getString(R.string.loading));
			// The reply arrives later as API event 40995 and is handled in onEventMainThread.
			HttpDataModel.getInstance(mContext).getChecklistMission(clist.getTask_id());		}
	}

}
