/*
 * Shows one circle's name, description and member list and lets the user edit them in place. main
 * reads the Circle passed in the intent and fills the read-only labels and the adapter. clickEdit
 * switches to edit mode, and clickCale and clickSave switch back through seetVisibility. While
 * editing, the adapter's temp list holds the working members: members picked on the contacts
 * screen arrive as a ViewMessage and are merged into it, and clickSave sends it to the server as
 * usId. Server replies arrive in onEventMainThread(APIMessage), which rebuilds the list and closes
 * the progress dialog.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.CircleInfoAdapter;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_circle_nifo)
public class CircleInfoActivity extends ActBase {

	/**
	 * Passed as the first argument to every LogUtil.i call in this class.
	 */
	private static final boolean debug = true;
	private static final String TAG = CircleInfoActivity.class.getSimpleName();
	@ViewById(R.id.acnName)
	EditText acnName;
	@ViewById(R.id.acnDescription)
	EditText acnDescription;
	@ViewById(R.id.acnAdd)
	Button acnAdd;
	@ViewById(R.id.acnCount)
	TextView acnCount;

	@ViewById(R.id.acnListView)
	ListView acnListView;
	@ViewById(R.id.acnedit)
	Button acnedit;

	@ViewById(R.id.acnsave)
	Button acnsave;

	@ViewById(R.id.acncale)
	Button acncale;

	@ViewById(R.id.acnNameText)
	TextView acnNameText;

	@ViewById(R.id.acnDescriptionText)
	TextView acnDescriptionText;
	/**
	 * Members shown outside edit mode. main starts it from the Circle, clickSave replaces it with
	 * the adapter's temp list, and the 40985 reply replaces it with server data.
	 */
	List<UserInfo> mContacts;

	CircleInfoAdapter mAdapter;
	private Circle circleInfo;

	private SharedXmlUtil sharedXmlUtil;
	@ViewById(R.id.acnRelaLayout)
	RelativeLayout acnRelaLayout;

	/**
	 * Request code for the member picker opened by clickContacts. onActivityResultCallback has no
	 * body; picked members are merged in the VIEWEVENT_EDITGROUP branch of
	 * onEventMainThread(ViewMessage).
	 */
	private final int REQUESTCODE = 2;

	/**
	 * Comma-separated user ids with a trailing comma, e.g. ids 3 and 7 give "3,7,". clickSave
	 * rebuilds it from the members it saves.
	 */
	private String usId = "";

	/**
	 * 选择要添加的群成员
	 */
	@Click(R.id.acnAdd)
	void clickContacts() {
		openActForResult(SelectCircleContactsActivity.class, REQUESTCODE, true);
	}

	/**
	 * 点击列表的编辑键 适配器重新适配
	 */
	@Click(R.id.acnedit)
	void clickEdit() {

		// The adapter is switched to edit mode first and refreshed only after the visibility
		// toggles, so one refresh covers both.
		mAdapter.setEidit(true);

		acnedit.setVisibility(View.GONE);
		acnsave.setVisibility(View.VISIBLE);
		acncale.setVisibility(View.VISIBLE);
		acnRelaLayout.setVisibility(View.GONE);

		acnName.setVisibility(View.VISIBLE);
		acnDescription.setVisibility(View.VISIBLE);
		acnAdd.setVisibility(View.VISIBLE);
		mAdapter.notifyDataSetChanged();

		// The labels hold text such as "名称：Team", written by main and clickSave. Splitting on the
		// full-width colon with limit 2 gives ["名称", "Team"], so index 1 is the bare value even
		// when the value itself contains a colon.
		String name = acnNameText.getText().toString().trim();
		String[] na = name.split("：", 2);
		name = na[1];
		String desc = acnDescriptionText.getText().toString().trim();
		String[] de = desc.split("：", 2);
		desc = de[1];

		LogUtil.i(debug, TAG, "【CircleInfoActivity.clickEdit()】" + "【desc="
				+ desc + ",name=" + name + "】");

		acnName.setText(name);
		acnDescription.setText(desc);
	}

	/**
	 * 点击列表的保存 适配器重新适配
	 */
	@Click(R.id.acnsave)
	void clickSave() {

		seetVisibility();

		String name = acnName.getText().toString().trim();
		String desc = acnDescription.getText().toString().trim();

		acnNameText.setText("名称：" + name);
		acnDescriptionText.setText("描述：" + desc);

		// From here mContacts refers to the same list object as the adapter's temp list.
		List<UserInfo> userinfos = mAdapter.getTemplist();
		// 把添加的联系人 赋值给总联系人mContacts
		mContacts = userinfos;
		LogUtil.i(debug, TAG, "【CircleInfoActivity.clickSave()】【mContacts="
				+ mContacts + "】");

		// Each id is appended with a trailing comma, so two members "3" and "7" give "3,7,".
		usId = "";
		for (int i = 0; i < userinfos.size(); i++) {
			usId += userinfos.get(i).getUser_id() + ",";
		}

		LogUtil.i(debug, TAG, "【CircleInfoActivity.clickSave()】" + "【usId="
				+ usId + "," + "userinfos=" + userinfos + "】");

		// The dialog is closed in onEventMainThread(APIMessage).
		DialogUtil.showProgressDialog(this, "群组", "正在保存，请稍后....");
		// Sends the edited name and description with the ids of every saved member, not only the
		// newly added ones.
		HttpDataModel.getInstance(this).modifyCircle(name, desc,
				circleInfo.getCircle_id(), usId);

		acnCount.setText("群组成员" + mContacts.size() + "人");

		// A fresh adapter is built on the saved list and replaces the one used while editing.
		mAdapter = new CircleInfoAdapter(mContext, mContacts, acnListView);
		acnListView.setAdapter(mAdapter);

	}

	/**
	 * 点击列表的取消 适配器重新适配
	 */
	@Click(R.id.acncale)
	void clickCale() {

		// Leaves edit mode without contacting the server. The count shown afterwards comes from
		// mContacts, not from the temp list.
		mAdapter.setEidit(false);
		// 把之前备份的复制回来
		mAdapter.copyList();
		seetVisibility();

		acnCount.setText("群组成员" + mContacts.size() + "人");
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置界面显示
	 */
	public void seetVisibility() {

		acncale.setVisibility(View.GONE);
		acnsave.setVisibility(View.GONE);
		acnedit.setVisibility(View.VISIBLE);

		acnDescription.setVisibility(View.GONE);
		acnName.setVisibility(View.GONE);
		acnRelaLayout.setVisibility(View.VISIBLE);

		acnAdd.setVisibility(View.GONE);
	}

	@Click(R.id.acnback)
	void clickBack() {
		this.finish();
	}

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(this, "CircleInfo_Activity-群组信息界面");
		LogUtil.i(debug, TAG, "【CircleInfoActivity.main()】【 Start】");
		setSlideMode(false);
		Intent intent = getIntent();
		String circle = intent.getStringExtra("circldetails");

		// The caller must pass a non-null Circle under "circle". Its name, description and
		// contacts fill the screen.
		circleInfo = (Circle) intent.getSerializableExtra("circle");
		LogUtil.i(debug, TAG, "【CircleInfoActivity.main()】【circleInfo="
				+ circleInfo + "】");

		acnNameText.setText("名称：" + circleInfo.getName());
		acnDescriptionText.setText("描述：" + circleInfo.getDesc());
		mContacts = new ArrayList<UserInfo>();
		// A circle with no contacts still gets an empty list, so the adapter and the click handler
		// never receive null.
		if (circleInfo.getContacts() != null) {
			mContacts = circleInfo.getContacts();
			acnCount.setText("群组成员" + mContacts.size() + "人");
		} else {
			acnCount.setText("群组成员0人");
		}
		mAdapter = new CircleInfoAdapter(mContext, mContacts, acnListView);
		acnListView.setAdapter(mAdapter);
		acnListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserInfo userInfo;
				// While editing, the position is looked up in the temp list; otherwise it is
				// looked up in mContacts.
				if (mAdapter.isEidit()) {
					userInfo = mAdapter.getTemplist().get(position);

				} else {
					userInfo = mContacts.get(position);
				}
				// 第几个item
				userInfo.position = position;

				Intent intent = new Intent();
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("tag", "friend");
				intent.putExtra("CIRCLE", "CIRCLE");

				openAct(intent, AddContactDetails.class, true);

			}
		});

	}

	private void getUserInfoByUserId() {
	}

	/**
	 * 把本人添加进联系人
	 */
	private void setContacts() {
		sharedXmlUtil = new SharedXmlUtil(mContext);
		String nick = sharedXmlUtil.read(KeysConster.usernick, null);
		String phone = sharedXmlUtil.read(KeysConster.userphone, null);
		String uId = sharedXmlUtil.read("userId", null);
		mContacts = new ArrayList<UserInfo>();

		UserInfo userInfo = new UserInfo();
		userInfo.setNickname(nick);
		userInfo.setMobile(phone);
		userInfo.setUser_id(uId);

		mContacts.add(userInfo);
		acnCount.setText("群组成员" + mContacts.size() + "人");
		LogUtil.i(debug, TAG, "【CircleInfoActivity.setContacts()】" + "【mContacts="
				+ mContacts + "】");
		mAdapter = new CircleInfoAdapter(mContext, mContacts, acnListView);
		acnListView.setAdapter(mAdapter);
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void refreshUI() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent intent) {

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		if (apiMessage.success) {
			switch (apiMessage.event) {
			// 添加圈子成员
			case 40983:
				// The count and the adapter are rebuilt from mContacts as it stands. This branch
				// does not read the reply's data.
				acnCount.setText("群组成员" + mContacts.size() + "人");
				mAdapter = new CircleInfoAdapter(mContext, mContacts,
						acnListView);
				acnListView.setAdapter(mAdapter);

				ToastUtil.show(mContext, "添加圈子成员" + apiMessage.description,
						Toast.LENGTH_SHORT);

				break;

			// 获取成员信息
			case 40985:

				if (apiMessage.success && apiMessage.data != null) {
					// Server data replaces the member list, and a new adapter is built on it.
					mContacts = (List<UserInfo>) apiMessage.data;
					acnCount.setText("群组成员" + mContacts.size() + "人");
					mAdapter = new CircleInfoAdapter(mContext, mContacts,
							acnListView);
					acnListView.setAdapter(mAdapter);
				}

				break;
			default:
				break;
			}

		} else {
			ToastUtil.show(mContext, apiMessage.description,
					Toast.LENGTH_SHORT);

		}

		// Runs after every message, success or not, so a failed save also closes the dialog opened
		// in clickSave.
		DialogUtil.dismissProgressDialog();
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {

		LogUtil.i(debug, TAG, "【CircleInfoActivity.ViewMessage()】" + "【 Start】");
		List<UserInfo> infos;

		switch (viewMessage.event) {

		// 从联系人界面 添加成员返回
		case ViewEventConster.VIEWEVENT_EDITGROUP:

			if (viewMessage.data != null) {
				infos = (List<UserInfo>) viewMessage.data;
				List<UserInfo> m = new ArrayList<UserInfo>();

				// 过滤信息 防止重复保存信息
				List<UserInfo> editList = mAdapter.getTemplist();

				LogUtil.i(debug, TAG, "【CircleInfoActivity.过滤之前()】" + "【editList="
						+ editList + "," + "infos=" + infos + "】");

				// For each current member, the first incoming entry with the same user id (case
				// ignored) is removed and the inner loop stops. For example, current [3] and
				// incoming [3, 7] leave [7].
				for (int i = 0; i < editList.size(); i++) {

					for (int j = 0; j < infos.size(); j++) {

						if (editList.get(i).getUser_id()
								.equalsIgnoreCase(infos.get(j).getUser_id())) {
							infos.remove(j);
							break;
						}

					}
				}

				LogUtil.i(debug, TAG,
						"【CircleInfoActivity.过滤之后()】" + "【infos=" + infos + "】");
				// The remaining entries are added to the temp list and their ids are appended to
				// usId. clickSave rebuilds usId from scratch in any case.
				for (int i = 0; i < infos.size(); i++) {

					mAdapter.getTemplist().add(infos.get(i));
					usId += infos.get(i).getUser_id() + ",";
				}

				LogUtil.i(debug, TAG,
						"【CircleInfoActivity.接收添加圈友界面返回值】" + "【usId=" + usId + "】");
				acnCount.setText("群组成员" + mAdapter.getTemplist().size() + "人");
				mAdapter.notifyDatasetChanged();
			}
			break;

		// 长按删除群成员
		case ViewEventConster.VIEWEVENT_EDITDELETEGROUP:

			LogUtil.i(debug, TAG,
					"【CircleInfoActivity.编辑群组，删除成员()】" + "【 mAdapter.getTemplist().size()="
							+ mAdapter.getTemplist().size() + "】");

			// Only the count is refreshed here, from the temp list's current size.
			acnCount.setText("群组成员" + mAdapter.getTemplist().size() + "人");
			break;

		default:
			break;
		}

	}

	private void setSlideMode(boolean iseidit) {
	}

}
