/*
 * Shows one shared task fetched from the server and lets the user accept it into the local
 * database. After the views are injected, main reads TASK_ID, SHARE_ID and STATE from the intent
 * and requests the task. The reply arrives on the event bus as case 40995 of onEventMainThread,
 * which stores the task and its missions for showTask to display. The accept button sends the
 * accept request, and its reply (case 40987) writes the task and the user-stamped missions
 * locally, re-arms alarms, tells other screens to refresh and closes.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ReceivingTaskInfoAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ReceiveTaskBean;
import com.elladex.calender.db.bean.ShareTaskBean;
import com.elladex.calender.db.dao.CheckListDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 接受任务信息
 */
@EActivity(R.layout.activity_task_nifo)
public class ReceivingTaskNifoAct extends FragActBase {
	private static final String TAG = ReceivingTaskNifoAct.class
			.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.acnListView)
	ListView listview;
	ReceivingTaskInfoAdapter mAdapter;
	@ViewById(R.id.acnNameText)
	TextView textName;
	@ViewById(R.id.acnDescriptionText)
	TextView textContent;
	@ViewById(R.id.acnCount)
	TextView acnCount;
	@ViewById(R.id.atnyes)
	Button atnyes;

	/**
	 * Both ids come from the intent in initData and are reused unchanged for the details load, the
	 * reload on view event 41000 and the accept request; they are null if the caller left the
	 * extras out.
	 */
	String taskid;
	String shareid;

	/**
	 * Set only when a 40995 reply carries data, so it stays null until the details have loaded and
	 * acceptTask refuses to run while it is null.
	 */
	private CheckList clist;
	private List<MissionDedailsBean> missionList;
	/**
	 * Missions from the accept reply, each stamped with the current user id; stays null when that
	 * reply has no data, in which case nothing is inserted.
	 */
	List<MissionDedailsBean> mbeans;

	@SuppressLint("SimpleDateFormat")
	public String getDayTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);
	}

	@Click(R.id.acnBackImageView)
	void clickBack() {
		finish();
	}

	@Click(R.id.atnyes)
	void acceptTask() {
		// Accepting stores the task of the details load, so it waits for the details.
		if (clist == null) {
			ToastUtil.shortShow(mContext, "未获取到任务信息");
			return;
		}
		DialogUtil.showProgressDialog(mContext, "接受任务", "正在接受请稍后....");
		// Completion is not awaited here: the reply comes back as APIMessage case 40987, which
		// also closes the progress dialog.
		HttpDataModel.getInstance(mContext).dealShareTask(taskid, shareid, "1");
	}

	@AfterViews
	void main() {
		BaiduStatUtil
				.onEventCount(this, "Receiving_TaskNifo_Act-分享过来的任务界面");
		initData();
		initView();
	}

	public void initData() {
		Intent intent = getIntent();
		taskid = intent.getStringExtra("TASK_ID");
		shareid = intent.getStringExtra("SHARE_ID");
		// A missing STATE reads as 0, so the accept button is shown unless the caller passed
		// exactly 1.
		int stat = intent.getIntExtra("STATE", 0);
		LogUtil.i(debug, TAG, "【ReceivingTaskNifoAct.initData()】【taskid="
				+ taskid + ",shareid=" + shareid + ",stat=" + stat + "】");
		if (stat == 1) {
			atnyes.setVisibility(View.GONE);
		} else {
			atnyes.setVisibility(View.VISIBLE);
		}
		// 获取数据
		DialogUtil.showProgressDialog(mContext, "加载中请稍候....", null);
		// The reply is handled asynchronously as case 40995 of onEventMainThread.
		HttpDataModel.getInstance(mContext).getChecklistMission(taskid);
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		LogUtil.i(debug, TAG,
				"【ReceivingTaskNifoAct.onEventMainThread()】【 Start】");
		// Any failed reply, whatever its event, closes the progress dialog and shows the server's
		// description.
		if (apiMessage.success) {
			// 成功
			switch (apiMessage.event) {
			// 接受分享的任务
			case 40987:
				if (apiMessage.success) {
					LogUtil.i(debug, TAG,
							"【ReceivingTaskNifoAct.接受分享任务】【 Start】");
					if (apiMessage.data != null) {
						ReceiveTaskBean tbean = (ReceiveTaskBean) apiMessage.data;
						// 获得任务信息存进次数据库
						CheckListDao cdao = new CheckListDao(this);
						// Stores the task fetched by the details load, which acceptTask guaranteed
						// to be non-null.
						cdao.imInsert(clist);
						SharedXmlUtil mSharedXmlUtil = new SharedXmlUtil(this);
						// Reads the saved user id (null if never saved) and writes it into every
						// mission so the stored rows belong to this user.
						String userid = mSharedXmlUtil.read("userId", null);
						mbeans = tbean.getMissions();
						for (int i = 0; i < mbeans.size(); i++) {
							mbeans.get(i).setBuid(userid);
						}
					}
					// 插入本地数据库
					MissionDao mdao = new MissionDao(this);
					// With no reply data mbeans is still null, so mb logs 0 and no insert runs.
					long mb = mbeans == null ? 0 : mdao.imInsertList(mbeans);
					LogUtil.i(debug, TAG, "【ReceivingTaskNifoAct.接受任务】"
							+ "【mbeans=" + mbeans + ",mb=" + mb + "】");
					// 启动广播
					MissionPresenter.getInstance(getApplicationContext())
							.setAlart(getApplicationContext());
					// 发送更新分享界面的任务列表
					post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_RECE, null));
					finish();
				} else {
					ToastUtil.shortShow(mContext, apiMessage.description);
				}
				DialogUtil.dismissProgressDialog();
				break;
			// 从网络获取分享的任务
			case 40995:
				// The dialog is closed and the description shown before the data is checked, so
				// both happen even when the reply has no data.
				DialogUtil.dismissProgressDialog();
				ToastUtil.shortShow(mContext, apiMessage.description);
				if (apiMessage.data != null) {
					ShareTaskBean taskBean = (ShareTaskBean) apiMessage.data;
					// 任务信息
					clist = taskBean.getTask();
					// 任务项目集合
					missionList = taskBean.getEvents();
					LogUtil.i(debug, TAG,
							"【ReceivingTaskNifoAct.网络获取分享的任务数据】" + "【clist="
									+ clist + ",missionList=" + missionList
									+ "】");
					// 刷新界面
					showTask();
				}
				break;
			default:
				break;
			}
		} else {
			LogUtil.i(debug, TAG,
					"【ReceivingTaskNifoAct.APIEVENT返回失败】【 Start】");
			DialogUtil.dismissProgressDialog();
			ToastUtil.show(mContext,
					apiMessage.description, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Binds missionList to a new adapter and fills the labels; for example 3 missions give the
	 * count text "任务事件3个". It also closes the progress dialog.
	 */
	public void showTask() {
		mAdapter = new ReceivingTaskInfoAdapter(mContext, missionList);
		listview.setAdapter(mAdapter);
		textName.setText("名称：" + clist.getName());
		textContent.setText("描述：" + clist.getDesc());
		int count = missionList.size();
		acnCount.setText("任务事件" + count + "个");
		LogUtil.i(debug, TAG, "【ReceivingTaskNifoAct.refreshUI1()】"
				+ "【refreshUI1】");
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
		case 41000:
			DialogUtil.showProgressDialog(mContext, getString(R.string.load),
					getString(R.string.loading));
			// Reloads by the task id the screen was opened with, also after a failed first load.
			HttpDataModel.getInstance(mContext).getChecklistMission(
					taskid);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

}
