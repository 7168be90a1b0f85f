/*
 * Lists the checklist templates stored locally, read through the template DAO, in a ListView and
 * opens a detail screen for the tapped one. Loading starts once the views are bound. The list is
 * read again and its adapter rebuilt when a view message with event 41008 arrives, or when the
 * detail screen returns RESULT_OK, which also shows the "deleted" toast. A separate button opens
 * the network template screen.
 */
package com.elladex.calender.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.CheckListTemplateAdapter;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.model.LocalDataModel;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_checklist_template)
public class CheckListTemplateActivity extends ActBase {

	@ViewById(R.id.adtLv)
	ListView listView;
	/**
	 * The item click handler indexes this list by row position, so it must stay the same list the
	 * current adapter was built from.
	 */
	private List<Template> templates;
	private CheckListTemplateAdapter mAdapter;

	/**
	 * Sent with the detail screen request and matched again in onActivityResultCallback to
	 * recognise that screen's result.
	 */
	private static int REQUEST_CONDE = 1;

	@ItemClick(R.id.adtLv)
	void adtLv(int position) {
		Template template = templates.get(position);
		Intent intent = new Intent();
		intent.putExtra("temlate", template);
		openActForResult(intent, DownloadTemplateDetailsActivity.class,
				REQUEST_CONDE, true);
	}

	@AfterViews
	void main() {
		getTemplates();
	}

	/**
	 * 获取本地资源中的template
	 * 
	 */
	public void getTemplates() {
		templates = LocalDataModel.getInstance(mContext).mTemplateDao
				.imQueryList();
		// With zero templates no adapter is set and only a toast is shown, so on first load the
		// list stays empty and no row can be clicked.
		if (templates.size() > 0) {
			mAdapter = new CheckListTemplateAdapter(mContext, templates);
			listView.setAdapter(mAdapter);
		} else {
			ToastUtil.show(mContext, R.string.without_template,
					Toast.LENGTH_SHORT);
		}

	}

	/**
	 * Unlike getTemplates, this always builds a new adapter, even for an empty list, so rows
	 * removed from the store also disappear from the view.
	 */
	public void resetTemplates() {
		templates = LocalDataModel.getInstance(mContext).mTemplateDao
				.imQueryList();
		mAdapter = new CheckListTemplateAdapter(mContext, templates);
		listView.setAdapter(mAdapter);
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {

	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		switch (viewMessage.event) {
		case 41008:// 刷新模板列表
			resetTemplates();
			break;
		default:
			break;
		}

	}

	@Override
	public void refreshUI() {

	}

	@Click(R.id.acl_networkTemplate)
	public void networkTemplate() {
		openAct(NetworkTemplateActivity.class, true);
	}

	@Override
	public void setSubClassContext() {
		// Every DAO lookup, adapter and toast in this class is given mContext, which this method
		// points at this activity.
		mContext = CheckListTemplateActivity.this;
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CONDE && resultCode == Activity.RESULT_OK) {
			ToastUtil.show(mContext, getString(R.string.deleted),Toast.LENGTH_SHORT);
			resetTemplates();
		}
	}
}
