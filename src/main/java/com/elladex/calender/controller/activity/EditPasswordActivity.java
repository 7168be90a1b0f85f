/*
 * Collects the old password and a new password typed twice, checks them on the device, and asks
 * HttpDataModel to change the password on the server. The click handler only sends the request.
 * The outcome arrives later as an APIMessage in onEventMainThread, which shows the server's
 * description and closes the screen on success.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.EditText;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_edit_password)
public class EditPasswordActivity extends ActBase {

    public void setSubClassContext()
    {
    	// The toasts and the HttpDataModel lookup below use mContext, so it is set to this
    	// activity.
    	mContext = this;
    }
    
    @ViewById(R.id.old_password)
    EditText oldPassword;
    
    @ViewById(R.id.new_password)
    EditText newPassword;
    
    @ViewById(R.id.new_re_password)
    EditText newRePassword;
    
    
    @Click(R.id.title_back)
    void clickBack()
    {
    	this.finish();
    }

	@AfterViews
	void main() 
	{
		BaiduStatUtil.onEventCount(this, "EditPassword_Activity-修改密码界面");
	}
	
	@Click(R.id.btn_save)
	void clickEnter()
	{
	    // All three values are trimmed, so input made only of spaces counts as empty.
	    final String old = oldPassword.getText().toString().trim();
		final String uPass = newPassword.getText().toString().trim();
		final String uPassCon = newRePassword.getText().toString().trim();
		
		if(StringUtils.isEmpty(old) || StringUtils.isEmpty(uPassCon) || StringUtils.isEmpty(uPass))
		{
			ToastUtil.shortShow(this,R.string.is_empty);
			return;
		}
		// The same pair of checks runs on each of the three values. A value is rejected only when
		// both checks report a problem, and the first rejection returns before any request is
		// sent.
		if (AbInputRules.notSixOrMoreLettersOrDigits(old) && AbInputRules.lacksDigitOrLetter(old)) 
		{
			ToastUtil.shortShow(this, "密码请使用数字和字母且至少6位");
			return;
		}
		
	  if (AbInputRules.notSixOrMoreLettersOrDigits(uPass)&&AbInputRules.lacksDigitOrLetter(uPass)) 
	  {
			ToastUtil.shortShow(this, "密码请使用数字和字母且至少6位");
			return;
	  }
		
	  if (AbInputRules.notSixOrMoreLettersOrDigits(uPassCon)&&AbInputRules.lacksDigitOrLetter(uPassCon)) 
	  {
			ToastUtil.shortShow(this, "密码请使用数字和字母且至少6位");
			return;
	  }
		

	  // The comparison is case-sensitive and uses the trimmed text, so "abc123 " and "abc123"
	  // match.
	  if(!uPass.equals(uPassCon))
	  {
				ToastUtil.shortShow(this,R.string.password_twice_not_match);
				return;
	  }

		// Re-reads the trimmed old and new fields, which equal old and uPass at this point. No
		// progress dialog is shown while the request runs.
		HttpDataModel.getInstance(mContext).editUserPassword(
		oldPassword.getText().toString().trim(),
		newPassword.getText().toString().trim());
	}
	
	
	/**
	 * 修改密码返回的结果
	 */
	@Override
	public void onEventMainThread(APIMessage apiMessage) 
	{
		// Only event 41031 is handled, and any other event passes through with no effect. Both
		// branches show the server's description, but only success finishes the activity, so after
		// a failure the user can edit and retry.
		switch (apiMessage.event) 
	      {
	          case 41031:
	        	  if (apiMessage.success) 
	        	  {
	        		  ToastUtil.longShow(mContext, apiMessage.description);
	                  this.finish();
	              }
	              else
	              {
	            	  ToastUtil.longShow(mContext, apiMessage.description);
	              }
	          	  break;
	            default:
	                break;
	      }
	}

    protected void onActivityResultCallback(int requestCode, int resultCode,
                                            Intent data) 
    {
    	
    }

	@Override
	public void refreshUI() {
		
	}
}
