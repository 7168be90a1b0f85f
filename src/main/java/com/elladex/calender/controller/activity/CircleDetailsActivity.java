/*
 * Shows one circle's name, description and member grid, taking the circle from the intent extra
 * "circle". The add member button is hidden unless the locally stored userId equals the circle's
 * creator id. Members are fetched from the server, and the reply (event 40985) replaces the grid
 * adapter. Adding goes through the contact picker, whose selection comes back as a
 * VIEWEVENT_EDITGROUP view message and is sent to addCircleMember. Long press deletes a member
 * after confirmation. Replies to add (40983) and delete (40984) both trigger another member fetch,
 * and each API message ends by dismissing the progress dialog.
 */
package com.elladex.calender.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.UserAdapter;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

/**
 * 组详情页面
 * 
 */
@EActivity(R.layout.activity_circle_details)
public class CircleDetailsActivity extends ActBase {

	/**
	 * A RESULT_OK from the member detail screen opened with this code triggers a member reload.
	 */
	public static final int REQUEST_CODE = 1;
	@ViewById(R.id.acdName)
	TextView tvName;
	@ViewById(R.id.acdDesc)
	TextView tvDesc;
	@ViewById(R.id.acdAdd)
	TextView tvAdd;// 添加群友
	@ViewById(R.id.acdLv)
	GridView gridView;
	private List<UserInfo> userlist;
	private UserAdapter mAdapter;
	private Circle circle;

	@ItemClick(R.id.acdLv)
	void contactDetails(int position) {
		// Position indexes userlist, the list the current grid adapter was built from.
		UserInfo userInfo = userlist.get(position);
		Intent intent = new Intent();
		intent.putExtra("userInfo", userInfo);
		intent.putExtra("tag", "circleFriend");
		intent.putExtra("circldId", circle.getCircle_id());
		openActForResult(intent, AddContactDetails.class, REQUEST_CODE, true);
	}

	/**
	 * 长按删除组员
	 * @param position
	 */
	@ItemLongClick(R.id.acdLv)
	public void acdLv(final int position) {
		final UserInfo userInfo = userlist.get(position);
		DialogUtil.showAskDialog(mContext, "删除群友", "是否删除当前群友？",
				getString(R.string.determine), getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						// Only btnId 1 starts the deletion; any other button id closes the dialog
						// without a request.
						if (btnId == 1) {
							DialogUtil.showProgressDialog(mContext, null,
									getString(R.string.deleting));
							// The reply arrives as API event 40984, which reloads the members on
							// success with data.
							HttpDataModel.getInstance(mContext)
									.deleteCircleMember(circle.getCircle_id(),
											userInfo.getUser_id());
						}
					}
				}, true);
	}

	 @Click(R.id.acdAdd)
	void addCircleContact() {//  添加
		Intent intent = new Intent();
		intent.putExtra("circldId", circle.getCircle_id());
		// Opened without a result request; chosen members come back through the
		// VIEWEVENT_EDITGROUP view message instead.
		openAct(intent, SelectCircleContactsActivity.class, true);
		
	}

	@Click(R.id.acdBack)
	void clickBack() {
		finish();
	}

	@AfterViews
	void main() {
		initdata();
	}

	private void initdata() {
		circle = (Circle) getIntent().getSerializableExtra("circle");
		// With no stored userId the read returns null, equals is false, and the add button is
		// hidden; getCreater_id must not be null or this check throws.
		String userId = new SharedXmlUtil(mContext)
				.read("userId", null);
		if (!circle.getCreater_id().equals(userId)) {
			tvAdd.setVisibility(View.GONE);
		}
		tvName.setText(circle.getName());
		tvDesc.setText(circle.getDesc());
		loadCircleMembers();
	}

	private void loadCircleMembers() {
		String circle_id = circle.getCircle_id();
		HttpDataModel.getInstance(mContext).getCircleMember(circle_id);
	}


	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		case 40985:// 获取组员
			// On failure or null data the grid keeps whatever it showed before.
			if (apiMessage.success && apiMessage.data != null) {

				userlist = (List<UserInfo>) apiMessage.data;
				mAdapter = new UserAdapter(mContext, userlist);
				gridView.setAdapter(mAdapter);
			}
			break;
		case 40983:// 添加组员
			// Reloads on every add reply, whether it succeeded or not.
			loadCircleMembers();
			break;
		case 40984:// 删除组员
			if (apiMessage.success) {
				 // Both branches close the dialog and show the server text, but only a reply with
				 // data triggers a reload.
				 if(apiMessage.data != null){
					 loadCircleMembers();
					 DialogUtil.dismissProgressDialog();
					 ToastUtil.shortShow(mContext, apiMessage.description);
				 }else{
					 DialogUtil.dismissProgressDialog();
					 ToastUtil.shortShow(mContext, apiMessage.description);
				 }
			}
			break;
		default:
			break;
		}
		// Runs after every event, including failures and unmatched events, so no progress dialog
		// is left open.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		// 选好友界面返回的新组员
		if (viewMessage.event == ViewEventConster.VIEWEVENT_EDITGROUP) {
			// Each selected user id is followed by a comma: users with ids 7 and 9 give "7,9,",
			// and an empty selection sends "".
			String uids = "";
			// The payload for this event must be a List of UserInfo, or the cast fails.
			for (UserInfo userInfo : (List<UserInfo>) viewMessage.data) {
				uids += userInfo.getUser_id() + ",";
			}
			HttpDataModel.getInstance(mContext).addCircleMember(circle.getCircle_id(), uids);
		}
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void setSubClassContext() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Re-fetches members so changes made on the detail screen appear in the grid.
			loadCircleMembers();
		}
	}
}
