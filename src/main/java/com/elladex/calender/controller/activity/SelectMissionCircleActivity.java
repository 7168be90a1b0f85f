/*
 * Lets the user tick circles, then either shares a template, a task or an event with every member
 * of the ticked circles, or hands the members' ids and the circle names back to the caller. main
 * reads the share mode from the launching Intent and asks HttpDataModel for the circle list.
 * onEventMainThread fills the list when that reply arrives, and handles each share reply by
 * storing share bindings locally, showing the reply's description and finishing. selectContact
 * builds usid from the members, and the reply handlers read that same field, so it holds the ids
 * from the last confirm until the reply is handled.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.CircleSelectAdapter;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.MissionDedailsBean;
import com.elladex.calender.db.bean.ShareBinds;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.db.dao.MissionDao;
import com.elladex.calender.db.dao.ShareBindsDao;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Screen for picking circles. The checked circles' members receive a shared template, task or
 * event, or the members and circle names are handed back as the activity result.
 */
@EActivity(R.layout.activity_circle_select)
public class SelectMissionCircleActivity extends ActBase {
    /**
     * Passed as the first argument to each LogUtil.i call in this class.
     */
    private static final boolean debug = true;
    private static final String TAG = SelectMissionCircleActivity.class.getSimpleName();
    /**
     * 圈子的集合
     */
    private List<Circle> mCircles;
    /**
     * 控制是否为分享任务
     */
    private boolean shareTask = false;
    /**
     * User ids of all members of the ticked circles, each followed by a comma, e.g. two members
     * give "u1,u2,". Rebuilt on every confirm and read again by the share-reply handlers to record
     * who received the share.
     */
    String usid = "";

    /**
     * 控制是否为分享模板
     */
    private boolean shareTemplate;


    /**
     * Rebuilt on every confirm. sbId only tells whether any circle is ticked; sbName supplies the
     * returned circle names.
     */
    StringBuilder sbId, sbName;
    @ViewById(R.id.aCircleSelectLv)
    ListView mListView;
    @ViewById(R.id.no_selectCirl)
    TextView no_selectCirl;
    CircleSelectAdapter mAdapter;

    /**
     * 获取Intent传递过来的模板Id,用于分享模板
     */
    private String shareModId;
    /**
     * Task being shared, used only in task-share mode: its task id is sent and later used to look
     * up the task's local events.
     */
    private CheckList clist;
    /**
     * Event being shared; when non-null it selects event sharing, but only if neither template nor
     * task sharing is set.
     */
    private MissionDedailsBean mbean;

    @Click(value = R.id.a_topbar_back)
    void clickBack() {
        finish();
    }


    /**
     * Confirm handler. Collects every ticked circle and its members, then takes one outcome in
     * fixed priority: template share, task share, event share, otherwise return a result. The
     * share branches only start a request; the dialog closes and the screen finishes when the
     * matching reply reaches onEventMainThread.
     */
    @Click(R.id.a_topbar_tv_right)
    void selectContact() {
        sbName = new StringBuilder();
        sbId = new StringBuilder();
        // Reset so a second confirm does not append to ids left from an earlier one.
        usid = "";
        List<Circle> circles = new ArrayList<>();
        // The null check lets confirm be tapped before the circle list arrives; nothing is ticked
        // then, so the toast below shows.
        for (int i = 0; mCircles != null && i < mCircles.size(); i++) {
            Circle circle = mCircles.get(i);
            if (circle.isChecked()) {
                sbId.append(circle.getCircle_id()).append(",");
                sbName.append(circle.getName()).append(",");
                circles.add(circle);
                //接受被勾选的联系人信息
                List<UserInfo> checkedUser = circle.getContacts();
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.确定】【checkedUser=" + checkedUser + "】");

                //拼接圈子内联系人的userID
                if (checkedUser != null) {
                    LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.if】【 Start】");
                    for (int j = 0; j < checkedUser.size(); j++) {
                        LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.for】【 Start】");
                        // A user who belongs to two ticked circles is appended twice, e.g. circles
                        // {a,b} and {b} give "a,b,b,".
                        usid += checkedUser.get(j).getUser_id() + ",";

                    }
                }

            }
        }
        // Tested on circle ids, not on usid, so ticked circles with no members still pass and send
        // an empty id list.
        if (sbId.length() < 1) {
            ToastUtil.show(mContext, "未选择任何圈子。", Toast.LENGTH_SHORT);
        } else {
            if (shareTemplate) {
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.分享模版】【shareModId=" + shareModId + ",usid=" + usid + "】");
                DialogUtil.showProgressDialog(SelectMissionCircleActivity.this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareTemplate(shareModId, usid);


            } else if (shareTask) {
                String taskid = clist.getTask_id();
                LogUtil.i(debug, TAG, "【SelectMissionContactsActivity.分享任务()】【taskid=" + taskid + ",usid=" + usid + "】");
                DialogUtil.showProgressDialog(SelectMissionCircleActivity.this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareTask(taskid, usid);
            } else if (mbean != null) {
                String even_id = mbean.getEvent_id();
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.事件分享()】【even_id=" + even_id + ",usid=" + usid + "】");
                DialogUtil.showProgressDialog(SelectMissionCircleActivity.this, "分享", "分享中，请稍后....");
                HttpDataModel.getInstance(mContext).shareMission(even_id, usid);

            } else {
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.selectContact()】【circles.size()=" + circles.size() + "】");
                // The caller gets, as the activity result, the members' ids (share-event takes
                // user ids) and the circles' names.
                setResult(RESULT_OK, new Intent().putExtra("circldId", usid).putExtra("circleName", sbName.substring(0, sbName.length() - 1)));
                finish();
            }

        }
    }


    @Override
    public void setSubClassContext() {
        mContext = this;
    }


    /**
     * Runs after the views are bound. The progress dialog opened here stays up until the
     * circle-list reply is handled.
     */
    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(SelectMissionCircleActivity.this, "SelectMission_Circle_Activity-添加圈子界面");
        Intent intent = getIntent();
        // Missing extras leave both flags false and both objects null, which sends selectContact
        // to the return-result branch.
        shareTask = intent.getBooleanExtra("SHARETASK", false);
        clist = (CheckList) intent.getSerializableExtra("CLIST");
        shareTemplate = intent.getBooleanExtra("SHARETEMPLATE", false);
        shareModId = intent.getStringExtra("SHAREMODID");
        mbean = (MissionDedailsBean) intent.getSerializableExtra("MISSIONDEDAILSBEAN");

        DialogUtil.showProgressDialog(this, null, R.string.loading);
        HttpDataModel.getInstance(this).getCircle();
    }



    /**
     * Receives HttpDataModel replies on the main thread, told apart by event code. Each share case
     * closes the dialog, toasts the reply's description and finishes even when success is false;
     * bindings are stored only on success.
     */
    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event) {
            case 40990:
                // With no data the earlier list and adapter stay as they were; setNoCirl then
                // shows the hint if nothing was ever loaded.
                if (apiMessage.data != null) {
                    mCircles = (List<Circle>) apiMessage.data;
                    LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.onEventMainThread()】【mCircles=" + mCircles + "】");
                    mAdapter = new CircleSelectAdapter(mContext, mCircles);
                    mListView.setAdapter(mAdapter);
                }
                //判断是否有圈子，无圈子则显示TextView
                setNoCirl();
                DialogUtil.dismissProgressDialog();
                break;

            case 40974:
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.圈子.分享事件()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {

                    // One binding row records that this event, owned by mbean's user, was shared
                    // with the ids in usid.
                    ShareBinds sharebean = new ShareBinds();
                    sharebean.setUids(usid);
                    sharebean.setEvent_id(mbean.getEvent_id());
                    sharebean.setBuid(mbean.getUser_id());
                    ShareBindsDao sdao = new ShareBindsDao(this);
                    sdao.imInsert(sharebean);


                }
                DialogUtil.dismissProgressDialog();
                ToastUtil.shortShow(SelectMissionCircleActivity.this, apiMessage.description);
                finish();
                break;

            case 40976:
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.圈子.分享任务()】【apiMessage.data=" + apiMessage.data + "】");
                if (apiMessage.success) {
                    ShareBindsDao sdaos = new ShareBindsDao(this);

                    MissionDao mdao = new MissionDao(this);
                    // Each local event of the shared task gets its own binding row with the same
                    // usid, e.g. a task with three events inserts three rows; none are inserted if
                    // the query finds no events.
                    List<MissionDedailsBean> mbeans = mdao.imQueryList("task_id=?", new String[]{clist.getTask_id()});

                    if (mbeans != null && mbeans.size() > 0) {

                        for (int i = 0; i < mbeans.size(); i++) {
                            ShareBinds sharebean = new ShareBinds();
                            sharebean.setUids(usid);
                            sharebean.setEvent_id(mbeans.get(i).getEvent_id());
                            sharebean.setBuid(mbeans.get(i).getUser_id());
                            sdaos.imInsert(sharebean);
                        }
                    }

                }
                DialogUtil.dismissProgressDialog();
                ToastUtil.shortShow(SelectMissionCircleActivity.this, apiMessage.description);
                finish();
                break;


            // Template shares store no local binding; this reply only closes the dialog and the
            // screen.
            case 41033:
                LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.圈子.分享模版回调()】【 Start】");
                ToastUtil.shortShow(SelectMissionCircleActivity.this, apiMessage.description);
                DialogUtil.dismissProgressDialog();
                finish();
                break;
        }

    }



    //判断是否有圈子，无圈子则显示TextView
    private void setNoCirl() {
        // A null list, as before any circle data has arrived, counts as empty, so the hint shows.
        LogUtil.i(debug, TAG, "【SelectMissionCircleActivity.setNoCirl()】【mCircles=" + mCircles + "】");
        if (mCircles == null || mCircles.size() == 0) {
            no_selectCirl.setVisibility(View.VISIBLE);
        } else {
            no_selectCirl.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshUI() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }


}
