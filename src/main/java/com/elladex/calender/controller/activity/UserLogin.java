/*
 * Lets the user log in with a name and password, prefilled either from Intent extras (as
 * UserRegister sends after registering) or from remembered preferences. The login request goes
 * through HttpDataModel with the push channel and user ids stored in preferences, and its reply
 * arrives as an APIMessage in onEventMainThread. On success the user, with the typed password
 * attached, is saved through CustomApplication and contacts are written to the database in the
 * background. Push binding is then requested, and local missions are replaced in the background
 * before enter() dismisses the progress dialog and closes the screen on the UI thread. mPassword
 * carries the typed password to the reply handler, so it must be set before the reply comes back.
 */
package com.elladex.calender.controller.activity;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.presenter.UserInfoPresenter;
import com.elladex.calender.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面。
 * 
 * 可通过intent参数（userName、userPass）传入用户名和密码。
 */
@EActivity(R.layout.activity_user_login)
public class UserLogin extends ActBase implements SlidingMenuConster{
	private final static boolean debug = true;
	private final static String TAG = UserLogin.class.getSimpleName();
	@ViewById(R.id.alUserName)EditText etName;
	@ViewById(R.id.alPassWord)EditText etPass;	
	@ViewById(R.id.rememberLogin)CheckBox cbLogin;
	@ViewById(R.id.alLogin) Button btnLogin;
	private MissionPresenter presenter;
	private String mPassword;//登录密码，可用于保存到本地使用的UserInfo中

	/**
	 * Created in main() after the views are bound; login(String) and rememberLogin read it.
	 */
	private SharedXmlUtil sharedXmlUtil;
	/**
	 * 用户输入用户名和密码后登录
	 */
	@Click(R.id.alLogin)
	void login(){
		// Both fields are trimmed, so input of only spaces counts as empty and shows a toast
		// without any request.
		String userName = etName.getText().toString().trim();
		// Kept in a field rather than a local because onEventMainThread later attaches it to the
		// returned user.
		mPassword = etPass.getText().toString().trim();
		if(StringUtils.isEmpty(userName) || StringUtils.isEmpty(mPassword) ){
			ToastUtil.show(mContext, getString(R.string.without_name_or_pass), Toast.LENGTH_SHORT);
		}else{
			// This dialog is dismissed either by the failure branch of onEventMainThread or by
			// enter() after missions are stored.
			DialogUtil.showProgressDialog(mContext, null, getString(R.string.logining));
			login(userName);
		}
	}

	void login(String userName){
		// Push ids saved under pChannelId and pUserId are sent with the login; either is null if
		// it was never stored.
		String channelId = sharedXmlUtil.read("pChannelId", null);
		String userId = sharedXmlUtil.read("pUserId", null);
		HttpDataModel.getInstance(mContext).login(userName, mPassword, channelId, userId);
	}


	/**
	 * 用户注册
	 */
	@Click(R.id.alRegister)
	void register(){
		openAct(UserRegister.class, true);
	}
	
	@CheckedChange(R.id.rememberLogin)
	public void rememberLogin(boolean isChecked){
		// Only the flag is written here; saveLoginInfo receives the checkbox state again on a
		// successful login.
		sharedXmlUtil.write("remember_user", isChecked);
	}
	
	@AfterViews
	void main(){
		presenter = MissionPresenter.getInstance(mContext);
		sharedXmlUtil = new SharedXmlUtil(mContext);
		
		Intent it = getIntent();
		String userName = it.getStringExtra("userName");
		String passWord = it.getStringExtra("userPass");
		LogUtil.i(debug, TAG,"【UserLogin.main()】【"
				+"userName="+ userName + "】");
		
		// Intent extras win only when both are non-empty; otherwise the remembered name and
		// password are restored if the remember flag is set. For example, an extra userName with
		// no userPass falls back to preferences.
		if(StringUtils.isEmpty(passWord) || StringUtils.isEmpty(userName) ){
			boolean isCheck = sharedXmlUtil.read("remember_user", false);
			if(isCheck){
				cbLogin.setChecked(true);
				String name = sharedXmlUtil.read("userName", null);
				etName.setText(name);
				String pass = sharedXmlUtil.read("userPass", null);
				etPass.setText(pass);
				// Also copied into mPassword, so it holds the restored password before the user
				// presses login.
				mPassword = pass;
			}else{
				cbLogin.setChecked(false);
			}
		}else{
			etName.setText(userName);
			// mPassword is not set on this path; login() fills it from the field when clicked.
			etPass.setText(passWord);
		}
	}

	@Override
	public void setSubClassContext() {
		mContext = this;
	}

	@Override
	public void refreshUI() {

	}

	@Override
	public void onEventMainThread(APIMessage msg) {
		// Only event 40962 is handled, and success also needs non-null data. A failure shows the
		// server's description and dismisses the progress dialog, leaving the screen open.
		if (msg.event == 40962) {
			if (msg.success && msg.data != null) {
				LoginCallbackInfo info = (LoginCallbackInfo) msg.data;
				// The reply's user gets the typed password before being saved, so the stored
				// UserInfo includes it.
				info.getUser().setPassword(mPassword);
				CustomApplication.getInstance().saveLoginInfo(info.getUser(), cbLogin.isChecked());
				// Contacts and missions are written on background threads; enter() is called only
				// from addMissions, so the screen closes once missions are stored.
				addContactsAsy(info.getContacts());
				initBindPush();
				addMissions(info.getMissions());
			} else {
				ToastUtil.show(mContext, msg.description, Toast.LENGTH_SHORT);
				DialogUtil.dismissProgressDialog();
			}
		}
		// A VIEWMESSAGE_NAMECHANGED view message is posted after every APIMessage this screen
		// receives, whether or not it was a successful login.
		EventBus.getDefault().post(new ViewMessage(VIEWMESSAGE_NAMECHANGED, null));
	}

	@Background
	void addMissions(List<MissionDedailsBean> missions){
		// Missions are deleted here and again in clearMissionInfo, which also removes mission
		// tags, before the server's list is added.
		LocalDataModel.getInstance(mContext).mMissionsDao.imDeleteAll();//先删除所有后增加
		clearMissionInfo();
		presenter.addAllMission(missions);
		enter();
	}
	
	@Background
	void addContactsAsy(List<UserInfo> userInfos){
		UserInfoPresenter p = new UserInfoPresenter(mContext);
		p.addContactToDB(userInfos);
	}
	
	@UiThread
	void enter(){
		// Marked for the UI thread because it is called from the background addMissions and
		// touches the dialog and the activity.
		DialogUtil.dismissProgressDialog();
		finish();
	}
	/**
	 * 加载联系人列表
	 * 
	 */
	void loadContactsAsy(){
		HttpDataModel.getInstance(mContext).lodingContacts();
	}

	/**
	 * 清除本地所有任务及任务标签
	 */
	void clearMissionInfo(){
		LocalDataModel.getInstance(mContext).mMissionsDao.imDeleteAll();
		LocalDataModel.getInstance(mContext).deleteAllMissionTag();
	}
	/**
	 * 从服务器加载所有任务信息
	 */
	void asyMissons(){
		HttpDataModel.getInstance(mContext).getAllMissions();
	}
	@Override
	protected void onActivityResultCallback(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * 初始化百度云推送服务；
	 * 先调用startWork(),后调用 setNotificationBuilder();
	 */
	private void initBaiduPush(){
		PushManager.startWork(getApplicationContext(),
				0 ,Utils. getMetaValue(this , "api_key"));
        // Layout and view ids are looked up by name in this package at runtime; getIdentifier
        // returns 0 for a name that does not exist.
        Resources resource = this .getResources();
        String pkgName = this .getPackageName();

        // 自定义内容的通知样式
        CustomPushNotificationBuilder cBuilder = new  CustomPushNotificationBuilder(
                 getApplicationContext(), resource.getIdentifier(
                        "notification_custom_builder" , "layout" , pkgName),
                        resource.getIdentifier( "notification_icon" , "id" , pkgName),
                        resource.getIdentifier( "notification_title" , "id" , pkgName),
                        resource.getIdentifier( "notification_text" , "id" , pkgName));
        cBuilder.setNotificationFlags(Notification. FLAG_AUTO_CANCEL);
        // Sound and vibration defaults are combined with bitwise OR, and FLAG_AUTO_CANCEL lets a
        // tapped notification clear itself.
        cBuilder.setNotificationDefaults(Notification. DEFAULT_SOUND | Notification. DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this .getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                         "calendar" , "drawable" , pkgName));
        // 推送高级设置，通知栏样式设置为下面的ID
        PushManager.setNotificationBuilder(this , 1, cBuilder);
        LogUtil.i(debug, TAG,"【"+"CalendarActivity"+"."
				+"enclosing_method()"+"】【"
				+"cBuilder="+cBuilder+"】");
	}
	/**
	 * 绑定百度云推送，channel_id为推送目标用户id，user_id为百度云推送获得的id
	 */
	private void initBindPush() {
		SharedXmlUtil sxu = new SharedXmlUtil(mContext);
		String  channel_id = sxu.read("pChannelId", null);
		String user_id = sxu.read("pUserId", null);
		String app_id = sxu.read("pAppid", null);
		// Binding is requested only when both push ids are non-empty; app_id may still be null and
		// is passed as read.
		if(!StringUtils.isEmpty(channel_id)&&!StringUtils.isEmpty(user_id)){
			HttpDataModel.getInstance(mContext).bindPush(channel_id, user_id, app_id);
		}
		LogUtil.i(debug, TAG,"【"+"UserLogin"+"."
				+"initBindPush()"+"】【"
				+"app_id="+app_id+"】");
		
	}
}
