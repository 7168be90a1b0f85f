/*
 * Runs the user settings screen: a ViewPager with three pages (feedback, update, about) and three
 * CheckBox tabs that are kept in step in both directions. Swiping a page checks the matching tab,
 * and checking a tab moves the pager and sets the title. Requests for logout, update checks and
 * feedback are sent through HttpDataModel. Their results come back as APIMessage events to
 * onEventMainThread, which shows toasts, clears state or opens the update dialog, and closes the
 * progress dialog.
 */
package com.elladex.calender.controller.fragment;

import android.app.AlertDialog;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.controller.activity.CopyrightHtmlActivity;
import com.elladex.calender.controller.activity.ServiceContractHtmlActivity;
import com.elladex.calender.controller.adapter.RegisterPagerAdapter;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.update.AbUpdateAppUtil;
import com.elladex.calender.util.AlarmUtil;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.view.AboutView;
import com.elladex.calender.view.AboutView_;
import com.elladex.calender.view.FeedBackView;
import com.elladex.calender.view.FeedBackView_;
import com.elladex.calender.view.UpdateView;
import com.elladex.calender.view.UpdateView_;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 用户设置页
 */
@EFragment(R.layout.act_set)
public class SettingActFrg extends FragBase implements ViewPager.OnPageChangeListener {
	@ViewById(R.id.textView1)
	TextView title;
	@ViewById(R.id.setFeedBack)
	CheckBox mFeedback;
	@ViewById(R.id.setUpdate)
	CheckBox mUpdater;
	@ViewById(R.id.setAbout)
	CheckBox mSetAbout;
	@ViewById(R.id.aspager)
	ViewPager mpager;
	/**
	 * Tabs in page order: index i here must be pager page i, because changer_select and the
	 * CheckedChange handlers rely on that.
	 */
	private List<CheckBox> checkBoxs;
	private AboutView mAbout;
	private FeedBackView mFeedBack;
	private UpdateView mUpdate;
	/**
	 * Compile-time switch that gates the extra logging in the update-result branch and the URL
	 * print in the update dialog.
	 */
	private static final boolean debug = true;

	private static final String TAG = SettingActFrg.class.getSimpleName();

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping keeps the tabs in step: the box at the new page index is checked and the others
		// are cleared.
		changer_select(position);
	}

	@Click(R.id.mSetMenu)
	void clickMenu() {
		// 打开左侧菜单
		post(new ViewMessage(ViewEventConster.VIEWEVENT_MENU, null));
	}

	@Click(R.id.mSetHome)
	void clickHome() {
		// 返回首页
		EventBus.getDefault().post(new ViewMessage(SlidingMenuConster.ID_MY_HOME, null));
	}

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(getActivity(), "Setting_ActFrg-用户设置界面");
		checkBoxs = new ArrayList<CheckBox>();
		ArrayList<View> pageViews = new ArrayList<View>();
		// inflate three pages
		mAbout = AboutView_.build(getActivity());
		mFeedBack = FeedBackView_.build(getActivity());
		mUpdate = UpdateView_.build(getActivity());

		// Page order feedback, update, about must match the checkBoxs order and the indexes 0, 1
		// and 2 used in clickFeedBack, clickUpadte and clickAbout.
		pageViews.add(0, mFeedBack);
		pageViews.add(1, mUpdate);
		pageViews.add(2, mAbout);
		// Marks the feedback tab as active to match the pager's first page, index 0.
		mFeedback.setChecked(true);

		checkBoxs.add(mFeedback);
		checkBoxs.add(mUpdater);
		checkBoxs.add(mSetAbout);

		// create adapter
		RegisterPagerAdapter mPageadapter = new RegisterPagerAdapter(pageViews);
		mpager.setAdapter(mPageadapter);
		mpager.setOnPageChangeListener(this);
		// Must follow the build calls above, since it writes into views owned by mUpdate and
		// mAbout.
		showVersionInfo();
	}

	/**
	 * 显示 版本信息
	 */
	public void showVersionInfo() {
		String vName = AbSysUtil.getVersionName(getActivity());
		String vCode = AbSysUtil.getVersionCode(getActivity());
		// For example, name "1.2" and code "5" give "当前版本：1.2 - 5".
		mUpdate.tvInfo.setText("当前版本：" + vName + " - " + vCode);
		mAbout.currentVersion.setText("易活 " + vName + " - " + vCode);
	}

	/**
	 * Checks only the box at index and unchecks every other one. For example, index 1 on three
	 * boxes gives false, true, false, and an index outside 0..2 clears all of them. Each
	 * setChecked that changes a state fires the matching CheckedChange handler. The recursion ends
	 * because setChecked on a box that already has that state does not notify.
	 */
	private void changer_select(int index) {

		for (int i = 0; i < checkBoxs.size(); i++) {
			if (i == index) {
				checkBoxs.get(i).setChecked(true);
			} else {
				checkBoxs.get(i).setChecked(false);
			}
		}
	}

	@CheckedChange(R.id.setFeedBack)
	void clickFeedBack(boolean isChecked) {
		if (isChecked) {
			title.setText("意见反馈");
			// Making the active tab unclickable stops a tap from unchecking it and leaving no tab
			// selected. It becomes clickable again when another tab's selection unchecks it.
			mFeedback.setClickable(false);
			changer_select(0);
			// If this fires onPageSelected, changer_select finds the boxes already set and changes
			// nothing more.
			mpager.setCurrentItem(0);
		} else {
			mFeedback.setClickable(true);
		}
	}

	@CheckedChange(R.id.setUpdate)
	void clickUpadte(boolean isChecked) {
		if (isChecked) {
			title.setText("软件更新");
			mUpdater.setClickable(false);
			changer_select(1);
			mpager.setCurrentItem(1);
		} else {
			mUpdater.setClickable(true);
		}
	}

	@CheckedChange(R.id.setAbout)
	void clickAbout(boolean isChecked) {
		if (isChecked) {
			title.setText("关于我们");
			mSetAbout.setClickable(false);
			changer_select(2);
			mpager.setCurrentItem(2);
		} else {
			mSetAbout.setClickable(true);
		}
	}

	@Click(R.id.loginOut)
	void clickOut() {
		DiaLogOut();
	}

	/*** 提示注销 */
	public void DiaLogOut() {
		// The custom layout is put on the window after show(), where AlertDialog has already
		// installed its own content, so it is not overwritten.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		// The dialog can only be closed with the two buttons.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_loginout);
		Button btnCancel = (Button) window.findViewById(R.id.dlCancel);
		Button btnSure = (Button) window.findViewById(R.id.dlsure);
		// Confirming asks the server to log out; its reply (40963) removes the token, shows the
		// login page and cancels the alarm.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The logout result arrives later on the event bus, not as a return value.
				HttpDataModel.getInstance(getActivity()).logout();
				// 关闭界面
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Results of the three requests this screen sends are told apart by event code. Any other
		// code falls through to the final progress-dialog dismissal.
		switch (apiMessage.event) {
		case 40963: {
			// 登出
			if (apiMessage.success) {
				CustomApplication.getInstance().deleteLoginToken();
				// 提示
				ToastUtil.longShow(getActivity(), apiMessage.description);
				// 界面跳转
				post(new ViewMessage(ViewEventConster.VIEWEVENT_LOGIN_OUT, null));
				//取消闹钟
				AlarmUtil.getAlarmInstance(getActivity()).cancelAlarmclock();
			} else {
				ToastUtil.longShow(getActivity(), apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
		}
			break;
		case 41009: {
			// 检查更新结果
			if (apiMessage.success) {
				if (apiMessage.data != null) {
					// The update reply's data is expected to be a JsonObject with string fields
					// "url" and "description".
					JsonObject object = (JsonObject) apiMessage.data;
					JsonElement element = object.get("url");
					final String updateUrl = element.getAsString();
					element = object.get("description");
					String updateDes = element.getAsString();
					// 更新Dialog
					updateDialog(updateUrl, updateDes);
					if (debug)
						LogUtil.i(true, TAG, "【" + "AboutActivity.onEventMainThread()" + "】【" + "object=" + object + "】");
				} else {
					ToastUtil.shortShow(getActivity(), apiMessage.description);
				}
			} else {
				ToastUtil.shortShow(getActivity(), apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
		}

			break;
		case 41024: {
			// 意见反馈结果
			if (apiMessage.success) {
				// On success the input is cleared only when data is present. A failure keeps the
				// typed text and only shows the server's message.
				if (apiMessage.data != null) {
					ToastUtil.longShow(getActivity(), apiMessage.description);
					mFeedBack.mFeedBack.setText("");
				}
			} else {
				ToastUtil.longShow(getActivity(), apiMessage.description);
			}
		}
			break;
		}
		// Runs for every APIMessage, matched or not, so a pending progress dialog is closed by any
		// reply.
		DialogUtil.dismissProgressDialog();
	}

	/* 更新Dialog */
	public void updateDialog(final String updateUrl, String updateDes) {
		// Non-cancelable prompt that shows updateDes. Only confirming starts the download.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		Button btnCancel = (Button) window.findViewById(R.id.duCancel);
		Button btnSure = (Button) window.findViewById(R.id.dusure);
		((TextView) window.findViewById(R.id.update_info)).setText(updateDes);
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (debug) {
					System.out.println("calender updateUrl =======>" + updateUrl);
				}
				// onClick runs on the main thread, so the new Handler is bound to the main looper.
				AbUpdateAppUtil.updateApp(getActivity(), new Handler(), updateUrl);
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		// Events posted by the page views. The check-update and feedback branches open a progress
		// dialog that the later APIMessage reply closes.
		switch (viewMessage.event) {
		case ViewEventConster.VIEWEVENT_UPDATE_VERSION: {
			// 检测更新
			DialogUtil.showProgressDialog(getActivity(), getString(R.string.app_check_update), "检查中...");
			HttpDataModel.getInstance(getActivity()).checkUpdate();
		}

			break;
		case ViewEventConster.VIEWEVENT_FEED_BACK: {
			// 反馈意见
			DialogUtil.showProgressDialog(getActivity(), getString(R.string.app_feed_back), "提交中...");
			// The feedback page sends the text to submit as a String in data.
			String content = (String) viewMessage.data;
			HttpDataModel.getInstance(getActivity()).setFeedBack(content);
		}

			break;
		case ViewEventConster.VIEWEVENT_COPYRIGHT: {
			LogUtil.i(true, TAG, "【SettingActFrg.版权信息】【 Start】");
			openAct(CopyrightHtmlActivity.class, true);
		}

			break;
		case ViewEventConster.VIEWEVENT_SERVICE_CONTAR: {
			LogUtil.i(true, TAG, "【SettingActFrg.服务协议】【 Start】");
			openAct(ServiceContractHtmlActivity.class, true);
		}
			break;
		}

	}

	@Override
	public void setSubClassContext() {
		// Gives the base class this fragment as its context holder.
		mContext = this;
	}

	@Override
	public void iniTheme() {
	}
}
