/*
 * Shows the details of one calendar event passed in by intent, lets the user edit or share it, and
 * shows one randomly chosen local ad. After view injection, main loads resources, then initData
 * reads the event and fills the views. Sharing runs in a loop. The share dialog opens a contact or
 * circle picker for a result, or a ViewMessage delivers users. Either path stores the names, opens
 * a confirm dialog, and on confirm asks MissionPresenter to share. The APIMessage callback then
 * closes the screen on success. The ad picked in setAdv is kept in a field so clickAdv can follow
 * its link.
 */
package com.elladex.calender.controller.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DensityUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 事件详情页面
 */
@EActivity(R.layout.activity_mission_details)
public class MissionDetailsActivity extends ActBase {

    /**
     * Share target codes. The share flow itself passes CIRCLE and USER below to the presenter, not
     * these.
     */
    public static final int SHARE_CIRCLE = 1;
    public static final int SHARE_CONTACTS = 0;
    public static final int SHARE_PRIVATE = 2;
    private static final String TAG = MissionDetailsActivity.class.getSimpleName();
    private static final boolean debug = true;
    /**
     * Compared against Advertise.getAdType() in setAdv to choose how the banner is laid out;
     * values other than these three leave the banner untouched.
     */
    private final int EventBean_ADType_NONE = 0;//无广告
    private final int EventBean_ADType_TEXT = 1;//文本
    private final int EventBean_ADType_IMAGE = 2;//图片
    /**
     * Share type handed to MissionPresenter.sharedMission: USER when ids are user ids, CIRCLE when
     * they are circle ids.
     */
    public static int CIRCLE = 1;      //分享类型
    public static int USER = 0;
    /**
     * Request codes telling onActivityResultCallback which picker returned. They must stay
     * distinct so only one branch runs per result.
     */
    public static int REQUEST_CODE_CONTACT = 1;
    public static int REQUEST_CODE_CIRCLE = 2;
    @ViewById(R.id.sdType)
    TextView mDetailsType;
    @ViewById(R.id.sdTvEndTime)
    TextView mTvEndTime;
    @ViewById(R.id.sdName)
    TextView mDetailsName;
    @ViewById(R.id.sdContent)
    TextView mDetailsContent;
    @ViewById(R.id.sdStartTime)
    TextView mDetailsStartTime;
    @ViewById(R.id.sdEndTime)
    TextView mDetailsEndTime;
    @ViewById(R.id.sdPlace)
    TextView mDetailsPlace;
    @ViewById(R.id.open_or_close)
    TextView clockSwitch;
    @ViewById(R.id.sdEdit)
    TextView mDetsilsEdit;
    @ViewById(R.id.sdShare)
    TextView mDetsilsShare;
    @ViewById(R.id.tvBeforeTime)
    TextView tvDetailsBeforeTime;
    @ViewById(R.id.checkDay)
    CheckBox checkDay;
    @ViewById(R.id.checkYear)
    CheckBox checkYear;
    @ViewById(R.id.checkSunday)
    CheckBox checkSunday;
    @ViewById(R.id.checkMonday)
    CheckBox checkMonday;
    @ViewById(R.id.checkTuesday)
    CheckBox checkTuesday;
    @ViewById(R.id.checkWednesday)
    CheckBox checkWednesday;
    @ViewById(R.id.checkThursday)
    CheckBox checkThursday;
    @ViewById(R.id.checkFriday)
    CheckBox checkFriday;
    @ViewById(R.id.checkSaturday)
    CheckBox checkSaturday;
    @ViewById(R.id.checkMonth)
    CheckBox checkMonth;
    @ViewById(R.id.clockSwitch)
    CheckBox clockState;
    @ViewById(R.id.scheduleStartTime)
    TextView alarmClockTime;
    @ViewById(R.id.amd_img)
    ImageView amd_img;
    @ViewById(R.id.amd_text)
    TextView amd_text;
    @ViewById(R.id.amd_layout)
    RelativeLayout amd_layout;

    /**
     * Display text for the confirm dialog. It is set by onActivityResultCallback or getSharedUser
     * before selectShare reads it.
     */
    private String sharedNames;
    private String shared;//详情中的分享事件
    private int sharedType;
    /**
     * 传递过来的事件
     */
    MissionDedailsBean checkMission;
    String[] sch_share;
    String[] sch_type;
    String[] sch_way;
    String[] sch_repate;
    private int mSelectedShareId;
    private String sharedIds;

    private String uids;
    /**
     * Event id to share: taken from the "evenid" extra, or filled with the shown event's id on the
     * first confirm when absent.
     */
    String evenid;
    String missonId;
    boolean mIsChecked;
    /**
     * Ad chosen by setAdv; stays null when the ad table is empty, which clickAdv checks.
     */
    private Advertise ad;

    RelativeLayout.LayoutParams para;
    private Random random;

    /**
     * 编辑当前事件
     */
    @Click(R.id.sdEdit)
    void editMission() {
        // The current event goes to the editor under the key "mission". It is a different key from
        // the "missionDedails" key this screen reads.
        Intent intent = new Intent();
        intent.putExtra("mission", checkMission);
        openAct(intent, EditMissionActivity.class, true);
    }

    /**
     * 返回
     */
    @Click(R.id.headerBack)
    void clickBack() {
        finish();
    }

    /**
     * 分享,选择产看类型
     */
    @Click(R.id.sdShare)
    public void share() {

        // Picks how to share: the friends row opens the contact picker and the circle row opens
        // the circle picker. Both use startActivity-for-result so the choice returns through
        // onActivityResultCallback.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_missiondetails, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.setView(view);
        mAlertDialog.show();
        // The window content is set after show(), because show() is when AlertDialog installs its
        // own layout, which would otherwise replace this one.
        Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_share_missiondetails);
        // Rows are looked up on the window after setContentView, so they belong to the layout
        // actually on screen.
        RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
        RelativeLayout btnFriends = (RelativeLayout) window.findViewById(R.id.find);
        btnFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActForResult(SelectMissionContactsActivity.class, REQUEST_CODE_CONTACT, true);
                // Dismissing after launching keeps the chooser from still being open when the
                // picker returns.
                mAlertDialog.dismiss();

            }
        });
        btnquanzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                openActForResult(SelectMissionCircleActivity.class, REQUEST_CODE_CIRCLE, true);
                mAlertDialog.dismiss();
            }
        });

    }


    @AfterViews
    void main() {
        // Runs after view injection, so the @ViewById fields used by initData are already bound.
        BaiduStatUtil.onEventCount(this, "MissionDetails_Activity-事件详情界面");
        getStringArrays();
        initData();

    }

    /**
     * 得到string里面的String数组
     */
    private void getStringArrays() {
        sch_share = this.getResources().getStringArray(R.array.sch_share);
        sch_type = this.getResources().getStringArray(R.array.sch_type);
        sch_way = this.getResources().getStringArray(R.array.sch_way);
        sch_repate = this.getResources().getStringArray(R.array.repeat_remind);
    }

    private void initData() {
        Intent intent = this.getIntent();
        // The "missionDedails" extra is required: showMissionDetails dereferences it immediately,
        // so a missing extra ends in a NullPointerException.
        checkMission = (MissionDedailsBean) intent.getSerializableExtra("missionDedails");
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.initData()】【checkMission=" + checkMission + "】");
        evenid = intent.getStringExtra("evenid");//点击的分享，获取传过来的参数
        showMissionDetails(checkMission);
        boolean creator = true;
        if (!creator) {//不是自创事件，就将 share 与 edit 隐藏，是否能取消分享
            mDetsilsEdit.setVisibility(View.GONE);
            mDetsilsShare.setClickable(false);
            mDetsilsShare.setText(getString(R.string.from_share));
        } else {//事件由自己创建
            setAdv();//设置广告
        }

    }

    /**
     * 显示事件内容
     */
    private void showMissionDetails(MissionDedailsBean checkMission) {
        // Fills every field from the bean. Optional parts are hidden rather than shown blank.
        mDetailsName.setText(checkMission.getName());
        String address = checkMission.getAddress();
        // Only null hides the place; an empty string still leaves the view visible with no text.
        if (address == null) {
            mDetailsPlace.setVisibility(View.GONE);
        } else {
            mDetailsPlace.setText(address);
        }
        mDetailsContent.setText(checkMission.getDesc());
        setCheckBox(checkMission);

        String remindType = checkMission.getNotifyType();
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.showMissionDetails()】【remindType=" + remindType + "】");

        // The notify type is stored as a string and must hold a decimal integer, otherwise
        // parseInt throws NumberFormatException before the rest of the screen is filled.
        String type = MissionPresenter.getInstance(mContext).showRemindType(Integer.parseInt(remindType));
        mDetailsType.setText(type);//提醒方式
        alarmClockTime.setText(CalendarUtil.getYearMonthDayHourMinuteSecond(checkMission.getAlarmTime()));
        mDetailsStartTime.setText(CalendarUtil.getYearMonthDayHourMinuteSecond(checkMission.getStartTime()));
        //没有事件结束时间则隐藏结束时间
        String endtime = CalendarUtil.getYearMonthDayHourMinuteSecond(checkMission.getEndTime());
        // When the formatted end time is empty, both the value and its label are hidden so no
        // dangling "end time" caption remains.
        if (StringUtils.isEmpty(endtime)) {
            mDetailsEndTime.setVisibility(View.GONE);
            mTvEndTime.setVisibility(View.GONE);
        } else {
            mDetailsEndTime.setText(endtime);
        }
    }


    // ---------------------------------------------分享-----------------------------------------------------------

    public void selectShare(final String shared, final int sharedType) {
        // Confirm dialog for a chosen share target. The parameters shadow the fields of the same
        // name, so the values captured here are the ones sent, whatever the fields hold later.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_missions, null);
        dialog.setView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_share_missions);
        EditText etNames = (EditText) window.findViewById(R.id.shareNames);
        Button btnCancel = (Button) window.findViewById(R.id.shareCancel);
        Button btnDetermin = (Button) window.findViewById(R.id.shareDetermine);

        // Shows the names already stored in sharedNames; callers must set it before calling, as
        // getSharedUser and onActivityResultCallback do.
        etNames.setText(sharedNames);
        btnDetermin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The id is read at confirm time rather than when the dialog opens. If no "evenid"
                // extra came in, evenid takes the event's own id and keeps it for later shares.
                missonId = checkMission.getEvent_id();
                if (evenid == null) { //获取分享事件
                    evenid = missonId;
                }
                LogUtil.i(debug, TAG, "【MissionDetailsActivity.selectShare(...)】【missonId=" + missonId + ",evenid=" + evenid + "】");
                // Success or failure comes back asynchronously through
                // onEventMainThread(APIMessage).
                MissionPresenter.getInstance(mContext).sharedMission(evenid, sharedType, shared);//分享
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

    @Override
    public void setSubClassContext() {
        // Points mContext, used by the dialogs, toasts and presenter calls here, at this activity.
        this.mContext = this;
    }

    /**
     * 界面事件的回调接口
     *
     * @param viewMessage
     */
    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        // VIEWEVENT_ADD_SHARED_CONTACT must carry a List<UserInfo> and VIEWEVENT_ADD_SHARED_CIRCLE
        // a List<Circle>. Other events are ignored.
        switch (viewMessage.event) {
            case ViewEventConster.VIEWEVENT_ADD_SHARED_CONTACT:
                if (viewMessage.data != null) {
                    List<UserInfo> infos = (List<UserInfo>) viewMessage.data;
                    LogUtil.i(debug, TAG, "【MissionDetailsActivity.好友】【infos=" + infos + "】");
                    getSharedUser(infos);

                }
                break;
            // Circles are flattened into their member users and shared as USER, so two circles
            // yield one combined id list. A user in both circles appears twice.
            case ViewEventConster.VIEWEVENT_ADD_SHARED_CIRCLE:
                if (viewMessage.data != null) {
                    List<Circle> circles = (List<Circle>) viewMessage.data;
                    List<UserInfo> infos = new ArrayList<>();
                    for (int i = 0; i < circles.size(); i++) {
                        infos.addAll(circles.get(i).getContacts());
                    }
                    LogUtil.i(debug, TAG, "【MissionDetailsActivity.圈子】【infos=" + infos + "】");
                    getSharedUser(infos);

                }
                break;
            default:
                break;

        }
    }

    /**
     * 获取被分享用户id,用户名
     * @param infos
     */
    private void getSharedUser(List<UserInfo> infos) {
        // An empty list has no one to share with and opens nothing. The last separator is cut by
        // dropping one character, so ids [3,7] give "3,7".
        if (infos.isEmpty()) {
            return;
        }
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        // Ids are joined with "," and names with "、", each followed by a trailing separator that
        // the substrings below remove.
        for (int i=0;i<infos.size();i++){
            UserInfo userInfo = infos.get(i);
            ids.append(userInfo.getUser_id()).append(",");
            names.append(userInfo.getUsername()).append("、");
        }
        String sIds = ids.substring(0,ids.length()-1);
        String sNames = names.substring(0,names.length()-1);
        sharedNames = sNames;
        // Share type is always USER here, even when the list came from circles.
        selectShare(sIds,USER);
        LogUtil.i(debug,TAG,"【MissionDetailsActivity.getSharedUser()】" +
                "【sNames="+sNames+",sIds="+sIds+"】");
        ToastUtil.shortShow(this,"已走设置分享对象方法");
    }

    /**
     * 接口请求结果的回调接口
     *
     * @param apiMessage
     */
    @Override
    public void onEventMainThread(APIMessage apiMessage) {

        // On success only the event code 40974 is acted on: show its message, close the progress
        // dialog, report RESULT_OK to the caller and finish. Other successful events are ignored.
        // Any failure just shows the description and keeps the screen open.
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 40974:
                    ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                    DialogUtil.dismissProgressDialog();
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }

        } else {

            ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void refreshUI() {

    }

    /**
     * 回调监听函数
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK results are read, so a cancelled picker, whose intent may be null, never
        // reaches getStringExtra. The contact picker returns user ids and names and the circle
        // picker returns circle ids and names; each opens the confirm dialog with the matching
        // share type.
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == Activity.RESULT_OK) {

            sharedIds = intent.getStringExtra("uids");
            sharedNames = intent.getStringExtra("userName");
            selectShare( sharedIds,  USER);
        }
        if (requestCode == REQUEST_CODE_CIRCLE && resultCode == Activity.RESULT_OK) {

            sharedIds = intent.getStringExtra("circldId");
            sharedNames = intent.getStringExtra("circleName");
            selectShare(sharedIds,  CIRCLE);


        }
    }

    /**
     * Each repeat flag and the enabled flag count as on only when exactly 1; any other value, such
     * as 0 or 2, unchecks the box. Boxes are set in both directions because the views may start
     * checked from the layout. Week7 drives Sunday and Week1 to Week6 drive Monday to Saturday.
     */
    public void setCheckBox(MissionDedailsBean mdBean) {
        int day = mdBean.getDayLoop();
        int month = mdBean.getMonthLoop();
        int year = mdBean.getYearLoop();
        int sunday = mdBean.getWeek7();
        int monday = mdBean.getWeek1();
        int tuesday = mdBean.getWeek2();
        int wednesday = mdBean.getWeek3();
        int thursday = mdBean.getWeek4();
        int friday = mdBean.getWeek5();
        int saturday = mdBean.getWeek6();
        int enable = mdBean.getEnabled();
        //每日
        if (day == 1) {
            checkDay.setChecked(true);
        } else {
            checkDay.setChecked(false);
        }
        //每月
        if (month == 1) {
            checkMonth.setChecked(true);
        } else {
            checkMonth.setChecked(false);
        }
        //每年
        if (year == 1) {
            checkYear.setChecked(true);
        } else {
            checkYear.setChecked(false);
        }
        //周一
        if (monday == 1) {
            checkMonday.setChecked(true);
        } else {
            checkMonday.setChecked(false);
        }
        //周二
        if (tuesday == 1) {
            checkTuesday.setChecked(true);
        } else {
            checkTuesday.setChecked(false);
        }
        //周三
        if (wednesday == 1) {
            checkWednesday.setChecked(true);
        } else {
            checkWednesday.setChecked(false);
        }
        //周四
        if (thursday == 1) {
            checkThursday.setChecked(true);
        } else {
            checkThursday.setChecked(false);
        }
        //周五
        if (friday == 1) {
            checkFriday.setChecked(true);
        } else {
            checkFriday.setChecked(false);
        }
        //周六
        if (saturday == 1) {
            checkSaturday.setChecked(true);
        } else {
            checkSaturday.setChecked(false);
        }
        //周日
        if (sunday == 1) {
            checkSunday.setChecked(true);
        } else {
            checkSunday.setChecked(false);
        }
        //开关
        if (enable == 1) {
            clockState.setChecked(true);
            clockSwitch.setText("开");
        } else {
            clockState.setChecked(false);
            clockSwitch.setText("关");
        }
    }

    private void setAdv() {
        // Integer division gives a whole-number scale from screen height, e.g. h=1920 gives 6 and
        // h=1280 gives 4. Screens under 320 px tall give 0 and thus a height from px2dip of 0.
        int h = AbScreenUtil.getScreenHeight(this);
        int scale = h / 320;
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.main()】【h=" + h + ",scale=" + scale + "】");
        AdvertiseDao adao = new AdvertiseDao(this);
        List<Advertise> ads = adao.imQueryList();
        if (ads != null && ads.size() > 0) {
            random = new Random();
            // nextInt(size) returns 0 to size-1, so with three ads the index is 0, 1 or 2 and
            // never out of bounds.
            int index = random.nextInt(ads.size()); // 返回范围为[0,ads.size)
            ad = ads.get(index);
            LogUtil.i(debug, TAG, "【MissionDetailsActivity.setAdv()】【ads=" + ads + "】");
            LogUtil.i(debug, TAG, "【MissionDetailsActivity.main()】【ad=" + ad + ",index=" + index + ",ads.size()=" + ads.size() + "】");
            int type = ad.getAdType();
            LogUtil.i(debug, TAG, "【MissionDetailsActivity.广告类型】【type=" + type + "】");
            // NONE hides the whole banner, which also leaves clickAdv unreachable through it.
            if (type == EventBean_ADType_NONE) {
                amd_layout.setVisibility(View.GONE);
            } else if (type == EventBean_ADType_TEXT) {
                // INVISIBLE, not GONE, keeps the image view in the layout so its height still sets
                // the banner's size. With scale 6 that is px2dip of 240.
                amd_img.setVisibility(View.INVISIBLE);
                amd_text.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) amd_img.getLayoutParams();
                para.height = DensityUtil.px2dip(this, 40 * scale);
                LogUtil.i(debug, TAG, "【MissionDetailsActivity.文本广告高】【para.height=" + para.height + "】");
                amd_img.setLayoutParams(para);
                amd_text.setText(ad.getAdText());
            } else if (type == EventBean_ADType_IMAGE) {
                // Image ads get a taller slot, px2dip of 120*scale, e.g. 720 at scale 6. The text
                // view is GONE since it takes no space here.
                amd_text.setVisibility(View.GONE);
                amd_img.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) amd_img.getLayoutParams();
                para.height = DensityUtil.px2dip(this, 120 * scale);
                LogUtil.i(debug, TAG, "【MissionDetailsActivity.图片广告高】【para.height=" + para.height + "】");
                amd_img.setLayoutParams(para);
                ImageloadUtil.showImage(ad.getAdImage(), amd_img);
            }
        }
    }

    @Click(R.id.amd_layout)
    void clickAdv() {
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.clickAdv()】【 Start】");
        // ad is only assigned in setAdv when at least one ad exists; without one there is no link.
        String url = ad == null ? null : ad.getAdLink();
        // "tel:" links start a direct call with ACTION_CALL, which needs the call permission. Any
        // exception, such as a refused permission or no handling app, is only printed. Every other
        // non-null link, e.g. a web address, is opened with ACTION_VIEW.
        if (url != null && url.startsWith("tel:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
