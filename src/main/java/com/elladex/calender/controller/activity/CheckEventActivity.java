/*
 * Shows a mission received from another user and lets the user accept it. main reads the ids, the
 * state flag and an optional serialized MissionDedailsBean from the intent. With a bean, it fills
 * the views at once; without one, it calls HttpDataModel.getShareEvent and fills them when the
 * reply reaches onEventMainThread. Accepting calls dealShareEvent behind a progress dialog. On
 * success, the returned missions are stamped with the stored userId, inserted through MissionDao
 * and the alarms are set again; then a ViewMessage is posted and the screen closes.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DensityUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ReceiveTaskBean;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 查看收到事件
 */
@SuppressLint("DefaultLocale")
@EActivity(R.layout.activity_check_event)
public class CheckEventActivity extends ActBase {

    private static final String TAG = CheckEventActivity.class.getSimpleName();
    private static final boolean debug = true;
    /**
     * The mission on screen, taken from the intent extra or from a fetched reply; initView and
     * setCheckBox read it without a null check, so it must be set before they run.
     */
    private MissionDedailsBean mdBean;

    @ViewById(R.id.checkEventName)
    TextView checkEventName;//事件名称

    @ViewById(R.id.scheckEvenText)
    TextView scheckEvenText;//事件详情

    @ViewById(R.id.checkEventPlace)
    TextView checkEventPlace;//事件地点

    @ViewById(R.id.checkStartTime)
    TextView clockTime;//提醒时间

    @ViewById(R.id.checkEvenStart)
    TextView checkEvenStart;//开始时间


    @ViewById(R.id.checkEvenEndTime)
    TextView checkEvenEndTime;//结束时间

    @ViewById(R.id.checkDay)
    CheckBox checkDay;

    @ViewById(R.id.checkMonth)
    CheckBox checkMonth;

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

    @ViewById(R.id.acdReceive)
    Button acdReceive;




    /**
     * Both ids are read from the intent in main and passed unchanged to the server calls: event_id
     * alone to getShareEvent, and both to dealShareEvent.
     */
    private String event_id;
    private String share_id;
    /**
     * Missions returned when an accept succeeds; each one is stamped with the user id before the
     * batch insert.
     */
    private List<MissionDedailsBean> mbeans;

    @ViewById(R.id.open_or_close)
    TextView open_or_close;

    @ViewById(R.id.ace_text)
    TextView ace_text;//文本广告

    @ViewById(R.id.ace_img)
    ImageView ace_img;//图像广告

    @ViewById(R.id.ace_layout)
    RelativeLayout ace_layout;

    /**
     * Layout params of ace_img, fetched again and overwritten by whichever sized ad branch runs in
     * setAdv.
     */
    RelativeLayout.LayoutParams para;

    private Random random;
    /**
     * Set by setAdv only when ads are stored; while it is null, clickAdv opens nothing.
     */
    private Advertise ad;

    /**
     * Matched against Advertise.getAdType(); any value other than these three leaves ace_layout as
     * the layout file defines it.
     */
    private final int EventBean_ADType_NONE = 0;
    private final int EventBean_ADType_TEXT = 1;
    private final int EventBean_ADType_IMAGE = 2;

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        // Dispatches on the numeric event code of each APIMessage; codes not listed fall to
        // default and are ignored.
        switch (apiMessage.event) {
            case 40988: // 接受共享事件
                LogUtil.i(debug, TAG, "【CheckEventActivity.接受事件()】【apiMessage.data=" + apiMessage.data + "】");

                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The reply data is cast to ReceiveTaskBean; this branch runs only when
                        // the request succeeded and carried data.
                        ReceiveTaskBean receiveTaskBean = (ReceiveTaskBean) apiMessage.data;
                        mbeans = receiveTaskBean.getMissions();

                        MissionDao mdao = new MissionDao(this);

                        SharedXmlUtil sx = new SharedXmlUtil(this);
                        // The same userId value is written onto every received mission in the loop
                        // below.
                        String userid = sx.read("userId", null);
                        //循环一下 设置用户id
                        for (int i = 0; i < mbeans.size(); i++) {
                            mbeans.get(i).setBuid(userid);
                        }
                        // The insert runs only after every mission carries the user id; its long
                        // result is only logged.
                        long mb = mdao.imInsertList(mbeans);

                        LogUtil.i(debug, TAG, "【CheckEventActivity.onEventMainThread()】【mbeans=" + mbeans + ",userid=" + userid + ",mb=" + mb + "】");
                        // Alarms are set again after the insert, using the application context
                        // rather than this Activity.
                        MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());//重新设置闹铃

                        ToastUtil.shortShow(mContext, apiMessage.description);
                    }
                    // Posted and followed by finish() on every success, with or without data; on
                    // failure the screen stays open and shows the server's description instead.
                    EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_RECE, null));
                    finish();
                } else {
                    ToastUtil.shortShow(this, apiMessage.description);
                }
                // Dismissed on both success and failure, which closes the dialog opened in
                // clickReceive.
                DialogUtil.dismissProgressDialog();

                break;

            case 40975: // 获取共享事件
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The fetched bean replaces mdBean before initView runs; a success without
                        // data leaves the views empty.
                        mdBean = (MissionDedailsBean) apiMessage.data;
                        LogUtil.i(debug, TAG, "【CheckEventActivity.onEventMainThread()】【mdBean=" + mdBean + "】");
                        initView();
                    }
                } else {
                    ToastUtil.shortShow(this, apiMessage.description);
                }
                break;

            default:
                break;
        }
    }

    @Click(R.id.acdReceive)
    void clickReceive() {

        // The dialog stays up until the reply is handled in onEventMainThread.
        DialogUtil.showProgressDialog(mContext, "接受事件", "正在接受请稍后....");
        LogUtil.i(debug, TAG, "【CheckEventActivity.接受按钮】【 Start】");
        // Sends both ids read in main, together with the fixed argument "1".
        HttpDataModel.getInstance(mContext).dealShareEvent(event_id, share_id, "1");
    }

    @Click(R.id.acdReturn2)
    void clickback() {
        finish();
    }

    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "Check_Event_Activity-查看收到的事件信息界面");
        Intent intent = getIntent();
        event_id = intent.getStringExtra("EVEN_ID");//data的共享id
        share_id = intent.getStringExtra("SHARE_ID");
        // STATE defaults to 0; only the value 1 hides the accept button, and every other value
        // shows it.
        int stat = intent.getIntExtra("STATE", 0);
        // A bean passed in the intent lets main skip the network fetch.
        mdBean = (MissionDedailsBean) intent.getSerializableExtra("MBEAN");


        if (stat == 1) {
            acdReceive.setVisibility(View.GONE);
        } else {
            acdReceive.setVisibility(View.VISIBLE);
        }

        LogUtil.i(debug, TAG, "【CheckEventActivity.main()】【event_id=" + event_id + ",share_id=" + share_id + ",stat=" + stat + "】");
        // Without a bean, the views stay empty until the getShareEvent reply arrives and calls
        // initView.
        if (mdBean != null) {
            LogUtil.i(debug, TAG, "【CheckEventActivity.main()】【mdBean=" + mdBean + "】");
            initView();
        } else {
            //带着数据的id去查询
            HttpDataModel.getInstance(this).getShareEvent(event_id);
        }


    }

    public void initView() {
        checkEventName.setText(mdBean.getName());
        scheckEvenText.setText(mdBean.getDesc());
        checkEventPlace.setText(mdBean.getAddress());

        // Alarm, start and end times all go through AbDateUtil with the same pattern, accurate to
        // the minute.
        String alarmtime = AbDateUtil.getStringByFormat(mdBean.getAlarmTime(), "yyyy-MM-dd HH:mm");
        clockTime.setText(alarmtime);

        String alarmStartTime = AbDateUtil.getStringByFormat(mdBean.getStartTime(), "yyyy-MM-dd HH:mm");
        checkEvenStart.setText(alarmStartTime);

        String alarmEndTime = AbDateUtil.getStringByFormat(mdBean.getEndTime(), "yyyy-MM-dd HH:mm");
        checkEvenEndTime.setText(alarmEndTime);

        setCheckBox();

        // The ad is set up on every initView call, so each fetched reply draws a new random ad.
        setAdv();

    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }
    

    /**
     * EventMisssion选中
     */
    public void setCheckBox() {


        // A loop flag checks its box only when it equals exactly 1; 0 or any other value clears
        // the box.
        int ti_daySetting = mdBean.getDayLoop();
        int ti_monthSetting = mdBean.getMonthLoop();
        int ti_yearSetting = mdBean.getYearLoop();
        // getWeek7 feeds the Sunday box, while getWeek1 through getWeek6 feed Monday through
        // Saturday.
        int ti_checkBoxSun = mdBean.getWeek7();
        int ti_checkBoxMon = mdBean.getWeek1();
        int ti_checkBoxTue = mdBean.getWeek2();
        int ti_checkBoxWed = mdBean.getWeek3();
        int ti_checkBoxThu = mdBean.getWeek4();
        int ti_checkBoxFri = mdBean.getWeek5();
        int ti_checkBoxSat = mdBean.getWeek6();


        if (ti_daySetting == 1) {
            checkDay.setChecked(true);
        } else checkDay.setChecked(false);

        if (ti_monthSetting == 1) {
            checkMonth.setChecked(true);
        } else checkMonth.setChecked(false);

        if (ti_yearSetting == 1) {
            checkYear.setChecked(true);
        } else checkYear.setChecked(false);

        if (ti_checkBoxMon == 1) {
            checkMonday.setChecked(true);
        } else checkMonday.setChecked(false);

        if (ti_checkBoxTue == 1) {
            checkTuesday.setChecked(true);
        } else checkTuesday.setChecked(false);

        if (ti_checkBoxWed == 1) {
            checkWednesday.setChecked(true);
        } else checkWednesday.setChecked(false);

        if (ti_checkBoxThu == 1) {
            checkThursday.setChecked(true);
        } else checkThursday.setChecked(false);

        if (ti_checkBoxFri == 1) {
            checkFriday.setChecked(true);
        } else checkFriday.setChecked(false);

        if (ti_checkBoxSat == 1) {
            checkSaturday.setChecked(true);
        } else checkSaturday.setChecked(false);

        if (ti_checkBoxSun == 1) {
            checkSunday.setChecked(true);
        } else checkSunday.setChecked(false);


    }


    private void setAdv() {

        int h = AbScreenUtil.getScreenHeight(this);
        // Integer division: a 1920-pixel-high screen gives scale 6, a 480-pixel screen gives 1,
        // and anything under 320 gives 0, so both ad heights become 0.
        int scale = h / 320;
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.main()】【h=" + h + ",scale=" + scale + "】");


        AdvertiseDao adao = new AdvertiseDao(this);
        // 查询全部
        List<Advertise> ads = adao.imQueryList();

        if (ads != null && ads.size() > 0) {
            random = new Random();
            // nextInt(size) yields 0 to size-1; the size check above keeps nextInt from being
            // called with 0, which throws.
            int index = random.nextInt(ads.size());
            ad = ads.get(index);


            LogUtil.i(debug, TAG, "【CheckEventActivity.setAdv()】【ads=" + ads + "】");
            LogUtil.i(debug, TAG, "【CheckEventActivity.main()】【ad=" + ad
                    + ",index=" + index + ",ads.size()=" + ads.size()
                    + "】");

            int type = ad.getAdType();
            LogUtil.i(debug, TAG, "【CheckEventActivity.广告类型】【type=" + type + "】");
            // Type 0 hides the whole ad area, including the view that clickAdv listens on.
            if (type == EventBean_ADType_NONE) {
                ace_layout.setVisibility(View.GONE);
            } else if (type == EventBean_ADType_TEXT) {// 显示广告文本
                // INVISIBLE keeps the image's space, so the height set below sizes the area behind
                // the text ad: with scale 6, 40*6 = 240 is passed to px2dip.
                ace_img.setVisibility(View.INVISIBLE);
                ace_text.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) ace_img
                        .getLayoutParams();
                para.height = DensityUtil.px2dip(this, 40 * scale);
                LogUtil.i(debug, TAG, "【CheckEventActivity.文本广告高】【para.width="
                        + para.width + "】");
                ace_img.setLayoutParams(para);

                ace_text.setText(ad.getAdText());
            } else if (type == EventBean_ADType_IMAGE) {// 显示广告图片大小
                ace_text.setVisibility(View.GONE);
                ace_img.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) ace_img
                        .getLayoutParams();
                // Image ads get 120*scale, three times the text-ad height, for example 720 with
                // scale 6, before px2dip.
                para.height = DensityUtil
                        .px2dip(this, 120 * scale);
                LogUtil.i(debug, TAG, "【CheckEventActivity.图片广告高】【"
                        + "para.width=" + para.width + "】");
                ace_img.setLayoutParams(para);

                ImageloadUtil.showImage(ad.getAdImage(), ace_img);
            }
        }

    }

    /*
     * 广告对话框点击事件
     */
    @Click(R.id.ace_layout)
    void clickAdv() {
        LogUtil.i(debug, TAG, "【CheckEventActivity.clickAdv()】【 Start】");
        // "tel:" links use ACTION_CALL and other non-null links use ACTION_VIEW. Failures are
        // caught and logged. This screen stays open afterwards. With no ad set there is no link.
        String url = ad == null ? null : ad.getAdLink();

        if (url != null && url.startsWith("tel:")) {
            try {
                // Passes the whole "tel:" URI to ACTION_CALL; a launch failure is printed and the
                // screen stays as it is.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse(url));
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
