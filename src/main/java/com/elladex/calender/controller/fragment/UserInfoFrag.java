/*
 * Shows the logged-in user's profile and lets nickname, sex, phone and address be edited in
 * another activity, the password changed, or the head image replaced. main first fills the screen
 * from values saved in shared preferences, then asks the server for the full record. The reply
 * arrives as an API message that replaces userInfo, writes the nickname and head back to
 * preferences and redraws. Edits and successful head uploads both end by requesting the record
 * again, so the screen is redrawn from fresh server data. When not logged in, main posts the login
 * view message and fills nothing in.
 */
package com.elladex.calender.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.EditPasswordActivity;
import com.elladex.calender.controller.activity.EditUserInfo;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心：先显示登录时保存的资料，再从服务器取全；每项点开修改，头像选图后上传
 */
@EFragment(R.layout.activity_user_details)
public class UserInfoFrag extends FragBase {

	/**
	 * Checked in onActivityResult to recognise the head image pick.
	 */
	private static final int REQUEST_CODE_IMAGE = 1;

	@ViewById(R.id.userPhoto)
	ImageView ivPhoto;
	@ViewById(R.id.userCount)
	TextView tvCount;
	@ViewById(R.id.userName)
	TextView tvNick;
	@ViewById(R.id.userSex)
	TextView tvSex;
	@ViewById(R.id.userPhone)
	TextView tvPhone;
	@ViewById(R.id.userAddress)
	TextView tvAddress;

	private SharedXmlUtil mXmlUtil;
	/**
	 * The record being shown and passed to the editor; it is created only after the login check in
	 * main passes.
	 */
	private UserInfo userInfo;

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(), "UserInfo_Frag-个人中心界面");
		mXmlUtil = new SharedXmlUtil(getActivity());
		// 未登录时侧滑菜单头部就是登录入口
		if (!mXmlUtil.read("isLogin", false)) {
			// Returns before userInfo is created, so nothing on the page is filled in.
			post(new ViewMessage(ViewEventConster.VIEWEVENT_LOGIN, null));
			return;
		}
		// Only id, username, nickname and head come from preferences; sex, phone and address stay
		// null until the server reply, so those rows start blank.
		userInfo = new UserInfo();
		userInfo.setUser_id(mXmlUtil.read("userId", null));
		userInfo.setUsername(mXmlUtil.read(KeysConster.username, null));
		userInfo.setNickname(mXmlUtil.read(KeysConster.usernick, null));
		userInfo.setHead(mXmlUtil.read(KeysConster.headimage, null));
		showUserInfo();
		// The full record arrives in onEventMainThread(APIMessage), which redraws the screen.
		HttpDataModel.getInstance(getActivity()).getUserInfo(userInfo.getUser_id());
	}

	private void showUserInfo() {
		tvCount.setText(userInfo.getUsername());
		tvNick.setText(userInfo.getNickname());
		tvSex.setText(userInfo.getSex());
		tvPhone.setText(userInfo.getMobile());
		tvAddress.setText(userInfo.getAddress());
		// Same rule as UserAdapter.showHead: only a null head falls back to the default drawable.
		if (userInfo.getHead() != null) {
			ImageLoader.getInstance().displayImage(userInfo.getHead(), ivPhoto, ImgConster._Round50PngImageOption);
		} else {
			ivPhoto.setImageResource(R.drawable.contact);
		}
	}

	@Click(R.id.userInfoMenu)
	void clickMenu() {
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.userInfoHome)
	void clickHome() {
		post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}

	@Click(R.id.relNick)
	void clickNick() {
		editUserInfo("usernick");
	}

	@Click(R.id.relSex)
	void clickSex() {
		editUserInfo("usersex");
	}

	@Click(R.id.relPhone)
	void clickPhone() {
		editUserInfo("userphone");
	}

	@Click(R.id.relAddress)
	void clickAddress() {
		editUserInfo("useraddress");
	}

	@Click(R.id.userinfo_edit_password)
	void clickEditPassword() {
		openAct(EditPasswordActivity.class, true);
	}

	@Click(R.id.relPhoto)
	void clickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_IMAGE);
	}

	private void editUserInfo(String editinfo) {
		// Passes the whole current record plus a key naming the field, one of "usernick",
		// "usersex", "userphone" or "useraddress" from the click handlers.
		Intent intent = new Intent();
		intent.putExtra("edituserinfo", userInfo);
		intent.putExtra("editinfo", editinfo);
		openAct(intent, EditUserInfo.class, true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			// Reuses the registration copy helper under its own file name, so it does not
			// overwrite the registration copy.
			String path = RegisterActFrag.saveImage(getActivity(), data.getData(), "headimg.jpg");
			if (path != null) {
				DialogUtil.showProgressDialog(getActivity(), null, "头像上传中，请稍后....");
				// The upload result arrives as an API message, where the progress dialog is
				// dismissed.
				HttpDataModel.getInstance(getActivity()).getEditHeader(path);
			}
		}
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_EDIT_USERINFO_SUCCESS:// 修改个人信息成功
			// After an edit elsewhere the record is fetched again instead of being patched
			// locally, so the screen shows what the server stored.
			HttpDataModel.getInstance(getActivity()).getUserInfo(userInfo.getUser_id());
			break;
		default:
			break;
		}
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		case 41014:// 个人信息
			// A success with null data does nothing; only a failure shows the server's
			// description.
			if (apiMessage.success && apiMessage.data != null) {
				UserInfo info = (UserInfo) apiMessage.data;
				// 别的页面查的是别人的资料
				if (info.getUser_id() != null && info.getUser_id().equals(userInfo.getUser_id())) {
					userInfo = info;
					// Keeps preferences in step so the next main shows the new nickname and head
					// before the server replies.
					mXmlUtil.write(KeysConster.usernick, info.getNickname());
					mXmlUtil.write(KeysConster.headimage, info.getHead());
					showUserInfo();
				}
			} else if (!apiMessage.success) {
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}
			break;
		case 41022:// 上传头像
			// Dismissed first because the dialog from onActivityResult stays up until this reply,
			// whether it succeeded or not.
			DialogUtil.dismissProgressDialog();
			ToastUtil.shortShow(getActivity(), apiMessage.description);
			if (apiMessage.success) {
				// A successful upload fetches the record again so the new head address comes from
				// the server.
				HttpDataModel.getInstance(getActivity()).getUserInfo(userInfo.getUser_id());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

}
