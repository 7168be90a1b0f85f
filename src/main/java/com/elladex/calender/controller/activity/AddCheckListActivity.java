/*
 * Form for creating a checklist from a name and a description. A tap on add checks three things in
 * order before asking HttpDataModel to create it: a network connection, that both fields are
 * filled, and a stored user token. The server's answer is not returned by the call. It arrives
 * later as an APIMessage in onEventMainThread. On success the reply is cached locally, the caller
 * gets RESULT_OK, other screens are told to refresh, and the activity closes. The contact ListView
 * and its item-click handler take no part in this flow.
 */
package com.elladex.calender.controller.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.NetUtil;
import com.elladex.base.utils.SharedXmlUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.CheckList;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.model.LocalDataModel;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_add_checklist)
public class AddCheckListActivity extends ActBase {

    private static final boolean debug = true;
    private static final String TAG = AddCheckListActivity.class.getSimpleName();

    @ViewById(R.id.aac_name)
    EditText mEtName;

    @ViewById(R.id.aac_description)
    EditText mEtDescription;

    @ViewById(R.id.aac_lv)
    ListView mLvContact;

    @Click(R.id.aaBack)
    void clickBack() {
        finish();
    }

    @ItemClick
    public void aac_lv(int position) {

    }

    @Click(R.id.btn_aac_add)
    public void clickAdd() {
        addCheckList();
    }

    /**
     * 添加清单
     */
    private void addCheckList() {
        // Each failed check shows its own toast and returns without sending anything. The network
        // check comes first, so an offline user never sees the empty-field message.
        if (NetUtil.isConnect(mContext)) {
            String checklistName = mEtName.getText().toString();
            String description = mEtDescription.getText().toString();
            // The text is not trimmed, so a name or description made only of spaces passes this
            // check.
            if (!checklistName.equals("") && !description.equals("")) {
                SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(mContext);
                // Only whether a token exists under the userToken key is tested here. The token
                // itself is not passed to addCheckList.
                String token = sharedXmlUtil.read("userToken", null);
                if (token == null) {
                    ToastUtil.show(mContext, "未登录,无法创建。", Toast.LENGTH_SHORT);
                    return;
                }
                // Nothing comes back from this call. The created CheckList is delivered later to
                // onEventMainThread.
                HttpDataModel.getInstance(mContext).addCheckList(checklistName, description);
            } else {
                ToastUtil.show(mContext, "名称或描述为空！", Toast.LENGTH_SHORT);
            }
        } else {
            ToastUtil.show(mContext, "当前无网络,无法添加。", Toast.LENGTH_SHORT);
        }
    }

    @AfterViews
    public void main() {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        if (apiMessage.success) {
            // A successful reply with no data, or with an event code other than the one below, is
            // ignored without a toast.
            if (apiMessage.data != null) {
                switch (apiMessage.event) {
                    // Caches the returned CheckList locally and returns RESULT_OK to the caller.
                    // It then posts VIEWEVENT_UPDATE_CHCECKLIST with no data and closes the screen.
                    case 40970:
                        CheckList checkList = (CheckList) apiMessage.data;
                        LocalDataModel.getInstance(mContext).addCheckList(checkList);

                        LogUtil.i(debug, TAG, "【AddCheckListActivity.onEventMainThread()】【circle=" + checkList
                                + "】");
                        // setResult has to come before finish for the calling screen to receive
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
                        EventBus.getDefault().post(new ViewMessage(ViewEventConster.VIEWEVENT_UPDATE_CHCECKLIST, null));
                        finish();
                        break;
                }
            }
        } else {
            // Every failed reply is shown as a toast, whatever its event code.
            ToastUtil.show(mContext, apiMessage.description, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void refreshUI() {

    }
}
