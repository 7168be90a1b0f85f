/*
 * Shows a checklist template passed in the intent, fetches its items from the server and lists
 * them. Tapping an item shows its full content in a dialog, and the user can store the template
 * and its items locally. Data flows from initData to getTemplateItemsContent, then to event 41003
 * or 41002, which fills templateDetails and the adapter; downloadTemplate then stores those items.
 * Whether the template is already stored is checked at start in isDownload and checked again on
 * each download click.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ChecklistTemplateDetailsAdapter;
import com.elladex.calender.db.bean.Template;
import com.elladex.calender.db.bean.TemplateItem;
import com.elladex.calender.db.bean.TemplateTitle;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_checklist_template_details)
public class TemplateDetailsActivity extends ActBase{

	@ViewById(R.id.actdLv)
	ListView listView;
	@ViewById(R.id.actdTemplateName) TextView tName;
	@ViewById(R.id.actdTemplateDesc) TextView tDesc;
	@ViewById(R.id.actdDownload) Button btnDownload;

	ChecklistTemplateDetailsAdapter mAdapter;
	String templateName,templateDesc,model_id;
	/**
	 * True while local storage has no template with this model_id.
	 */
	boolean notStored;
	Template template;
	/**
	 * Null until a 41003 or 41002 reply arrives.
	 */
	List<TemplateItem> templateDetails;



	/**
	 * Opens a dialog with the tapped item's full content; its Back button closes it.
	 */
	@ItemClick(R.id.actdLv)
	void actdLv(int position) {
		// position indexes templateDetails, which is only filled when event 41003 or 41002 succeeds.
		TemplateItem templateItem = templateDetails.get(position);
		String info = templateItem.getContent();
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_content_details,null);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(view);
		dialog.show();
		Window window = dialog.getWindow();
		// As elsewhere in this code, the window content is set after show(), and the views are
		// found through that window.
		window.setContentView(R.layout.dialog_content_details);
		TextView tvContent = (TextView) window.findViewById(R.id.detailsName);
		Button btnBack = (Button) window.findViewById(R.id.detailsBack);
		tvContent.setText(info);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}






	@Click(R.id.actdDownload)
	void downloadTemplate(){

		// Before the items have loaded, the click does nothing, so a template is never stored
		// without its items.
		if(templateDetails!=null){
			notStored = LocalDataModel.getInstance(mContext).isTemplateNotStored(model_id);
			// When isTemplateNotStored returns false, the button is only marked as downloaded. When it
			// returns true, the template and items are stored and ViewMessage 41008 is posted.
			if(!notStored){
				btnDownload.setText("已下载");
				btnDownload.setClickable(false);
			}else {
				LocalDataModel.getInstance(mContext).downloadTemplate(template,
						templateDetails);
				btnDownload.setText("已下载");
				btnDownload.setClickable(false);
				ViewMessage event = new ViewMessage(41008,null);
				EventBus.getDefault().post(event);
			}
		}
	}

	@AfterViews
	void main() {
		initData();
	}

	/**
	 * Only marks the button when the template is already stored; otherwise the button keeps its
	 * layout state.
	 */
	public void isDownload(){
		notStored = LocalDataModel.getInstance(mContext).isTemplateNotStored(model_id);
		if(!notStored){
			btnDownload.setText("已下载");
			btnDownload.setClickable(false);
		}
	}

	private void initData() {
		 // The extra key must match the one the launching screen uses. The template must be
		 // present, because its getters are called straight away.
		 template = (Template) getIntent().getSerializableExtra("temlate");
		templateName = template.getName();
		 model_id = template.getModel_id();
		templateDesc = template.getDescription();
		tName.setText(templateName);
		tDesc.setText(templateDesc);
		// The progress dialog stays up until an API message arrives. A successful 41003, 41002 or any
		// failure dismisses it.
		DialogUtil.showProgressDialog(mContext, getString(R.string.deal_with), getString(R.string.deal_with_ing));
		HttpDataModel.getInstance(mContext).getTemplateItemsContent(model_id);
		// Runs right after the request starts and reads only local storage, so the button shows
		// the stored state without waiting for the network.
		isDownload();
	}



	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		if (apiMessage.success ){
		switch (apiMessage.event) {
			case 41003:
				// The items come inside the template's details, with the fields of TemplateItem.
				Gson gson = new Gson();
				// Serialising getItems to JSON and parsing it back builds TemplateItem objects by
				// matching field names, whatever element type the list holds.
				templateDetails = gson.fromJson(gson.toJson(((TemplateTitle) apiMessage.data).getItems()),
						new TypeToken<List<TemplateItem>>() {
						}.getType());
				mAdapter = new ChecklistTemplateDetailsAdapter(mContext,template,templateDetails);
				listView.setAdapter(mAdapter);
				DialogUtil.dismissProgressDialog();
				break;
			case 41002:
				// For 41002, the data is used directly as the item list, with an unchecked cast.
				templateDetails = (List<TemplateItem>) apiMessage.data;
				mAdapter = new ChecklistTemplateDetailsAdapter(mContext,template,templateDetails);
				listView.setAdapter(mAdapter);
				DialogUtil.dismissProgressDialog();
				break;
			default:
				break;
		}
		}else{
			// On any failure the description is shown and the progress dialog closed, and no list
			// is set.
			ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
		    DialogUtil.dismissProgressDialog();
		}
	}

	@Override
	public void refreshUI() {

	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}
}
