/*
 * Hosts two template tabs, released and downloaded, in the R.id.template_fragment container. Each
 * tab button recolors both buttons, making the chosen one white with black text and the other dark
 * gray with white text, then swaps in a new fragment through switchContent. On start, only the
 * downloaded tab's fragment is loaded and the colors are not touched, so the buttons keep their
 * layout colors until the first tap. The message icon opens MyCommentsActivity, and event 41033
 * only shows its description.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.mvp.view.listviewfilter.view.SlideView;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.fragment.DownLoadTemplateActFrag;
import com.elladex.calender.controller.fragment.ReleaseTemplateActFrag;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_downloaded_template)
public class MyDownloadCheckListTemplateActivity extends FragActBase implements View.OnClickListener,
		SlideView.OnSlideListener {
	private static final boolean debug = true;
	private static final String TAG = "DownloadCheckListTemplateActivity";

	@ViewById(R.id.release_template)
	Button releaseTemplate;

	@ViewById(R.id.download_template)
	Button downloadTemplate;

	@Click(R.id.act_title_back_before)
	void clickBack() {
		finish();
	}

	/**
	 * 打开我收到的评论
	 */
	@Click(R.id.act_title_message_ICON)
	void clickMessage() {
		openAct(MyCommentsActivity.class, true);
	}

	/**
	 * 登陆下载模版
	 */
	@Click(R.id.download_template)
	void clickDownLoadTemplate() {
		// Inverse of clickReleaseTemplate's colors, so exactly one button looks selected after
		// either tap.
		releaseTemplate.setBackgroundColor(Color.parseColor("#434344"));
		releaseTemplate.setTextColor(Color.WHITE);

		downloadTemplate.setBackgroundColor(Color.WHITE);
		downloadTemplate.setTextColor(Color.BLACK);
		replaceDawnloadFrag();
	}

	private void replaceDawnloadFrag() {
		try {
			// A new fragment is built reflectively from what AbInnerUtil.parse returns on every
			// call; if that throws, the stack trace is printed and the container keeps its
			// previous content.
			DownLoadTemplateActFrag downFrag = (DownLoadTemplateActFrag) AbInnerUtil.parse(
					DownLoadTemplateActFrag.class).newInstance();
			switchContent(R.id.template_fragment, downFrag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆发布模版
	 */
	@Click(R.id.release_template)
	void clickReleaseTemplate() {
		// 更换背景
		releaseTemplate.setBackgroundColor(Color.WHITE);
		releaseTemplate.setTextColor(Color.BLACK);
		downloadTemplate.setBackgroundColor(Color.parseColor("#434344"));
		downloadTemplate.setTextColor(Color.WHITE);
		replaceFragment();
	}

	public void replaceFragment() {
		try {
			// Same pattern as replaceDawnloadFrag, for the released-template fragment.
			ReleaseTemplateActFrag releaseFrag = (ReleaseTemplateActFrag) AbInnerUtil.parse(
					ReleaseTemplateActFrag.class).newInstance();
			switchContent(R.id.template_fragment, releaseFrag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@AfterViews
	void main() {
		// Records a count event for this screen before the first fragment is loaded.
		BaiduStatUtil.onEventCount(MyDownloadCheckListTemplateActivity.this, "MyDownload_CheckList_TemplateActivity-我的模版界面");
		/* 初始化资源数据 */
		replaceDawnloadFrag();

	}

	@Override
	public void setSubClassContext() {
		mContext = MyDownloadCheckListTemplateActivity.this;
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void refreshUI() {

	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSlide(View slide, int newStatue) {

	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		switch (apiMessage.event) {
		// Only this event is handled; every other APIMessage is ignored, and no progress dialog is
		// touched here.
		case 41033:
			ToastUtil.longShow(mContext, apiMessage.description);
			break;
		default:
			break;
		}
	
	}
}
