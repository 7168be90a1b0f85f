/*
 * Collects a user name and password for registration. The click handler trims both fields into
 * fields of this class and shows a toast when either is empty. When reply event 40964 arrives, a
 * successful reply opens the login screen with both values as the userName and userPass extras so
 * UserLogin can prefill them.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户注册界面。注册完成后跳转到登录界面。
 *
 */
@EActivity(R.layout.activity_user_register)
public class UserRegister extends ActBase{
	private String userName;//用户名
	private String passWord;//密码
	@ViewById(R.id.aurUserName)EditText etName;
	@ViewById(R.id.aurPassWord)EditText etPass;

	@Click(R.id.aurRegister)
	void userRegister(){
		// Kept in fields because the reply handler reads them later to pass on to the login
		// screen.
		userName=etName.getText().toString().trim();
		passWord=etPass.getText().toString().trim();
		if(userName.equals("") || passWord.equals("")){
			ToastUtil.show(mContext, "用户名或密码为空！", Toast.LENGTH_SHORT);			
		}
	}

	@Override
	public void setSubClassContext() {

	}

	@Override
	public void refreshUI() {

	}

	@Override
	public void onEventMainThread(APIMessage msg) {
		switch (msg.event) {
		case 40964:
			if(msg.success){
				ToastUtil.shortShow(mContext, msg.description);
				
				Intent intent=new Intent();
				intent.putExtra("userName", userName);
				intent.putExtra("userPass", passWord);
				// UserLogin reads these extras in main() and uses them only when both are
				// non-empty.
				openAct(intent, UserLogin.class, true);
				finish();
			}else {
				// On failure the server's description is shown and the form stays open for another
				// try.
				ToastUtil.show(mContext, msg.description, Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {

	}
}
