/*
 * Shows the installed version and runs an update check on demand. A tap on the check-update row
 * opens a progress dialog and asks HttpDataModel for update info. The reply comes back later as an
 * APIMessage in onEventMainThread. When that reply carries data, the handler first stores the
 * download URL and description in fields and then builds the confirm dialog from them. Confirming
 * the dialog hands the URL to AbUpdateAppUtil.
 */
package com.elladex.calender.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.elladex.base.ActBase;
import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.utils.AbSysUtil;
import com.elladex.base.utils.DialogUtil;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.update.AbUpdateAppUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_about)
public class AboutActivity extends ActBase {

    private static final boolean debug = true;
    private static final String TAG = AboutActivity.class.getSimpleName();

    @ViewById(R.id.aboutVersionName)
    TextView tvVersionName;
    @ViewById(R.id.aboutIntorduce)
    TextView tvIntroduce;
    private String updateDes;
    private String updateUrl;


    @Click(R.id.llAbout_check_update)
    void updateApp() {
        // The dialog stays open until onEventMainThread dismisses it, which happens on every reply
        // this screen receives.
        DialogUtil.showProgressDialog(mContext, getString(R.string.app_check_update), "检查中...");
        HttpDataModel.getInstance(mContext).checkUpdate();
    }

    @AfterViews
    void main() {
        showVersionInfo();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 显示版本信息
     */
    public void showVersionInfo() {
        String vName = AbSysUtil.getVersionName(mContext);
        String vCode = AbSysUtil.getVersionCode(mContext);
        // For example, a version name of 1.2 and a code of 12 read as 当前版本：1.2 - 12.
        tvVersionName.setText("当前版本：" + vName + " - " + vCode);
    }

    @Override
    public void setSubClassContext() {

    }

    /**
     * Reads updateDes and updateUrl, so it must only run after a reply has set both. The
     * description is joined straight onto the question with no separator between them.
     */
    public void updateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(updateDes + "是否立即更新？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                System.out.println("calender updateUrl =======>" + updateUrl);

                // The click listener runs on the main thread, so the Handler built here is bound
                // to the main looper. A new one is made for each confirmation.
                AbUpdateAppUtil.updateApp(mContext, new Handler(), updateUrl);
            }
        });
        // With a null listener the button only dismisses the dialog, and no download starts.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }


    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        LogUtil.i(debug, TAG, "【AboutActivity.onEventMainThread()】【apiMessage=" + apiMessage + "】");
        // A failed reply shows its description, whatever its event code.
        if (apiMessage.success) {
            switch (apiMessage.event) {
                case 41009:
                    if (apiMessage.data != null) {
                        // The payload must be a JsonObject that holds both url and description.
                        // Any other type fails at this cast.
                        JsonObject object = (JsonObject) apiMessage.data;
                        JsonElement urlElement = object.get("url");
                        updateUrl = urlElement.getAsString();
                        JsonElement descriptionElement = object.get("description");
                        updateDes = descriptionElement.getAsString();
                        updateDialog();
                        DialogUtil.dismissProgressDialog();
                        LogUtil.i(debug, TAG, "【AboutActivity.onEventMainThread()】【object=" + object + "】");
                    } else {
                        ToastUtil.shortShow(mContext, apiMessage.description);
                        DialogUtil.dismissProgressDialog();
                    }
                    break;
            }

        } else {
            ToastUtil.shortShow(mContext, apiMessage.description);
        }
        // This runs after the switch, so the progress dialog closes for every message, including
        // event codes this screen does not handle.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void refreshUI() {

    }
}
