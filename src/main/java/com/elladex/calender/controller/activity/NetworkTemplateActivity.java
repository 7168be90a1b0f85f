/*
 * Fetches the checklist templates and lists them. initData checks connectivity, then shows a
 * progress dialog and asks HttpDataModel for the list, which returns as APIMessage event 41001 and
 * is bound through CheckListTemplateAdapter. Tapping a row opens TemplateDetailsActivity with that
 * Template in the Intent.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.CheckListTemplateAdapter;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.model.HttpDataModel;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_network_template)
public class NetworkTemplateActivity extends ActBase {
	@ViewById(R.id.antLv)
	ListView listView;

	CheckListTemplateAdapter mAdapter;

	/**
	 * Set only when event 41001 succeeds with data; the item click reads from it by position.
	 */
	List<Template> templates;

	@ItemClick
	public void antLv(int position) {
		Template template = templates.get(position);
		
		Intent intent = new Intent();
		// The extra key is written "temlate"; the reading side has to use the same string.
		intent.putExtra("temlate",template);
		openAct(intent,TemplateDetailsActivity.class,true);
	}

	@AfterViews
	void main() {
		initData();
	}

	private void initData() {
		// 获取模板列表
		if (!NetUtil.isConnect(mContext)) {
			// When offline, no request is sent and no progress dialog is opened.
			ToastUtil.show(mContext, R.string.whithout_networkerror, Toast.LENGTH_SHORT);
		} else {
			DialogUtil.showProgressDialog(mContext, getString(R.string.load), getString(R.string.loading));
			HttpDataModel.getInstance(mContext).getChecklistTemplate();
		}

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setSubClassContext() {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Any failed message, whatever its event, shows the "未登录" toast, and the dialog is
		// dismissed after every message.
		if (apiMessage.success) {
			switch (apiMessage.event) {
			// 获取模版列表
			case 41001:
				if (apiMessage.data != null) {
					templates = (List<Template>) apiMessage.data;
					mAdapter = new CheckListTemplateAdapter(mContext, templates);
					listView.setAdapter(mAdapter);
				}
				break;
			default:
				break;
			}
		} else {
			ToastUtil.show(mContext, "未登录", Toast.LENGTH_SHORT);
		}
		DialogUtil.dismissProgressDialog();
	}
}
