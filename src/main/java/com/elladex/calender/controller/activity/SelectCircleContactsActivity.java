/*
 * Lets the user choose friends from the locally stored contacts and returns them to whichever
 * screen listens on the event bus. initViews loads the contacts and builds a sorted copy, each
 * with a sort letter from filledData. It wires a side bar that jumps to a letter and a search box
 * that narrows the list through filterData. Confirming posts the checked users as
 * VIEWEVENT_EDITGROUP and closes; with no user checked it only shows a toast.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.view.listviewfilter.slideview.CharacterParser;
import com.elladex.base.mvp.view.listviewfilter.slideview.ClearEditText;
import com.elladex.base.mvp.view.listviewfilter.slideview.PinyinComparator;
import com.elladex.base.mvp.view.listviewfilter.slideview.SideBar;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ContactSelectAdapter;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选好友
 */
@EActivity(R.layout.activity_contacts_select)
public class SelectCircleContactsActivity extends FragActBase {
	private static final String TAG = SelectCircleContactsActivity.class
			.getSimpleName();
	private static final boolean debug = true;

	/**
	 * The full sorted copy built once in initViews; every filter pass works from it, so clearing
	 * the search restores all contacts.
	 */
	private List<UserInfo> contactsList;
	@ViewById(R.id.acs_lv)
	ListView mListView;
	private ContactSelectAdapter mAdapter;

	/**
	 * Looked up with findViewById on the same acs_lv id as mListView, so both fields refer to the
	 * same list view.
	 */
	private ListView sortListView;
	private ClearEditText mClearEditText;
	private TextView dialog;
	private SideBar sideBar;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	@ViewById(R.id.contact_tip)
	TextView tvTip;

	@Click(R.id.acs_select)
	void selectContact() {
		// mAdapter exists only after initViews has run from main.
		List<UserInfo> checkedUser = mAdapter.getCheckedUser();
		if (checkedUser.size() < 1) {
			ToastUtil.shortShow(mContext,
					"未选择好友,请按返回或选择好友");
		} else {
			// The checked users travel as the event payload, and the screen closes right after
			// posting them.
			post(new ViewMessage(ViewEventConster.VIEWEVENT_EDITGROUP,
					checkedUser));
			finish();
		}
	}

	@Click(R.id.acs_back)
	void clickBack() {
		finish();
	}

	@AfterViews
	void main() {
		BaiduStatUtil
				.onEventCount(this, "SelectCircle_Contacts_Activity-添加组员界面");
		initViews();
	}

	public void initViews() {
		List<UserInfo> contacts = new ArrayList<UserInfo>();
		List<UserInfo> userInfos = LocalDataModel.getInstance(mContext).mUserInfoDao.imQueryList();
		LogUtil.i(debug, TAG, "【SelectCircleContactsActivity.initViews()】【userInfos=" + userInfos + "】");
		// haveContacts calls size() on this list, so the query result must not be null.
		haveContacts(userInfos);
		characterParser = CharacterParser.getInstance();
		contactsList = filledData(userInfos);

		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
		sortListView = (ListView) mContext.findViewById(R.id.acs_lv);
		sideBar = (SideBar) mContext.findViewById(R.id.sidrbar);
		dialog = (TextView) mContext.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		// The list is sorted before the adapter is built, so the side bar's letter lookup works on
		// ordered rows from the start.
		Collections.sort(contactsList, pinyinComparator);
		mAdapter = new ContactSelectAdapter(mContext, contactsList);
		sortListView.setAdapter(mAdapter);
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) mContext
				.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every edit, so each keystroke re-scans the whole contact list.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 无好友提示
	private void haveContacts(List<UserInfo> userInfos) {
		// The no-friends tip is shown only when the stored list is empty.
		if (userInfos.size() >= 1)
			tvTip.setVisibility(View.GONE);
		else
			tvTip.setVisibility(View.VISIBLE);
	}

	@SuppressLint("DefaultLocale")
	private List<UserInfo> filledData(List<UserInfo> infos) {
		List<UserInfo> mSortList = new ArrayList<UserInfo>();
		Bitmap imageBitmap = getImageBitmap();
		AbImageUtil.bitmap2Bytes(imageBitmap, Bitmap.CompressFormat.PNG, true);
		for (int i = 0; i < infos.size(); i++) {
			UserInfo sortModel = new UserInfo();
			UserInfo userInfo = infos.get(i);
			sortModel.setUsername(userInfo.getUsername());
			sortModel.setNickname(userInfo.nickname);
			sortModel.setSex(userInfo.getSex());
			sortModel.setAddress(userInfo.getAddress());
			sortModel.setEmail(userInfo.getEmail());
			sortModel.setHead(userInfo.getHead());
			sortModel.setUser_id(userInfo.getUser_id());
			sortModel.setMobile(userInfo.getMobile());
			LogUtil.i(true, TAG, "【ContactFrag】" + userInfo.toString());

			String userName = characterParser.getSelling(userInfo.getNickname());
			LogUtil.i(true, TAG, "【ContactFrag】" + userName);
			String sortString = userName.length() > 0 ? userName.substring(0, 1).toUpperCase() : "#";
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private Bitmap getImageBitmap() {
		// Finds the drawable named app_icon in this app's package by name, decodes it and rounds
		// it.
		ApplicationInfo appInfo = mContext.getApplicationInfo();
		int resID = getResources().getIdentifier("app_icon", "drawable",
				appInfo.packageName);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resID);
		bitmap = AbImageUtil.toRoundBitmap(bitmap);
		return bitmap;
	}

	private void filterData(String filterStr) {
		// An empty query shows the full list; otherwise a contact is kept if its nickname contains
		// the text or its getSelling result starts with it, both case-sensitive, so "an" keeps the
		// nickname "Dan".
		List<UserInfo> filterDateList = new ArrayList<UserInfo>();

		if (TextUtils.isEmpty(filterStr)) {
			// This aliases contactsList itself, so the sort below reorders the master list in
			// place, which is already in that order.
			filterDateList = contactsList;
		} else {
			filterDateList.clear();
			for (UserInfo sortModel : contactsList) {
				String name = sortModel.getNickname();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDateList, pinyinComparator);
		// Replaces the adapter's rows with the filtered, sorted list; row positions now index this
		// list rather than contactsList.
		mAdapter.updateListView(filterDateList);
	}

	@Override
	public void setSubClassContext() {
		// initViews looks up its views through mContext.findViewById, so this assignment must be
		// in place before main runs.
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}
}
