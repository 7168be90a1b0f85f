/*
 * Lists shares the user has received, fetched from the server, and opens the event or task detail
 * screen for a tapped row. main() shows a progress dialog and calls get_share(). The reply arrives
 * as APIMessage event 40977, which builds a new adapter over the returned list, toggles the empty
 * text and dismisses the dialog. Event 40989 reports a share deletion and has the adapter remove
 * its row. A VIEWEVENT_UPDATE_RECE view message reruns main(), and pull-to-refresh requests the
 * list again without showing the dialog.
 */
package com.elladex.calender.controller.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.pullview.AbPullListView;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.CheckEventActivity;
import com.elladex.calender.controller.activity.ReceivingTaskNifoAct;
import com.elladex.calender.controller.adapter.ReceivingTaskAdapter;
import com.elladex.calender.db.bean.ReceivingTaskBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_receivetask)
public class ReceivingTaskFrag extends FragBase implements AbOnListViewListener{
	
	private static final boolean debug = true;
	private static final String TAG = ReceivingTaskFrag.class.getSimpleName();
	List<ReceivingTaskBean> taskbeans;
	ReceivingTaskAdapter mAdapter;
	/**
	 * Type and state codes are compared with ReceivingTaskBean fields; itemClick treats any type
	 * other than 1 as a task.
	 */
	public int RECEIVERBEAN_TYPE_EVENT=1;
	public int RECEIVERBEAN_TYPE_TASK=2;
	public int RECEIVERBEAN_STATE_NOTUSE=0;//未接受
	public int RECEIVERBEAN_STATE_HASUSE=1;//已接受
	@ViewById(R.id.tasklistView1)
	AbPullListView listView;
	@ViewById(R.id.receive_task)
	TextView receiveTask;
	
	@Override
	public void setSubClassContext() {
		mContext=this;
	}

	@Override
	public void iniTheme() { }
	
	@Click(R.id.taskBack)
	void clickBack(){
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}
	@Click(R.id.taskhome)
	void clickHome(){
		post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}
	
	@ItemClick(R.id.tasklistView1)
	void itemClick(int position){
		
		// List positions are offset by one from taskbeans indices, so position 1 reads
		// taskbeans.get(0).
		int type = taskbeans.get(position - 1).getType();
		String Content_id=taskbeans.get(position -1).getContent_id();
		String Share_id=taskbeans.get(position -1).getShare_id();
		int state = taskbeans.get(position -1).getState();
		LogUtil.i(debug, TAG, "【ReceivingTaskFrag.itemClick()】【Share_id="+Share_id+",Content_id="+Content_id+",type="+type+",state="+state+"】");

		if(type == RECEIVERBEAN_TYPE_EVENT){
			Intent evenIntent=new Intent();
			evenIntent.putExtra("EVEN_ID",Content_id);
			evenIntent.putExtra("SHARE_ID",Share_id);
			// The accepted state, 0 or 1, is passed so the detail screen receives it along with
			// the ids.
			evenIntent.putExtra("STATE", state);;
			openAct(evenIntent, CheckEventActivity.class, true);
		}else{
			Intent intent=new Intent();
			intent.putExtra("TASK_ID",Content_id);
			intent.putExtra("SHARE_ID",Share_id);
			intent.putExtra("STATE", state);;
			openAct(intent, ReceivingTaskNifoAct.class, true);
		}
	}
	
	@AfterViews
	void main(){
		BaiduStatUtil.onEventCount(getActivity(), "Receiving_Task_Frag- 收到的任务界面");
		DialogUtil.showProgressDialog(getActivity(), "数据加载", "加载中，请稍后....");
		listView.setAbOnListViewListener(this);
		// Load-more is disabled; only pull-to-refresh re-requests the list.
		listView.setPullLoadEnable(false);
		HttpDataModel.getInstance(getActivity()).get_share();

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// 网络回调
		switch (apiMessage.event) {
		case 40977:
			if(apiMessage.success){
				// A successful reply with null data keeps the previous list and adapter.
				if(apiMessage.data != null){
					taskbeans = (List<ReceivingTaskBean>) apiMessage.data;	
					mAdapter=new ReceivingTaskAdapter(taskbeans, getActivity(), listView);
					listView.setAdapter(mAdapter);
				}
			}else{
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}
			LogUtil.i(debug, TAG, "【ReceivingTaskFrag.网络回调任务】【taskbeans="+taskbeans+"】");
			// These steps run on both success and failure, so the empty text follows whatever list
			// is currently held.
			setVisibility();
			DialogUtil.dismissProgressDialog();
			listView.stopRefresh();
			break;
		case 40989:
			LogUtil.i(debug, TAG, "【ReceivingTaskFrag.删除分享()】【apiMessage.data="+apiMessage.data+"】");
			if(apiMessage.success){
				LogUtil.i(debug, TAG, "【ReceivingTaskFrag.删除分享成功()】【 Start】");
				// Row removal is left to the adapter; this handler only reports the result.
				mAdapter.remomePostion();
				ToastUtil.shortShow(getActivity(),apiMessage.description );
			}else{
				LogUtil.i(debug, TAG, "【ReceivingTaskFrag.删除分享失败()】【 Start】");
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}
			// Closes any progress dialog, whether the deletion succeeded or failed.
			DialogUtil.dismissProgressDialog();
			break;

		default:
			break;
		}
	}
	
	private void setVisibility() {
		if(taskbeans == null || taskbeans.size() == 0){
			receiveTask.setVisibility(View.VISIBLE);
		}else{
			receiveTask.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onEventMainThread(ViewMessage viewMessage){
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_UPDATE_RECE:
			LogUtil.i(debug, TAG, "【ReceivingTaskFrag.刷新数据】【 Start】");
			// Rerunning main() shows the dialog again and re-requests the list; the listener and
			// load-more settings are simply set again.
			main();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		LogUtil.i(debug, TAG, "【ReceivingTaskFrag.onRefresh()】【 Start】");
		// No progress dialog here; the 40977 handler still stops the refresh indicator when the
		// reply arrives.
		HttpDataModel.getInstance(getActivity()).get_share();
	}

	@Override
	public void onLoadMore() {}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
