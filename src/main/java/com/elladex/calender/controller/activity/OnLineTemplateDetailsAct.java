/*
 * Shows the details of an online template, and lets the user download it into local tables or
 * apply it as a set of scheduled missions with alarms. main() reads the TemplateTextBean passed in
 * the Intent, shows a progress dialog and requests the template items from HttpDataModel. Every
 * network reply comes back through onEventMainThread, which branches on the numeric event code: it
 * fills the list, stores a download, or turns an applied checklist into missions. The input
 * dialogs and those event cases share the fields titlebean, mTempLateBeans, modid, start_time and
 * remindType, so the details reply has to fill titlebean before downloading or applying can work.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.elladex.calender.util.BaiduStatUtil;
import com.elladex.calender.view.BorderTextView;

import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.act_online_templatedetails)
public class OnLineTemplateDetailsAct extends ActBase {
    BorderTextView betRepateNum;
    EditText betStartTime;
    EditText templateStartDay;
    /**
     * Passed as the first argument to every LogUtil.i call in this class.
     */
    private static final boolean debug = true;
    private static final String TAG = "OnLineTemplateDetailsAct";
    /**
     * Index picked in selectRemindType and reset to 0 each time the apply dialog opens; every
     * created mission stores it as text, so index 2 becomes "2".
     */
    private int remindType;
    private int remindNum;
    /**
     * Labels loaded in main(); the remind dialog uses its click position directly as an index into
     * this array, so remindType always fits inside it.
     */
    private String[] sch_type;
    private String[] sch_repate;
    MissionPresenter presenter;
    private String cycle_type;
    /**
     * Model id of the passed template, used as the key for the details request, the download
     * request, the local delete and count queries and the share extras.
     */
    String modid;
    /**
     * Text in "yyyy-MM-dd HH:mm:ss" form built by the apply dialog's confirm button, then read by
     * the apply reply as the base for each item's day offset.
     */
    private String start_time;
    private TemplateTextBean textBean;
    /**
     * Command string sent with every download request from dowmloadDialog.
     */
    String cmd = "DOWNLOAD";
    private List<TempLateBean> mTempLateBeans;
    /**
     * Set only by a successful download reply; clickBcak posts downcount only when isdown is true.
     */
    String downcount;
    private boolean isdown = false;

    @ViewById(R.id.aottitle)
    TextView maotTitle;
    @ViewById(R.id.aotdesc)
    TextView aotdesc;
    @ViewById(R.id.aoteListView)
    ExpandableFreshListView maotList;
    private OffLineTemplateDetailsAdapter tempAdaper;
    /**
     * Stays null until the details reply arrives; clickDown checks it, and the apply dialog and
     * the apply reply read it directly.
     */
    private TemplateTitle titlebean;
    @ViewById(R.id.useButton)
    Button useButton;
    @ViewById(R.id.downTemp)
    TextView downTemp;


    @Click(R.id.useButton)
    void clickUse() {
        useTemplate();
    }

    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(this, "OnLine_TemplateDetails_Act-在线模版详情界面");
        sch_type = getResources().getStringArray(R.array.sch_type);
        sch_repate = getResources().getStringArray(R.array.repate_num);
        presenter = MissionPresenter.getInstance(this);
        // The starting Intent must carry a Serializable "textBean" extra; without it the next line
        // throws a NullPointerException.
        textBean = (TemplateTextBean) getIntent().getSerializableExtra("textBean");
        modid = textBean.getModel_id();

        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.main()】" + "【modid=" + modid + "】");

        // This progress dialog is closed by the details-reply case of onEventMainThread, on
        // success and on failure alike.
        DialogUtil.showProgressDialog(this, getString(R.string.load), getString(R.string.loading));//弹出进度条
        // The request runs asynchronously, and its result comes back as an APIMessage instead of a
        // return value.
        HttpDataModel.getInstance(this).getTemplateItemsContent(modid);

        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.main()】" + "【 End】");
    }

    @Click(R.id.aotShard)
    void clickShareTemplate() {
        shared();
    }

    @Click(R.id.aotBack)
    void clickBcak() {
        if (isdown) {//如果有过下载,关闭模版详情时内容更新
            // Posted just before finish() so that subscribers get the latest download count from
            // the server; nothing is posted if no download succeeded on this screen.
            EventBusUtil.getInstance().post(new ViewMessage(ViewEventConster.VIEWEVENT_TEMPDOWN, downcount));
        }
        finish();
    }

    @Click(R.id.downTemp)
    void clickDown() {
        // The download stores the loaded details, so it is offered only once they have arrived.
        if (titlebean != null) {
            dowmloadDialog();
        }
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event) {
            case 40971:
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // This case carries a single MissionDedailsBean; it is saved through the
                        // presenter, and the alarms are then set again from the application
                        // context.
                        MissionDedailsBean missions = (MissionDedailsBean) apiMessage.data;
                        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.上传模版事件回调】" + "【missions=" + missions + "】");
                        presenter.addMissionToDB(missions);
                        MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());//开启闹铃
                    }
                } else {
                    ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 41003:
                LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.模版详情()】" + "【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {
                    LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.success()】" + "【 Start】");
                    if (apiMessage.data != null) {
                        // The details reply fills titlebean and the item list, which the download
                        // and apply cases later reuse; a new adapter is built for each reply.
                        titlebean = (TemplateTitle) apiMessage.data;
                        maotTitle.setText(titlebean.getName());
                        aotdesc.setText(titlebean.getDesc());
                        mTempLateBeans = titlebean.getItems();
                        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.模版详情()】" + "【titlebean=" + titlebean + ",mTempLateBeans=" + mTempLateBeans + "】");
                        tempAdaper = new OffLineTemplateDetailsAdapter(this, mTempLateBeans);
                        // Pull-to-refresh is turned off; the list is filled only from this reply.
                        maotList.setPullRefreshEnable(false);
                        maotList.setAdapter(tempAdaper);

                        // Runs after the list is shown, so that a template already stored locally
                        // reveals the use button at once.
                        checkTempDown();
                    }
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 41004://使用模版
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        CheckList checkList = (CheckList) apiMessage.data;
                        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.使用模版回调】" + "【apiMessage.data=" + apiMessage.data + "】");
                        new MissionDao(this);
                        String task_id = checkList.getTask_id();
                        SharedXmlUtil sharedXm = new SharedXmlUtil(this);
                        // The local user id comes from shared preferences, with null as the
                        // default when it is missing.
                        String buid = sharedXm.read("userId", null);
                        String user_id = checkList.getCreate_id();

                        LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.使用模版回调()】" + "【start_time=" + start_time + "】");
                        // Any type other than "S" places items relative to the user-chosen
                        // start_time; type "S" uses the absolute time stored in each item.
                        if (!titlebean.getType().equals("S")) {
                            checkList.setStarttime(start_time);//设置点检表开始结束时间
                            checkList.setEndtime(start_time);
                            for (int i = 0; i < mTempLateBeans.size(); i++) {
                                MissionDedailsBean mbean = new MissionDedailsBean();
                                mbean.setUser_id(user_id);
                                mbean.setTask_id(task_id);
                                mbean.setBuid(buid);
                                mbean.setNotifyType(remindType + "");//闹钟提醒类型

                                // Example: if start_time is day D at 08:30:00 and days is "3",
                                // stringtime becomes day D+3 at 08:30:00. The value is parsed with
                                // Integer.parseInt, so a non-numeric days value throws
                                // NumberFormatException.
                                int days = Integer.parseInt(mTempLateBeans.get(i).getDays());
                                String stringtime = AbDateUtil.getStringByOffset(start_time, "yyyy-MM-dd HH:mm:ss", Calendar.DAY_OF_MONTH, days);
                                LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.onEventMainThread()】" + "【stringtime=" + stringtime + "】");
                                // Alarm, start and end are all set to the same millisecond value,
                                // so each mission is a single point in time.
                                long time = CalendarUtil.getMillion(stringtime);//获得闹钟时间
                                mbean.setAlarmTime(time);//设置闹铃
                                mbean.setStartTime(time);//开始时间
                                mbean.setEndTime(time);//结束时间

                                mbean.setAlarmString(stringtime);
                                mbean.setName(mTempLateBeans.get(i).getTitle());//事件名字
                                mbean.setDesc(mTempLateBeans.get(i).getContent());//事件描述
                                // Every mission created here starts as not uploaded (0) and
                                // enabled (1).
                                mbean.setIsUpload(0);
                                mbean.setEnabled(1);//开启状态

                                MissionPresenter.getInstance(mContext).makeMission(mbean);//保存事件

                                LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.可手动设置时间】" + "【mbean=" + mbean + "】");
                            }
                        } else {
                            for (int i = 0; i < mTempLateBeans.size(); i++) {
                                // Type "S" converts the item's own time string, and the unchanged
                                // string is kept as the alarm text.
                                long time = CalendarUtil.getMillion(mTempLateBeans.get(i).getTime());
                                MissionDedailsBean mbean = new MissionDedailsBean();
                                mbean.setUser_id(user_id);
                                mbean.setTask_id(task_id);
                                mbean.setBuid(buid);
                                mbean.setNotifyType(remindType + "");//闹钟提醒类型
                                mbean.setAlarmTime(time);//设置闹铃

                                mbean.setStartTime(time);//开始时间
                                mbean.setEndTime(time);//结束时间

                                mbean.setAlarmString(mTempLateBeans.get(i).getTime());
                                mbean.setName(mTempLateBeans.get(i).getTitle());//事件名字
                                mbean.setDesc(mTempLateBeans.get(i).getContent());//事件描述
                                mbean.setIsUpload(0);
                                mbean.setEnabled(1);//开启状态
                                MissionPresenter.getInstance(mContext).makeMission(mbean);//保存事件
                                LogUtil.i(debug, TAG, "【OffLineTemplateDetailsAct.不可手动设置时间】" + "【mbean=" + mbean + "】");
                            }
                        }
                        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.onEventMainThread()】" + "【checkList=" + checkList + "】");
                        // The checklist is stored only after all of its missions are made, and the
                        // alarms are reset once after both.
                        LocalDataModel.getInstance(mContext).addCheckList(checkList);

                        MissionPresenter.getInstance(getApplicationContext()).setAlart(getApplicationContext());//开启闹铃

                        ToastUtil.show(mContext, "模版应用成功！", Toast.LENGTH_SHORT);

                    }
                } else {
                    ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                }
                DialogUtil.dismissProgressDialog();
                break;
            case 41005://模版下载
                LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.下载模版()】" + "【apiMessage.data=" + apiMessage.data + "】");

                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The payload is cast to String and kept for the ViewMessage that
                        // clickBcak posts.
                        downcount = (String) apiMessage.data;
                        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.下载量()】" + "【downcount=" + downcount + "】");
                        isdown = true;
                        TemplateTextBeanDao tdao = new TemplateTextBeanDao(this);
                        // Each of the three tables first drops its rows for this model id and then
                        // inserts fresh ones, so a repeated download replaces rows instead of
                        // adding duplicates; the counts are only logged.
                        long delete = tdao.imDelete("model_id=?", new String[]{
                                modid});
                        long insert = tdao.imInsert(textBean);
                        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.下载存入数据库()】" + "【delete=" + delete + ",insert=" + insert + "】");

                        TemplateTitleDao titleDao = new TemplateTitleDao(this);
                        titleDao.imDelete("model_id=?", new String[]{
                                modid});
                        titleDao.imInsert(titlebean);

                        TemplateBeanDao beanDao = new TemplateBeanDao(this);
                        beanDao.imDelete("model_id=?", new String[]{
                                modid});
                        beanDao.imInsertList(mTempLateBeans);

                        ToastUtil.shortShow(OnLineTemplateDetailsAct.this, apiMessage.description);
                        // The use button appears once the template is stored locally.
                        useButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.shortShow(OnLineTemplateDetailsAct.this, apiMessage.description);
                }

                DialogUtil.dismissProgressDialog();
                break;
            case 41033:
                // This case only shows the server's description in a long toast.
                ToastUtil.longShow(mContext, apiMessage.description);
                DialogUtil.dismissProgressDialog();
                break;
        }
    }


    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void refreshUI() {

    }

    public void dowmloadDialog() {
        // The content view is set on the window after show(), and the buttons are looked up from
        // that layout; setCancelable(false) means only the two buttons close the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_download_templatedetails);
        Button ddt_Cancel = (Button) window
                .findViewById(R.id.ddt_Cancel);
        Button ddt_delete = (Button) window
                .findViewById(R.id.ddt_delete);

        ddt_Cancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }

        });
        ddt_delete.setOnClickListener(new View.OnClickListener() {//下载
            @Override
            public void onClick(View arg0) {
                // The progress dialog opens before the request and is closed by the download reply
                // case.
                DialogUtil.showProgressDialog(OnLineTemplateDetailsAct.this, "模版下载", "下载中，请稍后....");
                HttpDataModel.getInstance(OnLineTemplateDetailsAct.this).getTemplateDownLoad(modid, cmd);
                dialog.dismiss();
            }


        });
    }


    public void shared() {
        // Both share choices pass SHARETEMPLATE=true and SHAREMODID=modid; they differ only in the
        // target activity.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_missiondetails, null);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.setView(view);
        mAlertDialog.show();
        Window window = mAlertDialog.getWindow();
        // The window content replaces the view given to setView, so the buttons are found through
        // the window.
        window.setContentView(R.layout.dialog_share_missiondetails);
        RelativeLayout btnquanzi = (RelativeLayout) window.findViewById(R.id.quanzi);
        RelativeLayout btnFriends = (RelativeLayout) window.findViewById(R.id.find);
        btnFriends.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AbInnerUtil.parse(SelectMissionContactsActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                intent.putExtra("SHAREMODID", modid);
                mContext.startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
        btnquanzi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AbInnerUtil.parse(SelectMissionCircleActivity.class));
                intent.putExtra("SHARETEMPLATE", true);
                intent.putExtra("SHAREMODID", modid);
                mContext.startActivity(intent);
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Checks whether this model id already exists in the local TemplateTextBean table. A count
     * above zero shows the use button and relabels the download control; a count of zero leaves
     * both views as the layout sets them.
     */
    private void checkTempDown() {
        TemplateTextBeanDao tdao = new TemplateTextBeanDao(this);
        int count = tdao.imQueryCount("model_id=? ", new String[]{
                modid});
        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.是否已有此模版()】" + "【count=" + count + "】");
        if (count > 0) {
            useButton.setVisibility(View.VISIBLE);
            downTemp.setText("重下");
        }
    }


    //模版应用
    protected void useTemplate() {
        // The network check comes first, because confirming the dialog sends a request.
        if (NetUtil.isConnect(mContext)) {
            selectTemplateParame();
        } else {
            ToastUtil.show(mContext, getString(R.string.whithout_networkerror), Toast.LENGTH_SHORT);
        }
    }

    public void selectTemplateParame() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                mContext);
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.dialoguse_template2);
        betStartTime = (EditText) window.findViewById(R.id.templateStartTime);
        templateStartDay = (EditText) window.findViewById(R.id.templateStartDay);
        final BorderTextView betRemindType = (BorderTextView) window.findViewById(R.id.templateType);

        TextView tvTime = (TextView) window.findViewById(R.id.templateTvTime);
        TextView starDay = (TextView) window.findViewById(R.id.starDay);
        Button btnDetermine = (Button) window.findViewById(R.id.button1);
        Button btnCancel = (Button) window.findViewById(R.id.button2);
        // Resetting both the label and remindType to the first option keeps them in step each time
        // the dialog opens.
        betRemindType.setText(sch_type[0]);
        remindType = 0;

        // Type "S" hides all time inputs; type "D" shows the stored stext as the start-day label
        // and opens a time picker on the start-time field. Any other type takes neither branch, so
        // its fields stay visible with no time-picker listener.
        if (titlebean.getType().equals("S")) {
            //设置时间不可见
            tvTime.setVisibility(View.GONE);
            betStartTime.setVisibility(View.GONE);
            templateStartDay.setVisibility(View.GONE);
            starDay.setVisibility(View.GONE);
            start_time = "0";
        } else if (titlebean.getType().equals("D")) {
            String str = textBean.getStext();
            if (str != null)
                starDay.setText(str);
            if (StringUtils.isEmpty(cycle_type)) {
            }
            betStartTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct. 选择开始时间()】" + "【 Start】");
                    TimePickDialogUtil tpd = new TimePickDialogUtil(OnLineTemplateDetailsAct.this, betStartTime.getText().toString().trim());
                    tpd.timePicKDialog(betStartTime);
                    if (StringUtils.isEmpty(start_time)) {
                        ToastUtil.shortShow(mContext, "请选择闹铃时间。");
                    }
                }
            });
        }

        // The day picker is attached for every type, including "S", where its field is hidden.
        templateStartDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct. 选择开始时间()】" + "【 Start】");
                DayPickDialogUtil tpd = new DayPickDialogUtil(OnLineTemplateDetailsAct.this, templateStartDay.getText().toString().trim());
                tpd.datePicKDialog(templateStartDay);
            }
        });

        betRemindType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectRemindType(betRemindType);
                ToastUtil.shortShow(OnLineTemplateDetailsAct.this, "提醒选择");

            }
        });

        btnDetermine.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Example: day field "D" and time field "08:30" give "D 08:30:00", the format the
                // apply reply offsets by days. This line also overwrites the "0" that type "S"
                // set.
                start_time = templateStartDay.getText().toString().trim() + " " + betStartTime.getText().toString().trim() + ":00";
                long startTime = CalendarUtil.getMillion(start_time);
                long systemTime = System.currentTimeMillis();
                LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.闹铃时间】" + "【start_time=" + start_time + "】");
                //判断闹铃时间是否小于系统当前时间
                if (titlebean.getType().equals("S") || startTime >= systemTime) {
                    DialogUtil.showProgressDialog(OnLineTemplateDetailsAct.this, "模版应用", "正在应用，请稍候....");
                    String name = titlebean.getName();
                    String desc = titlebean.getDesc();
                    LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.使用模版】" + "【name=" + name + ",desc=" + desc + "】");

                    // The request sends only the name and the description; the apply reply then
                    // builds missions from the start_time and remindType saved on this screen.
                    HttpDataModel.getInstance(mContext).useTemplate(name, desc);
                    dialog.dismiss();
                } else {
                    ToastUtil.shortShow(mContext, "闹铃时间不能小于当前时间！");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 设置重复次数的选择
     */
    protected void selectRemindRepate(final BorderTextView betRepateNum) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle("重复次数")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setItems(sch_repate, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked position is stored in remindNum and also used to show the
                        // matching label.
                        remindNum = which;
                        betRepateNum.setText(sch_repate[remindNum]);
                    }
                }).create();
        mDialog.show();
    }

    /**
     * 设置提醒的选择
     */
    protected void selectRemindType(final BorderTextView betRemindType) {
        AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle("提醒方式")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setItems(sch_type, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked position becomes remindType, which the apply reply turns into
                        // each mission's notify type.
                        remindType = which;
                        betRemindType.setText(sch_type[remindType]);
                        LogUtil.i(debug, TAG, "【OnLineTemplateDetailsAct.selectRemindType(...).new 】" + "【remindType=" + remindType + "】");
                    }
                }).create();
        mDialog.show();
    }

}
