/*
 * Shows one user's profile and lets the viewer apply to add them as a friend, remove them from a
 * circle, or send a delete request through EventBus. The user arrives in the intent as a
 * serialized UserInfo. After the views are bound, main() records a stats event and initData hides
 * buttons based on the "tag" extra and on whether a local UserInfoDao row exists for that user_id,
 * then fills the text views and the avatar. Click handlers open a progress dialog and start a
 * request on HttpDataModel. Replies arrive as APIMessage in onEventMainThread, which shows the
 * description, may post a ViewMessage and finish, and then dismisses the progress dialog.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.model.consts.ImgConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_contact_details)
public class AddContactDetails extends FragActBase {
	/**
	 * Gates the LogUtil calls; while it is true, the trace lines below log user ids and the whole
	 * userInfo.
	 */
	private static final boolean debug = true;
	private static final String TAG = "AddContactDetails";
	
	@ViewById(R.id.ascdAdd)
	Button btnAdd;
	
	@ViewById(R.id.ascdRemove)
	Button btnRemove;
	
	@ViewById(R.id.ascdDelete)
	Button btnDeletet;
	@ViewById(R.id.ascdPhoto)
	ImageView imgPhoto;
	
	@ViewById(R.id.ascdName)
	TextView tvName;
	@ViewById(R.id.ascdCount)
	TextView tvAccount;
	@ViewById(R.id.ascdEmail)
	TextView tvEmail;
	@ViewById(R.id.ascdAddress)
	TextView tvAddress;
	@ViewById(R.id.ascdSex)
	TextView tvSex;
	@ViewById(R.id.acl_tip)
	TextView acl_tip;
	@ViewById(R.id.persion_sconre)
	TextView persion_sconre;
	/**
	 * Set in initData from the "userInfo" extra; every click handler reads its user_id, so the
	 * clicks depend on initData having run.
	 */
	private UserInfo userInfo;
	/**
	 * Only set when tag is "circleFriend" (from the extra "circldId"); otherwise it stays null and
	 * is passed as-is to deleteCircleMember.
	 */
	private String circle_id;
	@Override
	public void setSubClassContext() {
		mContext = AddContactDetails.this;
	}

	@Override
	public void iniTheme() {
	}

	@Override
	public void refreshUI() {
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {
	}

	@Click(R.id.btn_back)
	void clickBack() {
		finish();
	}
	
	@Click(R.id.ascdAdd)
	void addContact(){
		// The viewer's own id comes from the shared-preferences key "userId" (default null);
		// comparing it with the shown user stops a self-request before any network call.
		String myUserId = new SharedXmlUtil(mContext)
		.read("userId", null);
		String user_id = userInfo.getUser_id();
		if(myUserId.equals(user_id)){
			ToastUtil.shortShow(mContext, getString(R.string.can_not_add_yourself));
			return;
		}	
		if(debug){
			LogUtil.i(debug, TAG, "【AddContactDetails.addContact()】【user_id=" + user_id + "】");	
		}	
		// The progress dialog stays up until the reply reaches onEventMainThread, which dismisses
		// it.
		DialogUtil.showProgressDialog(this, "添加好友", "正在申请添加，请稍后....");	
		HttpDataModel.getInstance(mContext).contactApply(user_id);		
	}
	
	@Click(R.id.ascdDelete)
	void delectContact(){
		// No server call here: the ViewMessage carries userInfo to whichever subscriber handles
		// the delete event, and the screen closes at once.
		EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_DELETE_CONTACT,userInfo));
		finish();
	}
	/**
	 * Ask-then-delete path: on button 1 it checks connectivity first, so when offline it only
	 * shows a toast and never opens a progress dialog.
	 */
	private void deleteContact(){
		final String user_id = userInfo.getUser_id();
		DialogUtil.showAskDialog(mContext, "删除联系人", "是否删除当前联系人？", getString(R.string.determine), getString(R.string.cancel), 
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						switch (btnId) {
						case 1:
							if (!NetUtil.isConnect(mContext)) {
								ToastUtil.shortShow(mContext, "未联网！");
								break;
							}
							DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteContact(user_id);
						}
					}
				}, true);
	}
	
	@Click(R.id.ascdRemove)
	void removeContact(){
		final String user_id = userInfo.getUser_id();
		DialogUtil.showAskDialog(mContext, "移除圈友", "是否删除当前圈友？", getString(R.string.determine), getString(R.string.cancel), 
				new DialogUtil.OnClickDialogBtnListenner() {
					@Override
					public void onClickDialogBtn(int btnId) {
						// Only btnId 1 starts the request; any other button id does nothing.
						switch (btnId) {
						case 1:
							DialogUtil.showProgressDialog(mContext, null, getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteCircleMember(circle_id,user_id);						
						}
					}
				}, true);
	}

	@AfterViews
	void main() {
		BaiduStatUtil.onEventCount(this, "Add_Contact_Activity-添加联系人列表界面");
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		String tag = intent.getStringExtra("tag");
		String ciecle = intent.getStringExtra("CIRCLE");
		if(debug){
			LogUtil.i(debug, TAG, "【AddContactDetails.initData()】【ciecle="+ciecle+"】");
		}
		// "friend" hides Add; "circleFriend" hides Add and Delete and reads the circle id; any
		// other tag, or none, leaves all three buttons visible unless the lookup below hides Add.
		if("friend".equals(tag)){
			btnAdd.setVisibility(View.GONE);
		}else if("circleFriend".equals(tag)){
			btnAdd.setVisibility(View.GONE);
			btnDeletet.setVisibility(View.GONE);
			circle_id = intent.getStringExtra("circldId");
		}
		// The "CIRCLE" extra only changes the header text.
		if("CIRCLE".equals(ciecle)){
			acl_tip.setText("群组成员信息");
		}
		userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
		if(debug){
			LogUtil.i(debug, TAG, "【AddContactDetails.获取联系人详细信息】【userInfo=" + userInfo+ "】");
		}
		UserInfoDao udao = new UserInfoDao(this);
		// Counts local rows with this user_id. Any match means the user is already a contact, so
		// Add is hidden: a count of 1 hides it, a count of 0 keeps it.
		int count = udao.imQueryCount("user_id=?", new String[] { userInfo.getUser_id() });
		if(debug){
			LogUtil.i(debug, TAG, "【AddContactDetails.查询是否已是好友()】【count=" + count + "】");
		}
		if (count > 0) {
			btnAdd.setVisibility(View.GONE);
		}
		tvName.setText(userInfo.getNickname());
		tvAccount.setText(userInfo.getUsername());
		tvEmail.setText(userInfo.getMobile());
		tvAddress.setText(userInfo.getAddress());
		tvSex.setText(userInfo.getSex());
		// Appending "" turns the point value into a String, so setText shows it as text.
		persion_sconre.setText(userInfo.getMpoint() +"");
		String head = userInfo.getHead();
		// Only a null head falls back to the local app icon made round; an empty string still goes
		// to ImageLoader.
		if (head != null) {
			ImageLoader.getInstance().displayImage(head, imgPhoto, ImgConster._Round50PngImageOption);
		} else {
			// no avatar: show the app icon cropped to a circle
			Drawable dra = getResources().getDrawable(R.drawable.app_icon);
			Bitmap bit = AbImageUtil.drawableToBitmap(dra);
			Bitmap bitround = AbImageUtil.toRoundBitmap(bit);
			imgPhoto.setImageBitmap(bitround);
		}
	}

	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		// The first two cases do the same things on success: show a toast, post ViewMessage 40999
		// and finish, though in a slightly different order.
		switch (apiMessage.event) {
		case 40968:	
			if (apiMessage.success) {
				ToastUtil.shortShow(mContext, apiMessage.description);
				post(new ViewMessage(40999, null));
				finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
			
		case 40969:
			if (apiMessage.success) {
				post(new ViewMessage(40999, null));
				ToastUtil.shortShow(mContext, apiMessage.description);
				finish();
			} else {
				ToastUtil.shortShow(mContext, apiMessage.description);
			}
			DialogUtil.dismissProgressDialog();
			break;
			
		// On success it shows a toast and finishes, and it sets RESULT_OK only when data is null;
		// on failure nothing is shown apart from the dismiss at the end.
		case 40984:
			if(apiMessage.success){
				if(apiMessage.data!=null){
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, apiMessage.description);
				}else{
					DialogUtil.dismissProgressDialog();
					ToastUtil.shortShow(mContext, apiMessage.description);
					setResult(RESULT_OK);
				}
				finish();
			}
			break;
		
		// On success it opens a dialog that an outside touch cannot cancel; its button only
		// dismisses it.
		case 41026:
			if(apiMessage.success){	
				// show the add-friend notice dialog
				final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.add_friend_dialog, null);
				final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
				mAlertDialog.setView(dialogView);
				mAlertDialog.setCanceledOnTouchOutside(false);
				mAlertDialog.show();
				Window window = mAlertDialog.getWindow();
				// The window's content is replaced after show(), so the button is looked up on the
				// window and not on dialogView.
				window.setContentView(R.layout.add_friend_dialog);
				Button addButton = (Button)window.findViewById(R.id.add_friend_button);
				addButton.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						mAlertDialog.dismiss();	
					}
				});	
			}else{
				ToastUtil.shortShow(this, "好友申请失败：" + apiMessage.description);
			}
			break;
		}
		// Runs after every event, including ones no case matches, so any APIMessage closes this
		// screen's progress dialog.
		DialogUtil.dismissProgressDialog();
	}

}
