/*
 * Form for creating a circle (group) from a name, a description and a list of members. mContacts
 * is shared state. It is created in setContacts, handed to the adapter as the very same object,
 * and grown by ViewMessage events that deliver picked contacts. It is read by addCircles, which
 * joins the members' user ids into a comma-separated string and sends it to
 * HttpDataModel.addCircle along with the name and description. The server reply comes back in
 * onEventMainThread. On success it posts a circle-refresh ViewMessage and closes the screen. main
 * must run before any event arrives, because the handlers use mContacts and mAdapter.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.model.consts.KeysConster;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.controller.adapter.ContactsSelectAdapter;
import com.elladex.calender.db.bean.Circle;
import com.elladex.calender.db.bean.UserInfo;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加群组
 */
@EActivity(R.layout.activity_add_circle)
public class AddCircleActivity extends ActBase {

    private static final boolean debug = true;
    private static final String TAG = AddCircleActivity.class.getSimpleName();

    @ViewById(R.id.aAddCircleName)
    EditText etAddCircleName;

    @ViewById(R.id.aAddCircleDescription)
    EditText etAddCircleDescription;

    @ViewById(R.id.aAddCircleLv)
    ListView mListView;

    @ViewById(R.id.tvContactsCount)
    TextView tvCount;

    @ViewById(R.id.aaCircleAdd)
    Button btnAdd;

    /**
     * Picked contacts reach this screen as ViewMessage events handled below.
     * onActivityResultCallback is empty and reads nothing for this request code.
     */
    private int REQUESTCODE = 1;
    ContactsSelectAdapter mAdapter;
    List<UserInfo> mContacts;

    @Click(R.id.aaCircleAdd)
    void addCircle() {
        boolean connect = NetUtil.isConnect(mContext);
        if (connect) {
            // Both fields need at least one character. That character is not trimmed, so a single
            // space is enough to pass.
            if (etAddCircleName.getText().length() >= 1 && etAddCircleDescription.getText().length() >= 1) {
                addCircles();
                etAddCircleName.setText(etAddCircleName.getText());
                etAddCircleDescription.setText(etAddCircleDescription.getText());
            } else {
                ToastUtil.show(mContext, "名称或描述为空", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(mContext, "未联网，不能新建！", Toast.LENGTH_SHORT);

        }

    }

    @Click(R.id.btnContactsSelect)
    void clickContacts() {

        openActForResult(SelectCircleContactsActivity.class, REQUESTCODE, true);
    }

    @Click(R.id.aaCircleBack)
    void clickBack() {

        AddCircleActivity.this.finish();
    }

    @AfterViews
    void main() {
        // Logs a count event for this screen with Baidu statistics before the list is set up.
        BaiduStatUtil.onEventCount(this, "Add_Circle_Activity-添加群组界面");
        Intent intent = getIntent();
        intent.getStringExtra("circldetails");
        setContacts();
    }

    private SharedXmlUtil sharedXmlUtil;

    private void setContacts() {
        // The nickname, phone and id are read from shared preferences into a UserInfo, but that
        // object is never put into mContacts.
        sharedXmlUtil = new SharedXmlUtil(mContext);
        String nick = sharedXmlUtil.read(KeysConster.usernick, null);
        String phone = sharedXmlUtil.read(KeysConster.userphone, null);
        String uId = sharedXmlUtil.read("userId", null);
        mContacts = new ArrayList<UserInfo>();
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(nick);
        userInfo.setMobile(phone);
        userInfo.setUser_id(uId);

        // mContacts is still empty at this point, so the label first reads 群组成员0人.
        tvCount.setText("群组成员" + mContacts.size() + "人");

        LogUtil.i(debug, TAG, "【AddCircleActivity.setContacts()】【mContacts=" + mContacts + "】");
        // The adapter holds this same list object, so later add and addAll calls on mContacts
        // appear after notifyDataSetChanged.
        mAdapter = new ContactsSelectAdapter(mContext, mContacts);
        mListView.setAdapter(mAdapter);
    }


    /**
     * 添加群组
     */
    private void addCircles() {
        String circleName = etAddCircleName.getText().toString();
        String circleDes = etAddCircleDescription.getText().toString();

        // uids stays null when there are no members. Otherwise each id is followed by a comma and
        // the last comma is cut off, so ids 7 and 9 become the string 7,9.
        String uids = null;
        StringBuilder sb = new StringBuilder();
        LogUtil.i(debug, TAG, "【AddCircleActivity.addCircles()】【mContacts.to=" + mContacts.toString() + "】");
        for (int i = 0; i < mContacts.size(); i++) {
            UserInfo contactsBean = mContacts.get(i);
            sb.append(contactsBean.getUser_id()).append(",");
        }
        if (sb.length() >= 1) {
            sb.deleteCharAt(sb.length() - 1);
            uids = sb.toString();
        }

        HttpDataModel.getInstance(mContext).addCircle(circleName, circleDes, uids);

    }

    private Circle circleInfo;

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 40980:
                    //添加群组
                    if (apiMessage.data != null) {
                        Circle circle = (Circle) apiMessage.data;
                        // The refresh event is posted before finish so that listening screens
                        // reload. The returned Circle is only logged.
                        EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_REFRESH_CIRCLE, null));
                        finish();
                        LogUtil.i(debug, TAG, "【AddCircleActivity.onEventMainThread()】【circle=" + circle + "】");
                    }
                    break;
            }
        } else {
            ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
        }
        // This runs for every reply, whether the event was handled or not.
        DialogUtil.dismissProgressDialog();
    }


    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event) {
            case ViewEventConster.VIEWEVENT_ADD_CIRCLE_CONTACTS:
                if (viewMessage.data != null) {
                    // These picks are appended without any duplicate check, and usid keeps a
                    // trailing comma. For example, ids 7 and 9 give 7,9, with a comma after the 9.
                    List<UserInfo> infos = (List<UserInfo>) viewMessage.data;
                    String usid = "";
                    for (int i = 0; i < infos.size(); i++) {
                        mContacts.add(infos.get(i));

                        usid += infos.get(i).getUser_id() + ",";
                    }
                    LogUtil.i(debug, TAG, "【AddCircleActivity.onEventMainThread()】【usid=" + usid + "】");
                    // No circle exists on this screen yet; the contacts go with it when it is made.
                    if (circleInfo != null) {
                        HttpDataModel.getInstance(this).addCircleMember(circleInfo.circle_id, usid);
                    }
                }
                break;
            case ViewEventConster.VIEWEVENT_EDITGROUP:
                // data must be a non-null List of UserInfo. A null value fails at the size or
                // addAll call below.
                List<UserInfo> picked = (List<UserInfo>) viewMessage.data;
                LogUtil.i(debug, TAG, "【AddCircleActivity.过滤前()】【picked=" + picked + "】");

                // Each existing member removes at most one match, and the loop breaks right after
                // remove(j), so indexes never shift under it. Duplicates inside the picked list
                // itself are kept. picked is the posted list, so this filtering changes the
                // sender's list too.
                for (int i = 0; i < mContacts.size(); i++) {
                    for (int j = 0; j < picked.size(); j++) {
                        // Ids are compared ignoring case. Every member in mContacts needs a
                        // non-null user id for this call to work.
                        if (mContacts.get(i).getUser_id().equalsIgnoreCase(picked.get(j).getUser_id())) {
                            picked.remove(j);
                            break;
                        }
                    }
                }
                LogUtil.i(debug, TAG, "【AddCircleActivity.过滤后()】【picked=" + picked + "】");
                // For example, with mContacts holding id 7 and picks of 7 and 9, the filter leaves
                // only 9. The list then holds 7 and 9, and the label reads 群组成员2人.
                mContacts.addAll(picked);
                tvCount.setText("群组成员" + mContacts.size() + "人");
                mAdapter.notifyDataSetChanged();
                break;
            case ViewEventConster.VIEWEVENT_EDITDELETEGROUP:
                //更新删除后
                tvCount.setText("群组成员" + mContacts.size() + "人");
                break;
        }
    }


    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {

    }
}
