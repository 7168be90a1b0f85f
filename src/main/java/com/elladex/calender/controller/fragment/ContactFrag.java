/*
 * Shows the user's contacts sorted by the first letter of each nickname's pinyin, with a letter
 * side bar to jump and a search box to filter. Start-up shows a progress dialog and asks
 * HttpDataModel to load contacts. The result arrives as APIMessage event 40966; its list is saved
 * to the database in the background and laid out by initContentView on the UI thread.
 * initContentView has to run before filtering, the side bar, or the delete handlers, because they
 * use the parser, comparator, contactsList and adapter it sets. Pull-to-refresh and ViewMessage
 * 40999 both fetch again.
 */
package com.elladex.calender.controller.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.mvp.view.listviewfilter.slideview.CharacterParser;
import com.elladex.base.mvp.view.listviewfilter.slideview.ClearEditText;
import com.elladex.base.mvp.view.listviewfilter.slideview.PinyinComparator;
import com.elladex.base.mvp.view.listviewfilter.slideview.SideBar;
import com.elladex.base.pullview.AbOnListViewListener;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.AddContactActivity;
import com.elladex.calender.controller.adapter.SortAdapter;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.presenter.UserInfoPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 联系人管理
 */
@SuppressLint("DefaultLocale")
@EFragment(R.layout.act_contactslist)
public class ContactFrag extends FragBase implements AbOnListViewListener{

	private static final String TAG = ContactFrag.class.getSimpleName();
	private final static boolean debug = true;

	@ViewById(R.id.country_lvcountry)
	ListView sortListView;

	@ViewById(R.id.filter_edit)
	ClearEditText mClearEditText;
	@ViewById(R.id.contact_tip)
	TextView tvTip;
	
	/**
	 * contactsList is the letter-tagged, sorted list built from userInfos, and every filter starts
	 * from it.
	 */
	private List<UserInfo> contactsList;
	private List<UserInfo> userInfos;

	private SortAdapter mAdapter;

	private CharacterParser characterParser;

	private PinyinComparator pinyinComparator;
	private TextWatcher mTextWatcher;
	@ViewById(R.id.dialog)
	TextView dialog;
	@ViewById(R.id.sidrbar)
	SideBar sideBar;

	@Click(R.id.conMenu)
	void clickMenu() {
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.ac_title_home)
	void clickHome() {
		EventBus.getDefault().post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}

	@Click(R.id.ac_add)
	void clickAdd() {
		openAct(AddContactActivity.class,true);
	}


	@AfterViews
	void main() {
		//出现百度统计
		BaiduStatUtil.onEventCount(getActivity(), "Contact_Frag-联系人界面");
		//显示进度条
		DialogUtil.showProgressDialog(getActivity(), "加载中....", "");
		// The dialog is closed when event 40966 is handled.
		HttpDataModel.getInstance(getActivity()).lodingContacts();
	}

	@UiThread
	public void initContentView() {
		//判断是否无联系人
		haveContacts(userInfos);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		// filledData uses characterParser, so it must come after the parser is set on the line
		// above.
		contactsList = filledData(userInfos);
		// 根据a-z进行排序源数据
		pinyinComparator = new PinyinComparator();
		// The side bar shows the touched letter in this TextView.
		sideBar.setTextView(dialog);

		Collections.sort(contactsList, pinyinComparator);
		LogUtil.i(debug, TAG, "【" + TAG + ".排序后的联系人列表()】【contactsList="
				+ contactsList + "】");
		mAdapter = new SortAdapter(contactsList, getActivity(),sortListView);
		sortListView.setAdapter(mAdapter);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			public void onTouchingLetterChanged(String s) {

				// The adapter gives the first row for the touched letter. A result of -1 means it
				// has no such row, and the list stays where it is.
				int position = mAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		// A reload replaces the watcher it added before, so each keystroke filters once.
		mClearEditText.removeTextChangedListener(mTextWatcher);
		mTextWatcher = new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		};
		mClearEditText.addTextChangedListener(mTextWatcher);

	}

	//判断是否有联系人
	private void haveContacts(List<UserInfo> tempList) {
		// An empty list shows the hint and leaves the dialog open. The 40966 handler closes it in
		// both cases.
		if (tempList ==null||tempList.size()==0){
			tvTip.setVisibility(View.VISIBLE);
			return;
		}else{
			tvTip.setVisibility(View.GONE);
			DialogUtil.dismissProgressDialog();
		}
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param contacts
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private List<UserInfo> filledData(List<UserInfo> contacts) {
		// Fails if contacts is null. Callers pass it only after a null check.
		List<UserInfo> mSortList = new ArrayList<UserInfo>();
		// Each contact is tagged in place, so the returned list holds the same UserInfo objects as
		// contacts, not copies.
		for (int i = 0; i < contacts.size(); i++) {
			UserInfo sortModel = new UserInfo();
			sortModel = contacts.get(i);
			LogUtil.i(debug, TAG, "【汉字转换成拼音】" + sortModel.toString());
			String pinyin = characterParser.getSelling(sortModel.getNickname());
			LogUtil.i(debug, TAG, "【汉字转换成拼音2】" + pinyin);
			// The first letter of the pinyin, e.g. "zhangsan" gives "Z"; an empty pinyin (an empty
			// nickname) gives "#".
			String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				// A pinyin that starts with anything but a letter, e.g. "3d" giving "3", falls
				// into the "#" group.
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	private Bitmap getImageBitmap() {
		// Decodes the alarm_tip drawable and returns a round version made by AbImageUtil.
		Bitmap mBitmap = BitmapFactory.decodeResource(
				getResources(), R.drawable.alarm_tip);
		return AbImageUtil.toRoundBitmap(mBitmap);
	}


	// 根据输入框输入值的改变来过滤搜索
	private void filterData(String filterStr) {
		List<UserInfo> filterDateList = new ArrayList<UserInfo>();
		// An empty filter reuses contactsList itself, so the sort below reorders that shared list
		// in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = contactsList;
		} else {
			filterDateList.clear();
			for (UserInfo sortModel : contactsList) {
				String name = sortModel.getNickname();
				// A contact matches when the typed text appears anywhere in the nickname or starts
				// its pinyin. For example, "zh" matches a nickname whose pinyin is "zhangsan". The
				// match is case-sensitive.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		mAdapter.updateListView(filterDateList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// The event is checked before success, so each case handles a failed answer on its own.
		switch (apiMessage.event){
			case 40966:// 联系是之间的关系列表
				LogUtil.i(debug, TAG, "【" + TAG
						+ ".获取好友列表desc()】【apiMessage.description="
						+ apiMessage.description + ",apiMessage.data="
						+ apiMessage.data + "】");
				if(apiMessage.success){
					userInfos = (List<UserInfo>) apiMessage.data;
					if (userInfos != null) {
						// The save runs on a background thread, while initContentView runs on the
						// UI thread; both read the same list.
						addContactsAsy(userInfos);
						initContentView();
					} else {
						// A null payload shows the no-contacts hint without building a list or
						// adapter.
						tvTip.setVisibility(View.VISIBLE);
					}
				}
				DialogUtil.dismissProgressDialog();
				break;
			case 40969:
				if (apiMessage.success){
					// Only a successful answer removes the row, but the toast, list refresh and
					// dialog close happen either way.
					mAdapter.deleteUser();
				}
				ToastUtil.shortShow(getActivity(),apiMessage.description);
				mAdapter.notifyDataSetChanged();
				DialogUtil.dismissProgressDialog();
				break;
		}
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
			case 40999:
				// Fetches again like start-up, but without showing the progress dialog.
				HttpDataModel.getInstance(getActivity()).lodingContacts();
					break;
			case ViewEventConster.VIEWEVENT_DELETE_CONTACT:// 详情页点了删除联系人
				// Hands the contact from the detail screen to the adapter, which must already
				// exist from an earlier load.
				mAdapter.confirmDelete((UserInfo) viewMessage.data);
				break;
		}
	}

	@Background
	void addContactsAsy(List<UserInfo> userInfos) {
		// Built with the application instance rather than getActivity(), so the background save
		// still has a context if the fragment detaches first.
		UserInfoPresenter userInfoPresenter = new UserInfoPresenter(CustomApplication.getInstance());
		userInfoPresenter.addContactToDB(userInfos);
	}



	@Override
	public void setSubClassContext() {
		this.mContext = this;
	}

	@Override
	public void iniTheme() {

	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh fetches again; the answer is handled as event 40966.
		HttpDataModel.getInstance(getActivity()).lodingContacts();

	}

	@Override
	public void onLoadMore() {
		// Loading more only writes a log line.
		LogUtil.i(debug,TAG,"【"+TAG+".上拉加载】【 Start】");
	}
}
