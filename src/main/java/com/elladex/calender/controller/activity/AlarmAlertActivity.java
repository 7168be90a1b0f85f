/*
 * Shows the screen that opens when an alarm fires. It reads the remind type and the fired time
 * from the launching intent, lists every mission stored for that time, and asks MissionPresenter
 * to set the alarms again. It also fills the ad area from a randomly chosen stored Advertise. main
 * runs once the views are bound and creates remindType first, because the close button, the ad,
 * the Back key and a Home press each call remindType.stopRemind() before finish(). The ad picked
 * in setAdv is kept in a field so clickAdv can open its link later.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.AbScreenUtil;
import com.elladex.base.utils.DensityUtil;
import com.elladex.base.utils.ImageloadUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.Advertise;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.dao.AdvertiseDao;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.util.AlarmRemindType;
import com.elladex.calender.util.AlarmUtil;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * 文件描述：闹铃提醒界面
 */
@EActivity(R.layout.remind)
@WindowFeature(Window.FEATURE_NO_TITLE)
public class AlarmAlertActivity extends ActBase {
    //-------------------------------------------------------------------------------
    //View

    @ViewById(R.id.dialogRemindTime)
    TextView dialog_remind_time;//提醒时间

    @ViewById(R.id.dialogContent)
    TextView dialog_content;//事件内容



    @ViewById(R.id.evenName)
    TextView evenName;//事件名称

    @ViewById(R.id.evenAdress)
    TextView evenAdress;//事件地址


    @ViewById(R.id.adv_text)
    TextView adv_text;//文本广告

    @ViewById(R.id.adv_img)
    ImageView adv_img;//图像广告

    @ViewById(R.id.adv_layout)
    RelativeLayout adv_layout;
    ImageView imgAdv;
    /**
     * Layout params of adv_img, fetched again and overwritten by whichever sized ad branch runs;
     * the cast to RelativeLayout.LayoutParams depends on adv_img's parent in the layout.
     */
    RelativeLayout.LayoutParams para;


    //-------------------------------------------------------------------------------
    //Tag
    private static final String TAG = AlarmAlertActivity.class.getSimpleName();
    /**
     * Passed as the first argument of every LogUtil.i call in this class.
     */
    private static final boolean debug = true;

    //-------------------------------------------------------------------------------
    //Data
    private Random random;
    /**
     * Set by setAdv only when at least one ad is stored; while it is null, clickAdv has no link to
     * open.
     */
    private Advertise ad;


    /*------------------------------------------------------------------------------------
     ------------------------------闹钟广告相关属性声明----------------------------------------
     ------------------------------------------------------------------------------------
     */
    private final int EventBean_ADType_NONE = 0;
    /**
     * Matched against Advertise.getAdType() in setAdv; a type other than 0, 1 or 2 leaves
     * adv_layout as the layout file defines it.
     */
    private final int EventBean_ADType_TEXT = 1;
    private final int EventBean_ADType_IMAGE = 2;

    /**
     * Assigned in main before any click, key or broadcast handler can run; each of those exit
     * paths calls stopRemind() on it.
     */
    AlarmRemindType remindType;

    //-------------------------------------------------------------------------------
    //Click

    /*
     * 关闭对话框点击事件
     */
    @Click(R.id.alarm_btn_off)
    void clickCancel() {
        // The remind is stopped before the screen closes, so the alert does not go on after the
        // dialog is gone.
        remindType.stopRemind();
        finish();
        LogUtil.i(debug, TAG, "【AlarmAlertActivity.clickCancel()】【 info=info】");
    }

    /*
     * 广告对话框点击事件
     */
    @Click(R.id.adv_layout)
    void clickAdv() {
        LogUtil.i(debug, TAG, "【AlarmAlertActivity.clickAdv()】【 Start】");

        // Links starting with "tel:" go to ACTION_CALL and any other non-null link goes to
        // ACTION_VIEW. Launch failures are caught and logged, so the alarm is still stopped and
        // the screen closed. With no ad stored there is no link.
        String url = ad == null ? null : ad.getAdLink();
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

        // Runs whether or not a link was opened or its launch failed, so tapping the ad also
        // dismisses the alarm.
        remindType.stopRemind();
        finish();
    }

    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "Alarm_Alert_Activity-闹铃弹框界面");
        // Must be assigned before the handlers below can fire, since each of them dereferences
        // this field.
        remindType = new AlarmRemindType(this);
        remindType();
        remindContent();
        // Called after the content is shown, with this Activity as context, to set the alarms
        // again.
        MissionPresenter.getInstance(this).setAlart(this);//设置闹铃

        // 初始化广告
        setAdv();
    }

    private void setAdv() {
        int h = AbScreenUtil.getScreenHeight(this);
        // Integer division: a 1920-pixel-high screen gives scale 6, a 480-pixel screen gives 1,
        // and anything under 320 gives 0, which makes both ad heights 0.
        int scale = h / 320;
        LogUtil.i(debug, TAG, "【MissionDetailsActivity.main()】【h=" + h + ",scale=" + scale + "】");
        AdvertiseDao adao = new AdvertiseDao(this);
        // 查询全部
        List<Advertise>  ads = adao.imQueryList();

        if (ads != null && ads.size() > 0) {
            random = new Random();
            // nextInt(size) returns 0 to size-1, so any stored ad can be chosen; the size check
            // above keeps nextInt from being called with 0, which throws.
            int index = random.nextInt(ads.size());
            ad = ads.get(index);

            LogUtil.i(debug, TAG, "【AlarmAlertActivity.setAdv()】【ads=" + ads + "】");
            LogUtil.i(debug, TAG, "【AlarmAlertActivity.main()】【ad=" + ad
                    + ",index=" + index + ",ads.size()=" + ads.size()
                    + "】");
            int type = ad.getAdType();
            LogUtil.i(debug, TAG, "【AlarmAlertActivity.广告类型】【type=" + type + "】");
            // Type 0 hides the whole ad area, including its click target.
            if (type == EventBean_ADType_NONE) {
                adv_layout.setVisibility(View.GONE);
            } else if (type == EventBean_ADType_TEXT) {// 显示广告文本
                // INVISIBLE keeps the image's space, so the height set below sizes the area behind
                // the text ad: with scale 6, 40*6 = 240 is passed to px2dip.
                adv_img.setVisibility(View.INVISIBLE);
                adv_text.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) adv_img
                        .getLayoutParams();
                para.height = DensityUtil.px2dip(this, 40 * scale);
                LogUtil.i(debug, TAG, "【AlarmAlertActivity.文本广告高】【para.height="
                        + para.height + "】");
                adv_img.setLayoutParams(para);

                adv_text.setText(ad.getAdText());
            } else if (type == EventBean_ADType_IMAGE) {// 显示广告图片大小
                adv_text.setVisibility(View.GONE);
                adv_img.setVisibility(View.VISIBLE);
                para = (RelativeLayout.LayoutParams) adv_img
                        .getLayoutParams();
                // Image ads get three times the text height: 120*scale, for example 720 with scale
                // 6, before px2dip.
                para.height = DensityUtil.px2dip(this, 120 * scale);
                LogUtil.i(debug, TAG, "【AlarmAlertActivity.图片广告高】【"
                        + " para.height=" + para.height + "】");
                adv_img.setLayoutParams(para);

                ImageloadUtil.showImage(ad.getAdImage(), adv_img);
            }
        }
    }

    private void remindType() {
        // getInt returns 0 when the extras hold no "type" entry; the value is handed to
        // AlarmRemindType.switchType.
        int typeId = getIntent().getExtras().getInt("type");
        AlarmRemindType.switchType(typeId, this);
        LogUtil.i(debug, TAG, "【AlarmAlertActivity.remindType()】【typeId=" + typeId + "】");
    }

    private void remindContent() {
        // Defaults to 0 when the extra is absent; the same value drives both the mission lookup
        // and the displayed time.
        long remindTime = getIntent().getLongExtra("remindTime", 0);
        LogUtil.i(debug, TAG, "【AlarmAlertActivity.remindContent()】【remindTime="
                + remindTime + "】");

        List<MissionDedailsBean> missionByTime = LocalDataModel.getInstance(mContext)
                .getMissionByTime(remindTime);
        LogUtil.i(debug, TAG, "【AlarmAlertActivity.remindContent()】【missionByTime="
                + missionByTime + "】");

        StringBuilder sb = new StringBuilder();
        // Each mission's description goes on its own line, ended with CRLF; an empty list leaves
        // the content text empty.
        for (int i = 0; i < missionByTime.size(); i++) {
            MissionDedailsBean missionDedails = missionByTime.get(i);
            sb.append(missionDedails.getDesc()).append("\r\n");
        }

        LogUtil.i(debug, TAG, "【AlarmAlertActivity.remindContent()】【missionByTime="
                + missionByTime + "】");
        // Name and address come from the first mission only, while the content lists all of them.
        if (missionByTime != null && missionByTime.size() >= 1) {
            int missionIndx = 0;
            //显示一条
            MissionDedailsBean missionDedails = missionByTime.get(missionIndx);

            // The fired time: a repeating mission's stored alarmTime keeps the day it was made on.
            String remind_time = AlarmUtil.getAlarmInstance(AlarmAlertActivity.this).formateDate(remindTime);
            dialog_remind_time.setText(remind_time);
            //得到事件内容
            dialog_content.setText(sb.toString());
            //获得事件名称
            evenName.setText(missionDedails.getName());
            //获得事件地址
            evenAdress.setText(missionDedails.getAddress());
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setSubClassContext() {
        // Gives ActBase's mContext this Activity; remindContent reads it for the LocalDataModel
        // lookup.
        mContext = this;
    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {

    }

    /*
     * 覆写回退事件：停止提醒并关闭
     */
    @Override
    public void onBackPressed() {
        // Back stops the remind and closes the alert, the same way the close button does.
        super.onBackPressed();
        remindType.stopRemind();
        finish();
    }

    /*
     * 拦截Home键
     */
    @Receiver(actions = Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
    void receiveHomePress(Intent intent) {
        // The extra key and the two reason values compared below; only "homekey" closes the alert,
        // while "recentapps" is matched but changes nothing.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // A Home press stops the remind and finishes this screen; TextUtils.equals also
            // accepts a null reason, which simply fails both checks.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                remindType.stopRemind();
                finish();
            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {

            }
        }
    }
}
