/*
 * Shows the user's contacts, loaded from the server when the device is online, or from the local
 * database when offline and a user token is stored. A server load is asynchronous: HttpDataModel
 * is asked for the list, and the reply comes back as an APIMessage with event 40966. That list
 * becomes userInfos, is bound to a new UserAdapter and is saved to the database. Tapping a row
 * opens the contact's detail screen. A long press asks for confirmation, then sends a delete
 * request and removes the row; event 40969 later removes the contact locally on success and
 * reloads from the server. user_id carries the chosen contact from the long press to that reply.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.UserAdapter;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.UserInfoPresenter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_contacts_list)
public class ContactsActivity extends ActBase {
	
	private static final String TAG = ContactsActivity.class.getSimpleName();
	private static final boolean debug = true;

	@ViewById(R.id.acl_lv)
	ListView mListView ;
	/**
	 * Set by each long press and read by the 40969 reply to delete the same contact from the
	 * database.
	 */
	private String user_id;
	private UserAdapter mAdapter;
	/**
	 * Replaced on every load; the click handlers use a row position directly as the index into
	 * this list.
	 */
	private List<UserInfo> userInfos;
	
	@Click(R.id.addContacts)
	void addContacts(){
		openAct(AddContactActivity.class, true);
	}
	@ItemClick
	public void acl_lv(int position) {
		// The whole UserInfo goes into the intent, so it must be serializable or parcelable; "tag"
		// tells the detail screen the contact is already a friend.
		UserInfo userInfo=userInfos.get(position);
		Intent intent =new Intent();
		intent.putExtra("userInfo", userInfo);
		intent.putExtra("tag", "friend");
		openAct(intent,AddContactDetails.class, true);
	}
	
	
	@ItemLongClick(R.id.acl_lv)
	public void confirmDeleteContact(final int position) {
		final UserInfo userInfo=userInfos.get(position);
		user_id=userInfo.getUser_id();
		View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
		AlertDialog.Builder dBuilder=new AlertDialog.Builder(mContext);
		final AlertDialog dialog = dBuilder.create();
		dialog.setView(dview);
		dialog.show();
		Window window=dialog.getWindow();
				// The layout is set on the dialog's window after show(), and the buttons are then
				// looked up in that window rather than in dview.
				window.setContentView(R.layout.dialog_delete);
				Button btnDetermine=(Button) window.findViewById(R.id.deleteDetermine);
				Button btnCancel=(Button) window.findViewById(R.id.deleteCancel);
				
				btnDetermine.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This progress dialog stays up until onEventMainThread(APIMessage)
						// reaches its final dismiss call.
						DialogUtil.showProgressDialog(mContext, null,getString(R.string.deleting));
							HttpDataModel.getInstance(mContext).deleteContact(user_id);
						// position was captured when the long press happened, so it indexes the
						// list as it was when the dialog opened.
						userInfos.remove(position);
						mAdapter.notifyDataSetChanged();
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

	@AfterViews
	void main() {
		
		loadContacts();	
	}

	@Override
	public void onEventMainThread(ViewMessage viewMessage) {
		super.onEventMainThread(viewMessage);
	}

	
//	联网，加载网络数据，没网，加载本地数据
	private void loadContacts() {
		// When offline with no stored token, nothing is loaded and the list stays empty.
		if(NetUtil.isConnect(mContext)){
			intiDataFromNet();
		
		}else {
			String token = StringUtils.getUserToken(mContext);
			if(!StringUtils.isEmpty(token)){
				intiDataFromDB();
			}
		}
	}
	/**
	 * 加载本地数据
	 */
	private void intiDataFromDB() {
		userInfos=LocalDataModel.getInstance(mContext).mUserInfoDao.imQueryList();
		mAdapter=new UserAdapter(mContext, userInfos);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 加载网络数据
	 */
	private void intiDataFromNet() {
		// Returns at once; the list arrives later through onEventMainThread as event 40966.
		HttpDataModel.getInstance(this).lodingContacts();
	}


	@Override
	public void setSubClassContext() {
		mContext = this;
	}


	@Override
	public void refreshUI() {
		
	}
	@Override
	public void onEventMainThread(APIMessage apiMessage) {
		LogUtil.i(debug, TAG, "【ContactsActivity.onEventMainThread()】【apiMessage="+apiMessage+"】");

		switch (apiMessage.event){
		//获取联系人列表
		case 40966:
			// A failed load returns early, so it skips the progress dialog dismissal at the end of
			// this method.
			if(!apiMessage.success){
				ToastUtil.shortShow(mContext, getString(R.string.nologin));
				return;
			}else{
				if(apiMessage.data!=null){
					// Unchecked cast: the reply's data must be a List<UserInfo>.
					userInfos=(List<UserInfo>) apiMessage.data;
					mAdapter=new UserAdapter(mContext, userInfos);
					mListView.setAdapter(mAdapter);
					//存入本地数据库
					UserInfoPresenter mUserInfoPresenter=new UserInfoPresenter(mContext);
					// Each server load also writes the list to the database that the offline path
					// reads.
					mUserInfoPresenter.addContactToDB(userInfos);
					
				}else {
					ToastUtil.shortShow(mContext, getString(R.string.no_contacts));
				}
				
			
				
			}
	
			break;
		case 40969:
			if(apiMessage.success){
				// Uses user_id from the most recent long press.
				LocalDataModel.getInstance(mContext).deleteContact(user_id);
				ToastUtil.shortShow(mContext, apiMessage.description);
				intiDataFromNet();
			} else {
				// The row was taken off the list before the reply; the reload brings it back.
				ToastUtil.shortShow(mContext, apiMessage.description);
				intiDataFromNet();
			}
			break;
		}
		// Every event except a failed 40966 reaches this line.
		DialogUtil.dismissProgressDialog();
		
	}


	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

	

}
