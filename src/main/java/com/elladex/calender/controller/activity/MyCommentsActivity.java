/*
 * Loads the comments the user has received and lists them. main shows a progress dialog and asks
 * HttpDataModel for the data, and the list comes back as APIMessage event 41017, which fills the
 * ListView through MyCommtentAdapter and toggles the empty-state text. Tapping a row opens
 * OnLineTemplateDetailsAct for that comment's template, and event 41018 tells the adapter to drop
 * a comment.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.MyCommtentAdapter;
import com.elladex.calender.db.bean.MyCommentsBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycomments)
public class MyCommentsActivity extends ActBase {
	private static final boolean debug = true;
	private static final String TAG = MyCommentsActivity.class.getSimpleName();
	@ViewById(R.id.amlistView1)
	ListView mlist;
	@ViewById(R.id.no_comments)
	TextView no_comments;
	private MyCommtentAdapter adaper;
	/**
	 * Stays null until event 41017 succeeds with data; the item click indexes into it by position,
	 * the same list the adapter shows.
	 */
	private List<MyCommentsBean> comms;
	
	@ItemClick(R.id.amlistView1)
	void cliclListView(int position) {
		LogUtil.i(debug, TAG, "【MyCommentsActivity. 查看评论()】" + "【 Start】");
		TemplateTextBean textBean = new TemplateTextBean();
		// Only the model id and name are copied into the bean passed to the details screen.
		textBean.setModel_id(comms.get(position).getModel_id());
		textBean.setName(comms.get(position).getModelname());
		Intent tent  = new Intent();
		tent.putExtra("textBean", textBean);
		openAct(tent,OnLineTemplateDetailsAct.class, true);
	}
	
	@Click(R.id.act_title_back_before)
	void cliclBack() {
		finish();
	}
	

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(MyCommentsActivity.this, "MyComments_Activity-我收到的评论界面");
		DialogUtil.showProgressDialog(this, getString(R.string.load), getString(R.string.loading));
		//接口
		HttpDataModel.getInstance(this).getMsgTemplate();
	
	}
	

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		case 41017:
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					// Unchecked cast: the event is trusted to carry a list of MyCommentsBean.
					comms = (List<MyCommentsBean>)apiMessage.data;
					LogUtil.i(debug, TAG, "【MyCommentsActivity.onEventMainThread()】" + "【comms=" + comms + "】");
					adaper = new MyCommtentAdapter(this, comms);
					mlist.setAdapter(adaper);
				}
				// The empty text shows both when no data came back and when the list is empty; a
				// success without data keeps any earlier comms value.
				if(comms==null||comms.size()==0){
					no_comments.setVisibility(View.VISIBLE);	
				}else{
					no_comments.setVisibility(View.GONE);
				}
			} else {
				ToastUtil.shortShow(this, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
		case 41018:
			if (apiMessage.success) {
				LogUtil.i(debug, TAG, "【MyCommentsActivity.删除评论】" + "【apiMessage=" + apiMessage + "】");
				// adaper is only created under event 41017, so this call relies on the list having
				// loaded first.
				adaper.commtentsRemove();
			}
			// The description is shown whether the removal succeeded or failed.
			ToastUtil.shortShow(this, apiMessage.description);
			
			DialogUtil.dismissProgressDialog();
			break;
		default:
			break;
		}
	}
}
