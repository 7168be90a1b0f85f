/*
 * Edits one field of a user profile passed in by the caller. main reads a serialized UserInfo and
 * a field key from the launching Intent, then sets the title. It prefills either the text box or,
 * for sex, a tappable label that opens a two-choice dialog. Saving copies the entered value into
 * the matching UserInfo setter, shows a progress dialog and sends the whole object through
 * HttpDataModel.modifyUserInfo. The reply arrives in onEventMainThread, which on success posts a
 * view event so other screens can react, then closes.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragActBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改个人信息
 */
@EActivity(R.layout.act_edit_userinfo)
public class EditUserInfo extends FragActBase 
{

	@Override
	public void setSubClassContext() {
		
	}

	@ViewById(R.id.editUserTitle)
	TextView tvTitle;
	
	@ViewById(R.id.textEdit)
	EditText mEditText;
	
	@ViewById(R.id.textText)
	TextView tvText;
    
  	/**
  	 * Both fields are set only in main, from the Intent extras. userInfo is updated in place and
  	 * sent whole, so fields not being edited keep their incoming values.
  	 */
  	private UserInfo userInfo;
  	private String editField;
	
  	/**
  	 * These values are the indices into sexItems, because the dialog passes the tapped item's index
  	 * as which.
  	 */
  	private final int MALE = 0;
  	private final int FEMALE =1;

  	/**
  	 * The dialog shows these in this order, and the chosen label text itself becomes the stored
  	 * sex value.
  	 */
  	private String[]sexItems = {"男","女"};
  	
    @Click(R.id.titleBack)
    void clickBack()
    {
    	finish();
    }
    
    @Click(R.id.textText)
    void clickText()
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder( mContext );
    	builder.setTitle("选择性别");
    	builder.setItems(sexItems,new DialogInterface.OnClickListener() { 
    	 public void onClick(DialogInterface dialog, int which)
    	 {
    	  // Any index other than 0 or 1 leaves the label unchanged.
    	  switch (which)
    	  { 
    	   case MALE:
    	    tvText.setText(sexItems[0]);
    	    break; 
    	   case FEMALE:
    	     tvText.setText(sexItems[1]);
    	     break;
    	   }
    	  }
    	}).create().show();
   }
    
    //保存
    @Click(R.id.modifySave)
	void clickModifySave()
	{
    	// editField selects the single field to update. A null or unmatched key changes nothing,
    	// yet the request is still sent.
    	String text = mEditText.getText().toString().trim();
    	if("userName".equals(editField))
    	{
    		userInfo.setUsername(text);
    	}
    	else if("usernick".equals(editField))
    	{
    		userInfo.setNickname(text);
    	}
    	else if("userphone".equals(editField))
    	{
    		userInfo.setMobile(text);
    	}
    	else if("useraddress".equals(editField))
    	{
    		userInfo.setAddress(text);
    	}
    	else if("usersex".equals(editField))
    	{
    		// In sex mode the hidden text box is ignored, and the value comes from the label the
    		// dialog sets.
    		userInfo.setSex(tvText.getText().toString().trim());
    	}
		// The dialog stays up until onEventMainThread dismisses it.
		DialogUtil.showProgressDialog(mContext, null, R.string.saveing);
		HttpDataModel.getInstance(mContext).modifyUserInfo(userInfo);
	}
	
    @Override
   	public void iniTheme() {
   		
   	}

   	@Override
   	public void onEventMainThread(APIMessage apiMessage) 
   	{
   		switch (apiMessage.event) 
   		{
            // Only 41015 is acted on. Success broadcasts VIEWEVENT_EDIT_USERINFO_SUCCESS with no
            // payload before showing the message and finishing.
            case 41015:
            	if (apiMessage.success) 
            	{
            		post(new ViewMessage(ViewEventConster.VIEWEVENT_EDIT_USERINFO_SUCCESS, null));
                    ToastUtil.shortShow(mContext, apiMessage.description);
                    finish();
                } 
            	else 
                {
                    ToastUtil.shortShow(mContext, apiMessage.description);
                }
                break;
            default:
                break;
            }
   		// Runs after every event, matched or not, so any incoming APIMessage closes the progress
   		// dialog.
   		DialogUtil.dismissProgressDialog();
   	}
   	
    @AfterViews
	void main() {
		
		Intent intent = getIntent();
		userInfo = (UserInfo) intent.getSerializableExtra("edituserinfo");
		editField = intent.getStringExtra("editinfo");
		// Without a UserInfo extra, the screen keeps its layout defaults and no field is
		// prefilled.
		if(userInfo!=null)
		{
			if("userName".equals(editField))
			{
				tvTitle.setText(R.string.edit_user_count);
				mEditText.setText(userInfo.getUsername());
			}
			else if("usernick".equals(editField))
			{
				tvTitle.setText(R.string.edit_user_name);
				mEditText.setText(userInfo.getNickname());
			}
			else if("userphone".equals(editField))
			{
				tvTitle.setText(R.string.edit_user_phone);
				mEditText.setText(userInfo.getMobile());
				// Phone mode limits input to digits and at most 11 characters. setFilters replaces
				// any filters already on the view.
				mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
				
			}
			else if("useraddress".equals(editField))
			{
				tvTitle.setText(R.string.edit_user_address);
				mEditText.setText(userInfo.getAddress());
			}
			else if("usersex".equals(editField))
			{
				tvTitle.setText(R.string.edit_user_sex);
				tvText.setText(userInfo.getSex());
				
				// Sex mode swaps the text box for the label, so clickText handles the edit through
				// the dialog.
				mEditText.setVisibility(View.GONE);
				tvText.setVisibility(View.VISIBLE);
			}
			setOnClick();
		}
	}
    
    @Override
	public void refreshUI() {
		
	}
    
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) 
    {
    	
    }

	private void setOnClick() 
	{
		
	}
}
