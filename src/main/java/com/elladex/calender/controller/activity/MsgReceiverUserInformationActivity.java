/*
 * Shows another user's profile, taken from a serialized UserInfo in the launching Intent, and
 * offers actions on that user: accept or refuse a friend request, remove them from a circle, or
 * pass a contact deletion on through EventBus. The Intent extras "intentType" and "tag" decide
 * which buttons stay visible. initData runs from the @AfterViews hook, so the injected views
 * already exist when it changes them. Each network action shows a progress dialog and calls
 * HttpDataModel. The result arrives later as an APIMessage in onEventMainThread, which shows its
 * description, closes the screen in most cases and dismisses the dialog.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_msg_receiver_user_information)
public class MsgReceiverUserInformationActivity extends ActBase {

	private static final boolean debug = true;
	private static final String TAG = MsgReceiverUserInformationActivity.class.getSimpleName();

	@ViewById(R.id.ascdName)
	TextView tvName;

	@ViewById(R.id.ascdEmail)
	TextView tvEmail;

	@ViewById(R.id.ascdCount)
	TextView tvAccount;

	@ViewById(R.id.ascdSex)
	TextView tvSex;

	@ViewById(R.id.ascdAddress)
	TextView tvAddress;

	@ViewById(R.id.ascdPhoto)
	ImageView imgPhoto;

	@ViewById(R.id.ascdAdd)
	Button btnAdd;

	@ViewById(R.id.ascdrefuse)
	Button btnRefuse;

	@ViewById(R.id.ascdDelete)
	Button btnDeletet;

	@ViewById(R.id.ascaddagin)
	Button btnAddAgain;

	@ViewById(R.id.ascdRemove)
	Button btnRemove;

	// 请求那种消息界面的标志
	private int mgType;

	/**
	 * Filled from the "sendmsguserid" extra and used only by the refuse path; accept uses the id
	 * held in userInfo instead.
	 */
	private String sendMsgUserId;

	/**
	 * Set only when the tag extra is "circleFriend", read from the extra spelled "circldId";
	 * otherwise it stays null when removeContact sends it.
	 */
	private String circle_id;

	@ViewById(R.id.countnum)
	TextView displayNum;

	/**
	 * Read from the "userInfo" extra in initData; the add, delete and remove handlers call its
	 * getters directly, so they need that extra to have been supplied.
	 */
	private UserInfo userInfo;

	@Click(R.id.act_title_back_before)
	void clickBack() {
		finish();
	}

	@Click(R.id.ascdrefuse)
	void clickRefuse() {
		DialogUtil.showProgressDialog(this, "拒绝", "正在处理，请稍候....");
		// Refuse sends "2" for the sender's id, while accept sends "1"; the progress dialog stays
		// up until an APIMessage reaches onEventMainThread.
		HttpDataModel.getInstance(mContext).dealFriendRequest(sendMsgUserId, "2");
		LogUtil.i(debug, TAG, "【MsgReceiverUserInformationActivity.clickRefuse()】" + "【sendMsgUserId=" + sendMsgUserId
				+ "】");
	}

	@Click(R.id.ascdAdd)
	void addContact() {
		SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(mContext);
		// The id stored under "userId" is compared with the shown user's id, so a request about
		// the user's own account ends in a toast and never reaches the server.
		String uid = sharedXmlUtil.read("userId", null);
		String user_id = userInfo.getUser_id();
		if (uid.equals(user_id)) {
			ToastUtil.shortShow(mContext, getString(R.string.can_not_add_yourself));
		} else {
			DialogUtil.showProgressDialog(this, "同意", "正在处理，请稍候....");
			HttpDataModel.getInstance(mContext).dealFriendRequest(userInfo.getUser_id(), "1");
		}
	}

	@Click(R.id.ascdDelete)
	void delectContact() {
		// 抛出消息重新刷新朋友列表
		EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_DELETE_CONTACT, userInfo));

		// 关闭这个界面
		MsgReceiverUserInformationActivity.this.finish();
	}

	/**
	 * 删除联系人
	 */
	private void deleteContact() {
		// user_id is captured as final so the dialog's anonymous listener can use it; btnId 1 is
		// the confirm button, and connectivity is checked before the request, whose reply is
		// handled under event 40984.
		final String user_id = userInfo.getUser_id();
		DialogUtil.showAskDialog(mContext, "删除联系人", "是否删除当前联系人？", getString(R.string.determine),
				getString(R.string.cancel), new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int btnId) {
						if (btnId == 1) {
							if (!NetUtil.isConnect(mContext)) {
								ToastUtil.shortShow(mContext, "未联网！");
							} else {
								DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
								HttpDataModel.getInstance(mContext).deleteContact(user_id);
							}
						}
					}
				}, true);
	}

	@Click(R.id.ascdRemove)
	void removeContact() {
		final String user_id = userInfo.getUser_id();
		// Unlike deleteContact, this path makes no connectivity check, and it sends circle_id
		// together with the user's id.
		DialogUtil.showAskDialog(mContext, "移除圈友", "是否删除当前圈友？", getString(R.string.determine),
				getString(R.string.cancel), new DialogUtil.OnClickDialogBtnListenner() {

					@Override
					public void onClickDialogBtn(int btnId) {
						if (btnId == 1) {
							DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteCircleMember(circle_id, user_id);
						}
					}
				}, true);
	}

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(MsgReceiverUserInformationActivity.this, "MsgReceiver_UserInformation_Activity-好友申请界面");
		initData();
	}

	/**
	 * 初始化资源数据
	 */
	private void initData() {

		Intent intent = getIntent();
		// A missing "intentType" gives -1, which hits the default branch and leaves the buttons as
		// the layout defines them.
		mgType = intent.getIntExtra("intentType", -1);
		// 发送消息人的userid
		sendMsgUserId = intent.getStringExtra("sendmsguserid");

		// For example, intentType 3 hides add and refuse and shows add-again, while 2 only hides
		// add and refuse.
		switch (mgType) {
		case 2:
			btnAdd.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
			break;
		case 3:
			btnAdd.setVisibility(View.GONE);
			btnRefuse.setVisibility(View.GONE);
			btnAddAgain.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		String tag = intent.getStringExtra("tag");
		// The tag is applied after the switch, so it can hide buttons the switch left alone;
		// equals is called on the literal, so a null tag matches neither branch.
		if ("friend".equals(tag)) {
			btnAdd.setVisibility(View.GONE);
		} else if ("circleFriend".equals(tag)) {
			btnAdd.setVisibility(View.GONE);
			btnDeletet.setVisibility(View.GONE);
			circle_id = intent.getStringExtra("circldId");
		}

		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		if (userInfo != null) {
			tvName.setText(userInfo.getNickname());
			tvAccount.setText(userInfo.getUsername());
			tvEmail.setText(userInfo.getEmail());
			tvAddress.setText(userInfo.getAddress());
			tvSex.setText(userInfo.getSex());
			// Concatenating with "" turns the value into text before it is passed to setText.
			displayNum.setText("" + userInfo.getMpoint());
			String head = userInfo.getHead();
			// With no head URL, the app icon is converted to a Bitmap and rounded, so the photo
			// area still shows a round image.
			if (head != null) {
				ImageLoader.getInstance().displayImage(head, imgPhoto, ImgConster._Round50PngImageOption);
			} else {
				// drawableToBitmap
				Drawable dra = getResources().getDrawable(R.drawable.app_icon);
				Bitmap bit = AbImageUtil.drawableToBitmap(dra);
				Bitmap bitround = AbImageUtil.toRoundBitmap(bit);
				imgPhoto.setImageBitmap(bitround);
			}
		}
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setSubClassContext() {
		mContext = MsgReceiverUserInformationActivity.this;
	}

	@Override
	public void refreshUI() {

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Events 40968 and 40969 close the screen only on success, 41028 closes it either way, and
		// 40984 closes it on success and sets RESULT_OK only when data is null.
		switch (apiMessage.event) {
		case 40968:

			if (apiMessage.success) {
				ToastUtil.shortShow(mContext, apiMessage.description);
				this.finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}

			break;

		case 40969:
			if (apiMessage.success) {
				ToastUtil.shortShow(mContext, apiMessage.description);
				this.finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;

		// 删除联系人
		case 40984:
			if (apiMessage.success) {
				if (null != apiMessage.data) {
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, apiMessage.description);
				} else {
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, apiMessage.description);
					setResult(RESULT_OK);
				}
				finish();
			}

			break;

		case 41028:
			LogUtil.i(debug, TAG, "【MsgReceiverUserInformationActivity.onEventMainThread()】" + "【 Start】");
			if (apiMessage.success) {
				ToastUtil.longShow(this, apiMessage.description + "");
			} else {
				ToastUtil.longShow(this, apiMessage.description + "");
			}
			finish();
			break;
		default:
			break;
		}
		// This runs for every event that reaches the method, so any APIMessage closes whichever
		// progress dialog an action opened.
		DialogUtil.dismissProgressDialog();
	}
}
