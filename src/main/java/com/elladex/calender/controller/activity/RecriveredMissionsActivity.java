/*
 * Lists the missions stored in the local database and opens the details screen for a tapped row.
 * On start, main only reads the database: the stored missions are turned into detail beans, which
 * feed both the list adapter and the click handler. When a 40973 reply arrives and an adapter
 * exists, a success removes the mission through the adapter and the alarms are cancelled and set
 * up again. initDataNetWork and setAdapter give a server-driven path that shows a progress dialog,
 * requests every mission and later binds a given list on the UI thread.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.RecriverMissionListAdapter;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.AlarmUtil;
import com.talvadex.expandable.ui.SlideListView2;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 收到的任务列表
 */

@EActivity(R.layout.activity_receivered_missions_list)
public class RecriveredMissionsActivity extends ActBase {
	private static final String TAG = RecriveredMissionsActivity.class.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.arml_lv)
	SlideListView2 mListView;
	
	/**
	 * missionList holds the raw stored rows; missionDetails is the list derived from it and is the
	 * one the adapter and clickItem share.
	 */
	private List<MissionDedailsBean> missionList;
	private List<MissionDedailsBean> missionDetails;
	private RecriverMissionListAdapter mAdapter;
	@ViewById(R.id.arml_title)
	TextView tvTitle;
	
	@ItemClick(R.id.arml_lv)
	void clickItem(int position){
		// The position indexes missionDetails, the same list given to the adapter, so rows and items
		// line up. If nothing was loaded, no adapter is set and no click arrives.
		MissionDedailsBean missionDedails = missionDetails.get(position);
		Intent intent = new Intent();
		intent.putExtra("missionDedails", missionDedails);
		openAct(intent, MissionDetailsActivity.class, true);
	}
	
	@AfterViews
	void main(){
		// Startup reads only the local database; no network request is made here.
		initDataDB();
	}
	
	// 网络获取数据
	private void initDataNetWork() {
		DialogUtil.showProgressDialog(mContext, null, getString(R.string.loading));
		HttpDataModel.getInstance(mContext).getAllMissions();
	}

	// 本地获取数据
	private void initDataDB() {
		missionList = LocalDataModel.getInstance(mContext).mMissionsDao.imQueryList();
		// With no stored missions the title shows the empty text and no adapter is created, so
		// missionDetails and mAdapter stay null and later 40973 replies are ignored.
		if(missionList == null || missionList.size()<1){
			tvTitle.setText(R.string.no_received_missions);
			ToastUtil.shortShow(mContext, getString(R.string.no_received_missions));
			return ;
		}
		missionDetails = LocalDataModel.getInstance(mContext).getMissionDetailsByUserId(missionList);
		LogUtil.i(debug, TAG, "【RecriveredMissionsActivity.initDataDB()】【missionDetails=" + missionDetails + "】");
		mAdapter = new RecriverMissionListAdapter(mContext, missionDetails, mListView);
		mListView.setAdapter(mAdapter);
	}

	@UiThread
	void setAdapter(List<MissionDedailsBean> missionlist) {
		mAdapter = new RecriverMissionListAdapter(mContext, missionlist, mListView);
		mListView.setAdapter(mAdapter);
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void setSubClassContext() {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		if (apiMessage.event == 40973 && mAdapter != null) {
			if (apiMessage.success) {
				mAdapter.deleteMission();
				// The current alarm clock is cancelled before setAlart, so the removed mission no
				// longer rings and the remaining ones are scheduled again.
				AlarmUtil.getAlarmInstance(mContext).cancelAlarmclock();
				MissionPresenter.getInstance(mContext).setAlart(mContext);
			}
			ToastUtil.shortShow(mContext, apiMessage.description);
			DialogUtil.dismissProgressDialog();
		}
	}

}
