/*
 * Shows one contact's profile, passed in the launching Intent, and lets the user add the contact,
 * ask for it to be deleted, or remove it from a circle. initData runs after the views are bound.
 * It reads the "tag" extra to hide buttons that do not apply, stores the UserInfo and circle id in
 * fields, and fills the text and photo views. The click handlers read those fields, so they rely
 * on initData having run first. Server requests go through HttpDataModel, and their outcomes come
 * back as APIMessage events to onEventMainThread, which shows the server's description, dismisses
 * the progress dialog and may close the screen.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 查看联系人详细信息界面
 */
@EActivity(R.layout.activity_search_contact_details)
public class UserInformationActivity extends ActBase{
	@ViewById(R.id.ascdName) TextView tvName;
	@ViewById(R.id.ascdCount) TextView tvAccount;
	@ViewById(R.id.ascdEmail) TextView tvEmail;
	@ViewById(R.id.ascdAddress) TextView tvAddress;
	@ViewById(R.id.ascdSex) TextView tvSex;
	@ViewById(R.id.persion_sconre) TextView textScore;
	@ViewById(R.id.ascdPhoto) ImageView imgPhoto;
	@ViewById(R.id.ascdDelete)Button btnDeletet;
	@ViewById(R.id.ascdAdd) Button btnAdd;
	@ViewById(R.id.ascdRemove)Button btnRemove;		//删除此好友
	/**
	 * Contact shown on this screen, read from the "userInfo" Intent extra in initData; every
	 * handler that reads it expects it to be set there.
	 */
	private UserInfo userInfo;
	/**
	 * Circle id, set only when the tag extra is "circleFriend" and read by removeContact.
	 */
	private String circle_id;

	@Click(R.id.ascdBack) //返回按钮
	void clickBack(){
		finish();
	}
	@Click(R.id.ascdAdd)
	void addContact(){
		// The logged-in user's id stored under "userId" is compared with the shown contact so the
		// user cannot add themself; the stored value is the receiver of equals, so the key is
		// expected to be present.
		String localUserId = new SharedXmlUtil(mContext).read("userId", null);
		String remoteUserId = userInfo.getUser_id();
		if(localUserId.equals(remoteUserId)){
			ToastUtil.shortShow(mContext, getString(R.string.can_not_add_yourself));
		}else{
			HttpDataModel.getInstance(mContext).addContact(userInfo.getUser_id());			
		}
	}
	@Click(R.id.ascdDelete)
	void delectContact(){
		// Does not delete here: posts a VIEWEVENT_DELETE_CONTACT message carrying the contact to
		// the default EventBus and closes, leaving the deletion to whichever subscriber handles
		// that event.
		EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_DELETE_CONTACT, userInfo));	
		finish();
	}
	/**
	 * 删除好友
	 */
	private void deleteContact(){
		// Copied to a final local so the anonymous dialog listener can use it.
		final String user_id = userInfo.getUser_id();
		DialogUtil.showAskDialog(mContext, "删除联系人", "是否删除当前联系人？", getString(R.string.determine), getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
			
			@Override
			public void onClickDialogBtn(int btnId) {
				// Only button id 1 leads to the deletion request; other ids do nothing here.
				if(btnId==1){
					// Connectivity is checked before the progress dialog is shown, so an offline
					// attempt shows a toast and leaves no dialog open.
					if(!NetUtil.isConnect(mContext)){
						ToastUtil.shortShow(mContext, "未联网！");
						return;
					}
					DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
					HttpDataModel.getInstance(mContext).deleteContact(user_id);
				}
			}
		}, true);
	}
	@Click (R.id.ascdRemove)
	void removeContact(){
		final String user_id = userInfo.getUser_id();
		DialogUtil.showAskDialog(mContext, "移除圈友", "是否删除当前圈友？", getString(R.string.determine), getString(R.string.cancel),
				new DialogUtil.OnClickDialogBtnListenner() {
					
					@Override
					public void onClickDialogBtn(int btnId) {
						if(btnId==1){
							// The progress dialog shown here is closed by onEventMainThread, which
							// dismisses it after any API event arrives.
							DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteCircleMember(circle_id, user_id);
						}
						
					}
				}, true);
	}
	@AfterViews
	void main(){
		BaiduStatUtil.onEventCount(this, "UserInformation_Activity-联系人详情界面");
		initData();
	}
	private void initData() {

		Intent intent = getIntent();
		// The tag picks which buttons stay visible: "friend" hides Add, "circleFriend" hides Add
		// and Delete and also reads the circle id, and any other value or no tag leaves all
		// buttons shown.
		String tag = intent.getStringExtra("tag");
		//表示是好友
		if("friend".equals(tag)){
			btnAdd.setVisibility(View.GONE);
			
		}else if("circleFriend".equals(tag)){
			btnAdd.setVisibility(View.GONE);
			btnDeletet.setVisibility(View.GONE);
			circle_id = intent.getStringExtra("circldId");
		}
		// The extra is cast and used without a null check, so callers must pass it.
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		tvName.setText(userInfo.getUsername());
		tvAccount.setText(userInfo.getNickname());
		tvEmail.setText(userInfo.getEmail());
		tvAddress.setText(userInfo.getAddress());
		tvSex.setText(userInfo.getSex());
		textScore.setText(userInfo.getMpoint());
		String headUrl = userInfo.getHead();
		// The photo is loaded only when a head URL is present; otherwise the image view is left as
		// it was.
		if(headUrl!=null){
			ImageloadUtil.showImage(headUrl, imgPhoto);
		}
	}

	@Override
	public void setSubClassContext() {
		// Gives the base class the context used here for toasts, dialogs, preferences and
		// HttpDataModel.
		mContext = this;
	}

	@Override
	public void refreshUI() {
		
	}

	@Override
	public void onEventMainThread(APIMessage msg) {

		switch (msg.event) {
		// For event 40968 a toast shows the server's description either way, and the screen closes
		// only on success.
		case 40968:
			if(msg.success==true){
				ToastUtil.shortShow(mContext, msg.description);
				finish();
			}else{
				ToastUtil.shortShow(mContext, msg.description);
			}
			break;
		// Event 40969 behaves the same but also dismisses the progress dialog inside the case.
		case 40969:
			if(msg.success==true){
				ToastUtil.shortShow(mContext, msg.description);
				finish();
			}else{
				ToastUtil.shortShow(mContext, msg.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
		// Event 40984 acts only on success. Both branches dismiss the dialog, show the description
		// and close, but only a reply without data sets RESULT_OK so the previous screen refreshes
		// its circle member list. A failure shows no toast.
		case 40984:
			if(msg.success){
				if(msg.data!=null){
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, msg.description);
				}else{
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, msg.description);
					setResult(RESULT_OK);  //通知上一个界面刷新圈友列表
				}
				finish();
			}
			break;
		default:
			break;
		}
		// Runs after every event, including ones not handled above, so a progress dialog from any
		// request closes once any API reply arrives.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		
	}
}
