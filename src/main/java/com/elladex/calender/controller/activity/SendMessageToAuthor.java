/*
 * Lets the user write a message and send it with the modid and userid that the launching intent
 * carried. The send is asynchronous: sendMessage starts the request, and the outcome arrives later
 * as an APIMessage in onEventMainThread. The screen closes only when event 41016 reports success.
 * main must have run before any send, because it is what fills the two ids.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.EditText;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 评论界面
 */
@EActivity(R.layout.act_sendmessage_toauthor)
public class SendMessageToAuthor extends FragActBase{
	private static final String				TAG		= SendMessageToAuthor.class.getSimpleName();
	private static final boolean			debug	= true;
	/**
	 * Both are read from intent extras in main and passed unchanged to sendMsgTemplate, so an
	 * absent extra is sent as null.
	 */
	private String modid,userid;
	
	@ViewById(R.id.astText) EditText etText;
	
	@Click(R.id.aatBack)
	void clickBack(){
		finish();
	}
	
	@Click(R.id.aatSend)
	void clickSend(){
		sendMessage();
	}
	
	/**
	 * Trimming makes whitespace-only input count as empty, so it is rejected with a toast.
	 * Otherwise the request is started, and its result comes back through onEventMainThread rather
	 * than as a return value.
	 */
	private void sendMessage(){
		String message = etText.getText().toString().trim();
		if (message.equals("")) {
			ToastUtil.shortShow(this, "消息不能为空!");
		}else {
			HttpDataModel.getInstance(this).sendMsgTemplate(userid, modid, message);
		}
	}
	
	@Override
	public void iniTheme() {
	}
	

	@Override
	public void refreshUI() {

	}

	@Override
	public void setSubClassContext() {

	}
	
	/**
	 * Runs once the layout's views are bound. It records a statistics event and stores the two ids
	 * that every later send uses.
	 */
	@AfterViews
	void main() {
		//百度统计
		BaiduStatUtil.onEventCount(this, "SendMessage_ToAuthor-发生评论界面");
		Intent tent = getIntent();
		modid = tent.getStringExtra("modid");
		userid = tent.getStringExtra("userid");
		LogUtil.i(debug, TAG,"【SendMessageToAuthor.main()】【modid=" + modid+",userid="+userid + "】");
	}
	
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// Only event 41016 is handled. On success the text is cleared and the server's description
		// is shown only when data is non-null, but the screen closes either way. On failure the
		// screen stays open with the text kept, so the user can send again.
		switch (apiMessage.event) {
		case 41016:
			if (apiMessage.success) {
				if (apiMessage.data!=null) {
					etText.setText("");
					
					ToastUtil.shortShow(this, apiMessage.description);
				}
				finish();
			}else {
				ToastUtil.shortShow(this, apiMessage.description);
			}	
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

	}
	
}
