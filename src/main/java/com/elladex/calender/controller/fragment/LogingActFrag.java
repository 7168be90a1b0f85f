/*
 * Drives the login screen: it restores the last typed user name, checks that push-service ids are
 * stored before sending credentials through HttpDataModel, and handles the replies that arrive as
 * APIMessage events on the main thread. A successful login saves the user to shared preferences
 * and to the application. It then replaces the local contact, mission, advert, share-bind and head
 * tables with the server's lists. On a background thread it turns today's non-weekly mission
 * alarms into alarm-clock rows and schedules them. Other buttons only post ViewMessage navigation
 * events or show a toast. main must run before any click, because it creates the preference helper
 * and the mission DAO that later steps use.
 */
package com.elladex.calender.controller.fragment;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.elladex.calender.util.Utils;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.application.CustomApplication;
import com.elladex.calender.consts.SlidingMenuConster;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.AlarmClockEventBean;
import com.elladex.calender.db.bean.LoginCallbackInfo;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareBinds;
import com.elladex.calender.db.bean.UserHeads;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.ShareBindsDao;
import com.elladex.calender.db.dao.UserHeadsDao;
import com.elladex.calender.db.dao.UserInfoDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.presenter.UserInfoPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.act_loging)
public class LogingActFrag extends FragBase implements SlidingMenuConster {

    private static final String TAG = LogingActFrag.class.getSimpleName();
    /**
     * Flag handed to LogUtil to switch on this class's log output.
     */
    private static final boolean debug = true;

    @ViewById(R.id.loginUserName)
    EditText etName;
    @ViewById(R.id.loginPassWord)
    EditText etPass;
    @ViewById(R.id.delete_input)
    ImageView deleteInput;

    /**
     * Created in main; loginUser and saveUserInfo write through it, so neither may run before the
     * views are bound.
     */
    private SharedXmlUtil mXmlUtil;
    /**
     * Password from the last login attempt, held until the server replies so the success branch
     * can put it into the returned UserInfo; cleared when the login fails.
     */
    private String mPassword;
    /**
     * Created in main and used only by sqlCurrdayAlarm to query the mission table.
     */
    private MissionDao missiondao;

    /**
     * Shows the clear-input icon only while the user-name field has focus; the null check skips
     * the change when the icon view is not bound.
     */
    @FocusChange({R.id.loginUserName})
    void clickfocuschange(View view, boolean hasFocus) {
        LogUtil.i(debug, TAG, "【LogingActFrag. 焦点监听】【focus=" + hasFocus + "】");
        if (deleteInput == null) {
            return;
        }
        if (hasFocus) {
            deleteInput.setVisibility(View.VISIBLE);
        } else {
            deleteInput.setVisibility(View.GONE);
        }
    }

    /**
     * Navigation is left to whoever subscribes to ViewMessage; this fragment only posts the event
     * id with no payload.
     */
    @Click({R.id.regist})
    void clickRegist() {
        post(new ViewMessage(ViewEventConster.VIEWEVENT_REGISTER, null));
    }

    @Click({R.id.forgetPsd})
    void clickGorgot() {
        post(new ViewMessage(ViewEventConster.VIEWEVENT_RETRIEVER, null));
    }

    /**
     * The exit button does not leave the screen; it only shows the not-logged-in toast.
     */
    @Click({R.id.loginExit})
    void clickMenu() {
        ToastUtil.shortShow(getActivity(), R.string.nologin);
    }
    @Click({R.id.delete_input})
    void clickdeleteinput() {
        LogUtil.i(true, TAG, "【LogingActFrag.清空用户名】【 Start】");
        etName.setText("");
    }

    @Click({R.id.loging})
    void login() {
        loginUser();
    }

    /**
     * Runs once the views are injected: it closes any progress dialog still showing, creates the
     * shared helpers, and pre-fills the user name that loginUser saved under USERNAME.
     */
    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(getActivity(), "Loging_Actfarg-登录界面");
        DialogUtil.dismissProgressDialog();
        mXmlUtil = new SharedXmlUtil(CustomApplication.getInstance());
        missiondao = new MissionDao(getActivity());
        String userName = mXmlUtil.read("USERNAME", null);
        if (userName != null) {
            etName.setText(userName);
        }
    }

    /**
     * Reads and trims both fields, then takes one of three paths: start push registration, send
     * the login request, or warn about empty input. The push check comes first, so with ids
     * missing nothing is sent even when both fields are filled, and the user has to tap login
     * again once both ids are stored.
     */
    private void loginUser() {
        String userName = etName.getText().toString().trim();
        mPassword = etPass.getText().toString().trim();

        // Saved before any check, so an empty or rejected name is still remembered and restored by
        // main.
        mXmlUtil.write("USERNAME", userName);

        String userId = mXmlUtil.read("pUserId", null);
        String channelId = mXmlUtil.read("pChannelId", null);

        // 没有推送的 channelId/userId 时先启动百度推送，不登录
        boolean isChannel = StringUtils.isEmpty(channelId) || StringUtils.isEmpty(userId);
        // Both pChannelId and pUserId must be non-empty, because the login request sends them
        // along with the credentials.
        if (isChannel) {
            FrontiaApplication.initFrontiaApplication(getActivity());
            PushManager.startWork(getActivity(), 0,
                Utils.getMetaValue(getActivity(), "api_key"));
            LogUtil.e(debug, TAG, "【LogingActFrag.loginUser()】【 info=channelId为空】" + channelId);
        } else if (!StringUtils.isEmpty(userName) && !StringUtils.isEmpty(mPassword)) {
            DialogUtil.showProgressDialog(getActivity(), null, getString(R.string.logining));
            LogUtil.i(debug, TAG, "【LogingActFrag.login()】【userId=" + userId + ",channelId=" + channelId + "】");
            // The reply arrives later through onEventMainThread, which closes the progress dialog
            // opened here.
            HttpDataModel.getInstance(getActivity()).login(userName, mPassword, channelId, userId);
        } else {
            ToastUtil.shortShow(getActivity(), getString(R.string.without_name_or_pass));
        }
    }

    /**
     * Sends the same request as loginUser's second branch but without any checks, re-reading the
     * push ids and reusing mPassword from the last attempt.
     */
    void login(String userName) {
        DialogUtil.showProgressDialog(getActivity(), null, getString(R.string.logining));
        SharedXmlUtil xmlUtil = new SharedXmlUtil(getActivity());
        String channelId = xmlUtil.read("pChannelId", null);
        String userId = xmlUtil.read("pUserId", null);
        LogUtil.i(debug, TAG, "【LogingActFrag.login()】【userId=" + userId + ",channelId=" + channelId + "】");
        HttpDataModel.getInstance(getActivity()).login(userName, mPassword, channelId, userId);
    }

    void loadContactsAsy() {
        HttpDataModel.getInstance(getActivity()).lodingContacts();
    }

    @Background
    void addContactsAsy(List<UserInfo> userInfos) {
        UserInfoPresenter presenter = new UserInfoPresenter(CustomApplication.getInstance());
        presenter.addContactToDB(userInfos);
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    /**
     * Dispatches on the event code: 40962 carries a LoginCallbackInfo and 40966 a list of
     * UserInfo. The progress dialog is dismissed after the switch for every event, whatever its
     * code.
     */
    @Override
    public void onEventMainThread(APIMessage event) {
        Log.i("LogingActFrag接口返回：", event.toString());
        switch (event.event) {
            case 40962:
                if (event.success) {
                    if (event.data != null) {
                        LoginCallbackInfo  loginCallbackInfo = (LoginCallbackInfo)event.data;
                        LogUtil.i(debug, TAG, "【LogingActFrag.onEventMainThread()】【loginCallbackInfo=" + loginCallbackInfo + "】");
                        UserInfo info = loginCallbackInfo.getUser();
                        info.setPassword(mPassword);
                        // Order matters: the password is copied onto the returned user before it
                        // is saved. The local tables are rebuilt before today's alarms are read
                        // from the mission table, and the home screen is requested only after
                        // that.
                        saveUserInfo(info);
                        CustomApplication.getInstance().saveLoginInfo(info, true);
                        Initdatabase(loginCallbackInfo);
                        SelectCurrentDayAlarmEvent();
                        post(new ViewMessage(ID_MY_HOME, null));
                        ToastUtil.shortShow(getActivity(), event.description);
                    } else {
                        ToastUtil.shortShow(getActivity(), event.description);
                    }
                } else {
                    // Drops the rejected password so it is not kept for a later request.
                    mPassword = null;
                    ToastUtil.shortShow(getActivity(), event.description);
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 40966:
                if (event.success) {
                    List<UserInfo> infos = (List<UserInfo>) event.data;
                    if (infos != null) {
                        addContactsAsy(infos);
                    }
                }
                break;
        }
        DialogUtil.dismissProgressDialog();
    }

    /**
     * Replaces each local table with the server's list: every DAO first deletes all rows and then
     * inserts the new list, so rows missing from the reply are removed. It runs on the calling
     * thread, which is the main thread when reached from onEventMainThread.
     */
    public void Initdatabase (LoginCallbackInfo loginCallbackInfo) {
        //联系人列表
        List<UserInfo> userInfos = loginCallbackInfo.getContacts();
        //事件列表
        List<MissionDedailsBean> missBeans = loginCallbackInfo.getMissions();
        //联系人头像
        List<UserHeads> usHeads = loginCallbackInfo.getUserheads();
        //广告列表
        List<Advertise> ads = loginCallbackInfo.getAdverts();
        //哇萨分享关系
        List<ShareBinds> shareBinds = loginCallbackInfo.getSharebinds();
        // The conditional guards the first-advert lookup, so a null or empty list logs null
        // instead of throwing.
        LogUtil.i(debug, TAG, "【LogingActFrag.Initdatabase()】【ads=" + ads + ",ads.get(0).getAdText()="
                + (ads != null && !ads.isEmpty() ? ads.get(0).getAdText() : null) + "】");

        //往数据库添加数据联系人表
        UserInfoDao usinfoDao = new UserInfoDao(getActivity());
        long deletedUsers = usinfoDao.imDeleteAll();
        usinfoDao.imInsertList(userInfos);
        LogUtil.i(debug, TAG, "【LogingActFrag.Initdatabase()】【user=" + deletedUsers + "】");

        //往数据库添加数据事件列表
        MissionDao mdao = new MissionDao(getActivity());

        long deletedMissions = mdao.imDeleteAll();
        mdao.imInsertList(missBeans);
        LogUtil.i(debug, TAG, "【LogingActFrag.事件】【miss=" + deletedMissions + ",missBeans=" + missBeans + "】");

        //往数据库添加数据广告表加数据
        AdvertiseDao adDao = new AdvertiseDao(getActivity());
        adDao.imDeleteAll();
        long insertedAds = adDao.imInsertList(ads);
        LogUtil.i(debug, TAG, "【LogingActFrag.Initdatabase()】【adao=" + insertedAds + "】");

        //往数据库添加数事件分享用户关系数据据
        ShareBindsDao shDao = new ShareBindsDao(getActivity());
        shDao.imDeleteAll();
        long insertedShareBinds = shDao.imInsertList(shareBinds);
        LogUtil.i(debug, TAG, "【LogingActFrag.事件分享用户关系】【shdao=" + insertedShareBinds + ",shareBinds=" + shareBinds + "】");

        //往数据库添加数据联系人头像数据
        UserHeadsDao ushDao = new UserHeadsDao(getActivity());
        ushDao.imDeleteAll();
        long insertedHeads = ushDao.imInsertList(usHeads);
        LogUtil.i(debug, TAG, "【LogingActFrag.用户头像()】【usdao=" + insertedHeads + ",usHeads=" + usHeads + "】");
        LogUtil.i(debug, TAG, "【LogingActFrag.存数据库操作】【 End】");
    }

    //查询当天闹钟
    @Background
    public void SelectCurrentDayAlarmEvent() {
        List<AlarmClockEventBean> alarmEventList = new ArrayList<AlarmClockEventBean>();
        List<MissionDedailsBean> sqlDay = sqlCurrdayAlarm();
        if (sqlDay != null && !sqlDay.isEmpty()) {
            for (final MissionDedailsBean mission : sqlDay) {
                String event_id = mission.getEvent_id();
                String buid = mission.getBuid();
                String task_id = mission.getTask_id();
                String user_id = mission.getUser_id();
                String name = mission.getName();
                String address = mission.getAddress();
                String desc = mission.getDesc();
                String notifyType = mission.getNotifyType();
                String id = String.valueOf(mission.getId());
                int dayLoop = mission.getDayLoop();
                int monthLoop = mission.getMonthLoop();
                int yearLoop = mission.getYearLoop();
                int week1 = mission.getWeek1();
                int week2 = mission.getWeek2();
                int week3 = mission.getWeek3();
                int week4 = mission.getWeek4();
                int week5 = mission.getWeek5();
                int week6 = mission.getWeek6();
                int week7 = mission.getWeek7();
                long startTime = mission.getStartTime();
                long endTime = mission.getEndTime();
                long alarmTime = mission.getAlarmTime();
                AlarmClockEventBean alarmClockEvent = new AlarmClockEventBean();
                alarmClockEvent.setBuid(buid);
                alarmClockEvent.setTask_id(task_id);
                alarmClockEvent.setUser_id(user_id);
                alarmClockEvent.setName(name);
                alarmClockEvent.setAddress(address);
                alarmClockEvent.setDesc(desc);
                alarmClockEvent.setStartTime(startTime);
                alarmClockEvent.setEndTime(endTime);
                alarmClockEvent.setNotifyType(notifyType);
                alarmClockEvent.setAlarmTime(alarmTime);
                alarmClockEvent.setEvent_id(event_id);
                alarmClockEvent.setDayLoop(dayLoop);
                alarmClockEvent.setMonthLoop(monthLoop);
                alarmClockEvent.setYearLoop(yearLoop);
                alarmClockEvent.setWeek1(week1);
                alarmClockEvent.setWeek2(week2);
                alarmClockEvent.setWeek3(week3);
                alarmClockEvent.setWeek4(week4);
                alarmClockEvent.setWeek5(week5);
                alarmClockEvent.setWeek6(week6);
                alarmClockEvent.setWeek7(week7);

                alarmEventList.add(alarmClockEvent);
            }

            // 存入SQL
            LocalDataModel.getInstance(getActivity()).deleteAlarmClockEvent();
            LocalDataModel.getInstance(getActivity()).saveAlarmClockEvent(alarmEventList);

            // 为闹钟事件设置闹钟
            MissionPresenter.getInstance(getActivity()).setAlart(getActivity());
        }
    }

    //查询当天闹钟
    public List<MissionDedailsBean> sqlCurrdayAlarm() {
        // 获取当前时间
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        String timeStart = String.valueOf(c.getTimeInMillis());
        String timeEnd = String.valueOf(calendar.getTimeInMillis());
        // The full table read is only logged; the returned list comes from the filtered query
        // below.
        List<MissionDedailsBean> allMissions = missiondao.imQueryList();
        LogUtil.i(debug, TAG, "【LogingActFrag.sqlCurrdayAlarm()】【asqlCurrentDayAlarm=" + allMissions + "】");

        // Selects missions whose alarmTime falls inside today and whose seven week flags are all
        // 0, so a mission with any weekday flag set is left out; the bounds go in as strings in
        // the selection arguments.
        List<MissionDedailsBean> sqlCurrentDayAlarm = missiondao.imQueryList("alarmTime>=? and alarmTime<=? and week1=? and week2=? and week3=? " +
                        "and week4=? and week5=? and week6=? and week7=?",
                new String[]{timeStart, timeEnd, "0", "0", "0", "0", "0", "0", "0"});
        LogUtil.i(debug, TAG, "【LogingActFrag.sqlCurrdayAlarm()】【sqlCurrentDayAlarm=" + sqlCurrentDayAlarm + ",timeEnd=" + timeEnd + ",timeStart=" + timeStart + "】");
        // An empty result becomes null, which SelectCurrentDayAlarmEvent treats as nothing to
        // schedule.
        return sqlCurrentDayAlarm.isEmpty() ? null : sqlCurrentDayAlarm;
    }

    /**
     * Inserts through the LocalDataModel's user DAO without clearing the table first; a null list
     * is ignored.
     */
    @Background
    void addContacts(List<UserInfo> userInfos) {
        if (userInfos != null) {
            LocalDataModel.getInstance(CustomApplication.getInstance()).mUserInfoDao.imInsertList(userInfos);
        }
    }

    /**
     * Marks the session as logged in and stores the server's user name, nickname, head image and
     * user id in preferences, next to the USERNAME value that loginUser wrote.
     */
    private void saveUserInfo(UserInfo info) {
        mXmlUtil.write(KeysConster.username, info.username);
        mXmlUtil.write(KeysConster.usernick, info.nickname);
        mXmlUtil.write(KeysConster.headimage, info.head);
        mXmlUtil.write("userId", info.user_id);
        mXmlUtil.write("isLogin", true);
    }

    @Override
    public void iniTheme() {

    }
}
