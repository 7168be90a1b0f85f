/*
 * Shows one locally stored template (its title, description and item list) and lets the user
 * share, refresh, delete or apply it. The template is keyed by the model_id of the bean passed in
 * the intent. On open it reads the title and item rows from the local DAOs, fills the expandable
 * list and sends a server request to check for changes. Applying collects a start day and time
 * (for non-"S" templates) and a reminder type, then sends a request. All server replies come back
 * as APIMessage events in onEventMainThread, which turns items into missions, or rewrites the
 * stored rows and sets isupdate so that leaving the screen tells other screens to refresh. The
 * dialogs and the reply handler share titlebean, mTempLateBeans, start_time and remindType, so the
 * reply handler reads whatever the last confirmed dialog left there.
 */
package com.elladex.calender.controller.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.view.expandablelistview.ExpandableFreshListView;
import com.elladex.base.utils.AbDateUtil;
import com.elladex.base.utils.AbInnerUtil;
import com.elladex.base.utils.CalendarUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.calendar.DayPickDialogUtil;
import com.elladex.calender.calendar.TimePickDialogUtil;
import com.elladex.calender.controller.adapter.OffLineTemplateDetailsAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.TempLateBean;
import com.elladex.calender.db.bean.TemplateTextBean;
import com.elladex.calender.db.bean.TemplateTitle;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.TemplateBeanDao;
import com.elladex.calender.db.dao.TemplateTextBeanDao;
import com.elladex.calender.db.dao.TemplateTitleDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;
import com.elladex.calender.presenter.MissionPresenter;
import com.elladex.calender.time.labeler.TimeLabeler;
import com.elladex.calender.time_view.DateSlider;
import com.elladex.calender.time_view.DateTimeSlider;
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.view.BorderTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("SimpleDateFormat")
@EActivity(R.layout.act_offline_templatedetails)
public class OffLineTemplateDetailsAct extends ActBase {
    /**
     * The same id is passed to showDialog in selectStartTime and matched in onCreateDialog; the
     * two must stay equal or the slider dialog is never built.
     */
    static final int DATETIMESELECTOR_ID = 5;
    @ViewById(R.id.aofteListView)
    ExpandableFreshListView maoftList;
    @ViewById(R.id.aofdesc)
    TextView aofdesc;
    @ViewById(R.id.aofttitle)
    TextView mtitle;
    @ViewById(R.id.updateTemp)
    LinearLayout updateTemp;
    /**
     * Only element 0 is ever read, so every use assumes the DAO returned at least one title row; a
     * successful detail reply overwrites element 0 in place.
     */
    private List<TemplateTitle> titlebean;
    private OffLineTemplateDetailsAdapter tempAdaper;
    /**
     * Comes from the intent extra; its updated_at is sent with the change check and is rewritten
     * after a successful update so that later checks send the new value.
     */
    public TemplateTextBean mytemplates;
    /**
     * One row per template item; each row becomes one mission when the template is applied, and a
     * detail reply replaces the whole list.
     */
    private List<TempLateBean> mTempLateBeans;
    private static final String TAG = OffLineTemplateDetailsAct.class.getSimpleName();
    private static final boolean debug = true;
    private int position;
    /**
     * Written by the confirm button as "day time:00" and by the slider listener; read later by the
     * 41004 reply to build each mission's alarm time.
     */
    private String start_time;
    private String cycle_type;
    /**
     * Index into sch_type, reset to 0 each time the apply dialog opens and stored on every created
     * mission as its notify type string.
     */
    private int remindType;
    /**
     * Index into sch_repate chosen in selectRemindRepate.
     */
    private int remindNum;
    BorderTextView betRepateNum;
    String templateName;
    String templateDesc;
    String model_id;

    MissionPresenter presenter;
    private String[] templateMenu;
    private String[] sch_type;
    private String[] sch_repate;

    EditText betStartTime;

    /**
     * Bounds for the date-time slider, recomputed on every call of onCreateDialog.
     */
    private Calendar minDate, maxDate;
    EditText templateStartDay;
    private String num;
    /**
     * Set true only after a successful detail reply has replaced the stored template; the back
     * button checks it to decide whether to post a refresh message.
     */
    boolean isupdate = false;
    // 初始化
    @AfterViews
    void main() {
        // The string arrays must be loaded before any dialog opens, because selectTemplateParame
        // and the pickers index into sch_type and sch_repate directly.
        presenter = MissionPresenter.getInstance(this);
        BaiduStatUtil.onEventCount(this, "OffLine_TemplateDetails_Act-我的模版详情界面");
        templateMenu = getResources().getStringArray(R.array.template_menu);
        sch_type = getResources().getStringArray(R.array.sch_type);
        sch_repate = getResources().getStringArray(R.array.repate_num);
        initData();
    }

    private void initData() {
        Intent tent = getIntent();
        // The extra key is "temlate" exactly; if the extra is missing, mytemplates is null and the
        // next getModel_id call throws.
        mytemplates = (TemplateTextBean) tent.getSerializableExtra("temlate");
        position = tent.getIntExtra("position", 0);
        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.intdtat()】【mytemplates=" + mytemplates + "】");
        model_id = mytemplates.getModel_id();
        TemplateTitleDao titleDao = new TemplateTitleDao(this);
        // 获得模板标题数据
        titlebean = titleDao.imQueryList("model_id=?", new String[]{model_id});
        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.intdtat()】【titlebean=" + titlebean + "】");
        // get(0) throws if no title row exists for this model_id.
        mtitle.setText(titlebean.get(0).getName());
        aofdesc.setText(titlebean.get(0).getDesc());
        TemplateBeanDao bdao = new TemplateBeanDao(this);
        // 获得模板列表数据
        mTempLateBeans = bdao.imQueryList("model_id=?", new String[]{model_id});
        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.intdtat()】【mTempLateBeans=" + mTempLateBeans + "】");
        // 检查模版是否有更新，结果决定更新键是否显示
        HttpDataModel.getInstance(this).getTemplateitems(mytemplates.getModel_id(),
                String.valueOf(mytemplates.getUpdated_at()));
        tempAdaper = new OffLineTemplateDetailsAdapter(this, mTempLateBeans);
        // Pull-to-refresh is turned off, so the list only changes when the adapter is replaced
        // after an update.
        maoftList.setPullRefreshEnable(false);
        maoftList.setAdapter(tempAdaper);
    }

    // 分享
    @Click(R.id.share)
    void clickshare() {
        shared();
    }

    // 更新模版
    @Click(R.id.btn_update)
    void clickupdate() {
        // The progress dialog stays up until the 41003 branch dismisses it, which happens on both
        // success and failure.
        DialogUtil.showProgressDialog(this, "模版更新", "更新中，请稍候....");
        HttpDataModel.getInstance(this).getTemplateItemsContent(model_id);
    }

    // 返回
    @Click(R.id.aofbacko)
    void clickBcak() {
        // Other screens are only told to reload their template lists when this screen actually
        // replaced the stored template.
        if (isupdate) {
            LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.返回键()】【 Start】");
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_MYTEMPLATE, null));
        }
        finish();
    }

    // 使用和删除
    @Click(R.id.menu)
    void clickDown() {
        // The content view is set on the window after show(), so the custom layout replaces the
        // default alert layout; the two rows are looked up from that window.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_use_template);
        RelativeLayout use = (RelativeLayout) window.findViewById(R.id.dutuse);
        RelativeLayout delete = (RelativeLayout) window.findViewById(R.id.dutdelete);
        use.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useTemplate();
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteTemplate();
                dialog.dismiss();
            }
        });
    }

    // 删除模版
    protected void deleteTemplate() {
        // The inflated view is set, but the window content is then set again from the same layout
        // id, and the buttons are looked up from the window's content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(view);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_delete);
        Button btnDetermine = (Button) window.findViewById(R.id.deleteDetermine);
        Button btnCancel = (Button) window.findViewById(R.id.deleteCancel);

        btnDetermine.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows for this model_id are removed from all three tables, a refresh message is
                // posted, and the activity closes with RESULT_OK.
                TemplateTextBeanDao textdao = new TemplateTextBeanDao(OffLineTemplateDetailsAct.this);
                textdao.imDelete("model_id=?", new String[]{model_id});
                TemplateTitleDao titleDao = new TemplateTitleDao(OffLineTemplateDetailsAct.this);
                titleDao.imDelete("model_id=?", new String[]{model_id});
                TemplateBeanDao bdao = new TemplateBeanDao(OffLineTemplateDetailsAct.this);
                bdao.imDelete("model_id=?", new String[]{model_id});
                EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_MYTEMPLATE, null));
                LogUtil.i(debug, TAG,
                        "【OffLineTemplateDetailsAct.deleteTemplate().new OnClickListener() {...}.onClick()】【model_id=" + model_id
                                + "】");
                // setResult is called before finish so that the caller receives RESULT_OK.
                OffLineTemplateDetailsAct.this.setResult(RESULT_OK);
                OffLineTemplateDetailsAct.this.finish();
                ToastUtil.shortShow(mContext, getString(R.string.deleted));
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 判断网络
    protected void useTemplate() {
        // Applying the template sends a server request, so the parameter dialog is only opened
        // when a connection exists; otherwise a toast is shown and nothing changes.
        if (NetUtil.isConnect(mContext)) {
            selectTemplateParame();
        } else {
            ToastUtil.show(mContext, getString(R.string.whithout_networkerror), Toast.LENGTH_SHORT);
        }
    }

    // 使用模版
    public void selectTemplateParame() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialoguse_template2);
        betStartTime = (EditText) window.findViewById(R.id.templateStartTime);
        templateStartDay = (EditText) window.findViewById(R.id.templateStartDay);
        TextView starDay = (TextView) window.findViewById(R.id.starDay);
        final BorderTextView betRemindType = (BorderTextView) window.findViewById(R.id.templateType);

        TextView tvTime = (TextView) window.findViewById(R.id.templateTvTime);

        Button btnDetermine = (Button) window.findViewById(R.id.button1);
        Button btnCancel = (Button) window.findViewById(R.id.button2);
        // The reminder choice resets to the first entry on every opening, so it keeps no earlier
        // selection.
        betRemindType.setText(sch_type[0]);
        remindType = 0;

        // Type "S" hides every time input and never needs a start time. Type "D" shows stext and
        // wires up the time picker. Any other type matches neither branch: the inputs stay visible
        // but the time field gets no picker.
        if (titlebean.get(0).getType().equals("S")) {
            tvTime.setVisibility(View.GONE);
            betStartTime.setVisibility(View.GONE);
            templateStartDay.setVisibility(View.GONE);
            starDay.setVisibility(View.GONE);
            start_time = "0";
        } else if (titlebean.get(0).getType().equals("D")) {
            String str = mytemplates.getStext();
            if (str != null) {
                starDay.setText(str);
            }
            if (StringUtils.isEmpty(cycle_type)) {
            }
            betStartTime.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The picker is seeded with the text already in the field and writes the
                    // chosen time back into betStartTime.
                    new TimePickDialogUtil(OffLineTemplateDetailsAct.this,
                            betStartTime.getText().toString().trim())
                            .timePicKDialog(betStartTime);
                    // start_time still holds the value from before this pick here, because the
                    // picker writes only into the EditText.
                    if (StringUtils.isEmpty(start_time)) {
                        ToastUtil.shortShow(mContext, "请选择开始时间。");
                    }
                }
            });
        }
        templateStartDay.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The day picker is seeded with the current field text and writes the chosen day
                // into templateStartDay, which the confirm button reads.
                new DayPickDialogUtil(OffLineTemplateDetailsAct.this,
                        templateStartDay.getText().toString().trim())
                        .datePicKDialog(templateStartDay);
            }
        });
        betRemindType.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectRemindType(betRemindType);
                ToastUtil.shortShow(OffLineTemplateDetailsAct.this, "提醒选择");
            }
        });
        btnDetermine.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The day and time fields are joined and seconds are added. For example, a day
                // field in yyyy-MM-dd form and a time of "08:30" give "<day> 08:30:00", which
                // matches the "yyyy-MM-dd HH:mm:ss" pattern the 41004 reply uses to offset each
                // item.
                start_time = templateStartDay.getText().toString().trim() + " "
                        + betStartTime.getText().toString().trim()
                        + ":00";
                long startTime = CalendarUtil.getMillion(start_time);
        		long systemTime = System.currentTimeMillis();
        		LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.闹铃时间】【start_time=" + start_time + "】");
                // "S" templates skip the time check. Other types need a start at or after now;
                // otherwise a toast is shown and the dialog stays open so the user can pick again.
                if (titlebean.get(0).getType().equals("S") || startTime >= systemTime ) {
                    DialogUtil.showProgressDialog(OffLineTemplateDetailsAct.this, "模版应用", "正在应用，请稍候....");
                    String name = titlebean.get(0).getName();
                    String desc = titlebean.get(0).getDesc();
                    LogUtil.i(debug, TAG,
                            "【OffLineTemplateDetailsAct.使用模版】【name=" + name + ",desc=" + desc + "】");
                    // Only the name and description are sent; the chosen time and reminder stay in
                    // fields until the 41004 reply, which also dismisses this progress dialog.
                    HttpDataModel.getInstance(mContext).useTemplate(name, desc);
                    dialog.dismiss();
                } else {
                    ToastUtil.shortShow(mContext, "闹铃时间不能小于当前时间！");
                }
            }
        });
        btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 选择开始时间
    protected void selectStartTime(BorderTextView betStartTime2) {
        // Goes through the deprecated Activity dialog mechanism, which calls onCreateDialog with
        // this id.
        this.showDialog(DATETIMESELECTOR_ID);
    }

    // 选择提醒方式
    protected void selectRemindType(final BorderTextView betRemindType) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setTitle("提醒方式")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setItems(sch_type, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, so it is a valid index into sch_type;
                        // it is also the value later stored as the missions' notify type.
                        remindType = which;
                        betRemindType.setText(sch_type[remindType]);

                        LogUtil.i(OffLineTemplateDetailsAct.debug, TAG,
                                "【OffLineTemplateDetailsAct.selectRemindType(...).new 】【remindType=" + remindType + "】");
                    }
                }).create();
        mDialog.show();
    }

    // 选择重复
    protected void selectRemindRepate(final BorderTextView betRepateNum) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext).setTitle("重复次数")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setItems(sch_repate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is kept in remindNum and the matching label is shown in the
                        // passed view.
                        remindNum = which;
                        betRepateNum.setText(sch_repate[remindNum]);
                    }
                }).create();
        mDialog.show();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        Dialog dateTimeDialog = null;
        switch (id) {
            case DATETIMESELECTOR_ID:
                long dataTime;
                // getTodayStartMillis reads the current clock itself, so the argument does not
                // change the result: minDate is always local midnight of today.
                dataTime = getTodayStartMillis(c.getTimeInMillis());
                minDate = Calendar.getInstance();
                minDate.setTimeInMillis(dataTime);

                maxDate = Calendar.getInstance();
                // 23*3600*1000 + 55*60*1000 = 82,800,000 + 3,300,000 = 86,100,000 ms, so the
                // slider range is today 00:00 to 23:55.
                maxDate.setTimeInMillis(dataTime + 23 * 3600 * 1000 + 55 * 60 * 1000);

                dateTimeDialog = new DateTimeSlider(
                        mContext, mDateTimeSetListener,
                        c, minDate, maxDate);
                break;
        }
        // Any id other than DATETIMESELECTOR_ID returns null, which creates no dialog.
        return dateTimeDialog;
    }

    // 调用分段式日期时间选择器的对象，可以方便的完成日期时间的选择动作。
    private DateSlider.OnDateSetListener mDateTimeSetListener = new DateSlider.OnDateSetListener() {
        public void onDateSet(DateSlider view, Calendar selectedDate) {
            // Integer division rounds the minute down to a multiple of TimeLabeler.MINUTEINTERVAL;
            // with an interval of 15, minute 37 gives 37/15 = 2, and 2*15 = 30.
            int start_minute = selectedDate.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL
                    * TimeLabeler.MINUTEINTERVAL;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date c = selectedDate.getTime();

            /* 取得 年 、 月 、 日 、 小时 、 分 */
            start_time = String.format(" %tY-%tm-%te %tH:%02d", c, c, c, c, start_minute);
            LogUtil.i(debug, TAG,
                    "【OffLineTemplateDetailsAct.start_time()】【start_time=" + start_time + "】");
            betStartTime.setText(start_time);
        }
    };

    @SuppressLint("SimpleDateFormat")
    public long getTodayStartMillis(long dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        String str = formatter.format(curDate);
        new SimpleDateFormat("yyyy-MM-dd");
        new Date();
        try {
            curDate = formatter.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return curDate.getTime();
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        // Each event code is handled in its own case; codes not listed fall through to default and
        // are ignored.
        switch (apiMessage.event) {
            // 使用模板返回
            case 41004:
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // buid comes from local preferences and user_id from the reply; both go on
                        // every mission built below.
                        CheckList checkList = (CheckList) apiMessage.data;
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.使用模版回调】【apiMessage.data=" + apiMessage.data + "】");
                        MissionDao mdao = new MissionDao(this);
                        String task_id = checkList.getTask_id();
                        SharedXmlUtil sharedXm = new SharedXmlUtil(this);
                        String buid = sharedXm.read("userId", null);
                        String user_id = checkList.getCreate_id();
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.使用模版回调()】【start_time=" + start_time + "】");
                        // Non-"S" templates place each item relative to the chosen start. For
                        // example, a start of "<day> 08:30:00" and an item with days "2" give an
                        // alarm two days later at 08:30. days is parsed with Integer.parseInt, so
                        // a non-numeric value throws NumberFormatException.
                        if (!titlebean.get(0).getType().equals("S")){
                            // The checklist's start and end are both the chosen start time, which
                            // is the "yyyy-MM-dd HH:mm:00" string built on confirm.
                            checkList.setStarttime(start_time);
                            checkList.setEndtime(start_time);
                            for (int i = 0; i < mTempLateBeans.size(); i++) {

                                MissionDedailsBean mbean = new MissionDedailsBean();
                                mbean.setUser_id(user_id);
                                mbean.setTask_id(task_id);
                                mbean.setBuid(buid);
                                // The notify type is the decimal index chosen in the reminder
                                // dialog, for example "0" for the first sch_type entry.
                                mbean.setNotifyType("" + remindType);
                                int days = Integer.parseInt(mTempLateBeans.get(i).getDays());
                                String stringtime = AbDateUtil.getStringByOffset(start_time, "yyyy-MM-dd HH:mm:ss", Calendar.DATE, days);
                                LogUtil.i(debug, TAG,
                                        "【OffLineTemplateDetailsAct.onEventMainThread()】【stringtime=" + stringtime + "】");
                                // The same millisecond value serves as the alarm, start and end
                                // time, so each mission is a single point in time.
                                long time = CalendarUtil.getMillion(stringtime);
                                mbean.setAlarmTime(time);
                                mbean.setStartTime(time);
                                mbean.setEndTime(time);
                                mbean.setAlarmString(stringtime);
                                mbean.setName(mTempLateBeans.get(i).getTitle());
                                mbean.setDesc(mTempLateBeans.get(i).getContent());
                                // Each new mission starts enabled and marked as not uploaded.
                                mbean.setEnabled(1);
                                mbean.setIsUpload(0);
                                MissionPresenter.getInstance(mContext).makeMission(mbean);
                                LogUtil.i(debug, TAG,
                                        "【OffLineTemplateDetailsAct.可手动设置时间】【mbean="
                                                + mbean + "】");
                            }

                        } else {
                            // "S" templates use each item's own stored time string as its absolute
                            // alarm time, so start_time plays no part.
                            for (int i = 0; i < mTempLateBeans.size(); i++) {
                                long time = CalendarUtil.getMillion(mTempLateBeans.get(i).getTime());
                                MissionDedailsBean mbean = new MissionDedailsBean();
                                mbean.setUser_id(user_id);
                                mbean.setTask_id(task_id);
                                mbean.setBuid(buid);
                                mbean.setNotifyType("" + remindType);
                                mbean.setAlarmTime(time);
                                mbean.setStartTime(time);
                                mbean.setEndTime(time);
                                mbean.setAlarmString(mTempLateBeans.get(i).getTime());
                                mbean.setName(mTempLateBeans.get(i).getTitle());
                                mbean.setDesc(mTempLateBeans.get(i).getContent());
                                mbean.setEnabled(1);
                                mbean.setIsUpload(0);
                                MissionPresenter.getInstance(mContext).makeMission(mbean);
                                LogUtil.i(debug, TAG,
                                        "【OffLineTemplateDetailsAct.不可手动设置时间】【mbean="
                                                + mbean + "】");
                            }
                        }
                        // The checklist is saved only after all missions are made, and setAlart is
                        // called once at the end to arm their alarms.
                        LocalDataModel.getInstance(mContext).addCheckList(checkList);
                        MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
                        ToastUtil.show(mContext,"模版应用成功！", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                }
                // The progress dialog opened on confirm is dismissed on success and on failure;
                // when the reply succeeds but has no data, nothing else happens.
                DialogUtil.dismissProgressDialog();
                break;
            // 模版详情
            case 41003:
                LogUtil.i(debug, TAG,
                        "【OffLineTemplateDetailsAct.模版详情()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The new title replaces element 0 and the server's item list replaces
                        // mTempLateBeans, and the adapter is rebuilt. The stored rows are then
                        // replaced by delete-then-insert for the title, the items and the template
                        // text, all keyed by model_id.
                        TemplateTitle latetitlebean = (TemplateTitle) apiMessage.data;
                        titlebean.set(0, latetitlebean);
                        mtitle.setText(latetitlebean.getName());
                        aofdesc.setText(latetitlebean.getDesc());
                        mTempLateBeans = latetitlebean.getItems();
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.模版详情()】【latetitlebean=" + latetitlebean
                                        + ",mTempLateBeans=" + mTempLateBeans + "】");
                        tempAdaper = new OffLineTemplateDetailsAdapter(
                                OffLineTemplateDetailsAct.this, mTempLateBeans);
                        maoftList.setPullRefreshEnable(false);
                        maoftList.setAdapter(tempAdaper);
                        TemplateTitleDao titleDao = new TemplateTitleDao(this);
                        // 将详情数据更新到数据库
                        long titledeltet = titleDao.imDelete("model_id=?", new String[]{model_id});
                        long titleinset = titleDao.imInsert(latetitlebean);
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.onEventMainThread()】【titledeltet=" + titledeltet
                                        + ",titleinset=" + titleinset + "】");
                        TemplateBeanDao beanDao = new TemplateBeanDao(this);
                        long latedelete = beanDao.imDelete("model_id=?", new String[]{model_id});
                        long lateinset = beanDao.imInsertList(mTempLateBeans);
                        // The template text is written back with the new updated_at, so the next
                        // change check sends this timestamp.
                        mytemplates.setUpdated_at(latetitlebean.getUpdated_at());
                        TemplateTextBeanDao temtextDao = new TemplateTextBeanDao(this);
                        temtextDao.imDelete("model_id=?", new String[]{model_id});
                        temtextDao.imInsert(mytemplates);
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.onEventMainThread()】【latedelete=" + latedelete
                                        + ",lateinset=" + lateinset + "】");
                        ToastUtil.shortShow(this, "模版更新成功！");
                        // Once the new content is stored, the update bar is hidden and isupdate
                        // lets the back button post a refresh message.
                        updateTemp.setVisibility(View.GONE);
                        isupdate = true;
                    }
                } else {
                    ToastUtil.shortShow(this, "模版更新失败！");
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 40971:
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The mission carried in the reply is saved to the local database and
                        // alarms are re-armed.
                        MissionDedailsBean missions = (MissionDedailsBean) apiMessage.data;
                        LogUtil.i(debug, TAG,
                                "【OffLineTemplateDetailsAct.上传模版事件回调】【missions=" + missions + "】");
                        presenter.addMissionToDB(missions);
                        MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());
                    }
                } else {
                    ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 41007:
                LogUtil.i(debug, TAG,
                        "【OffLineTemplateDetailsAct.检查更新模版()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // A value wrapped in quotes keeps only characters 1 and 2, so "\"NO\""
                        // becomes "NO". A value without a leading quote is compared as it is.
                        String update = (String) apiMessage.data;
                        //  当字符串以双引号开头的时候，去掉开头的双引号并截取字符串
                        if (update.startsWith("\"")) {
                            update = update.substring(1, 3);

                            LogUtil.i(debug, TAG,
                                    "【OffLineTemplateDetailsAct.字符串截取()】【update=" + update + "】");

                        }

                            // Only a case-insensitive "NO" hides the update bar; any other text
                            // shows it. On a failed or empty reply the bar keeps its current
                            // visibility.
                            if ("NO".equalsIgnoreCase(update)){
                                LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.NO()】【 Start】");
                                updateTemp.setVisibility(View.GONE);
                            } else {
                                LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.YES()】【 Start】");
                                updateTemp.setVisibility(View.VISIBLE);
                            }

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setSubClassContext() {
        // The dialogs and toasts in this class build on mContext, so it must refer to this
        // activity.
        mContext = this;
    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    // 分享
    public void shared() {
        // The share dialog uses the same show-then-setContentView pattern as the other dialogs;
        // both choices start a selection screen with SHARETEMPLATE set to true and the current
        // model_id.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_missiondetails, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.setView(view);
        mAlertDialog.show();

        final Window window = mAlertDialog.getWindow();
        window.setContentView(R.layout.dialog_share_missiondetails);
        RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
        RelativeLayout btnFriends = (RelativeLayout) window.findViewById(R.id.find);

        btnFriends.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen screen receives the template's model_id under SHAREMODID, and the
                // share dialog closes right after the screen is started.
                Intent intent = new Intent(mContext, AbInnerUtil.parse(SelectMissionContactsActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                intent.putExtra("SHAREMODID", model_id);
                mContext.startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
        btnquanzi.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AbInnerUtil.parse(SelectMissionCircleActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                intent.putExtra("SHAREMODID", model_id);
                mContext.startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
    }
}
