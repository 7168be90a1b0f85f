/*
 * Recovers a password by email. Local checks guard each request, and the replies arrive as
 * APIMessage events: 41023 after a code request and 41019 after a reset. A code is first requested
 * for the typed address. The account, code and a repeated new password are then sent to reset it.
 * A VIEWEVENT_RETRIEVER message carrying an email requests the code again without any checks.
 * Return to login posts VIEWEVENT_LOGIN.
 */
package com.elladex.calender.controller.fragment;

import android.widget.Button;
import android.widget.EditText;

import com.elladex.base.bean.eventbus.APIMessage;
import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.mvp.controller.FragBase;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.LogUtil;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.model.HttpDataModel;
import com.elladex.calender.util.BaiduStatUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 找回密碼頁面
 */
@EFragment(R.layout.act_retrievepassword)
public class RetrievepasswordActFrag extends FragBase implements ViewEventConster {
    private static final boolean debug = true;
    private static final String TAG = "RetrievepasswordActFrag";

    @ViewById(R.id.areusername)
    EditText mUsername;
    @ViewById(R.id.newpassword)
    EditText newpassword;
    @ViewById(R.id.newpasswordto)
    EditText newpasswordto;
    @ViewById(R.id.arauthcode)
    EditText mArauthcode;
    @ViewById(R.id.arauth_button)
    Button mGetCode;
    private String[] items;
    /**
     * The trimmed account text from the latest code-button tap. It is set before validation, so it
     * may hold an empty or invalid entry.
     */
    private String emailName;

    /**
     * 初始化
     */
    @AfterViews
    void main() {
        BaiduStatUtil.onEventCount(getActivity(),"Retrieve_password_ActFrag-找回密码界面");
        items = getResources().getStringArray(R.array.registerAnswer);
    }

    /**
     * 点击获取邮箱验证码时触发的事件
     */
    @Click(R.id.arauth_button)
    void clickGetCode(){
        //获取邮箱验证码
        emailName = mUsername.getText().toString().trim();
        // Emptiness is checked first, then format. For example, "abc" passes the first check and
        // is rejected by checkEmail.
        if(emailName.isEmpty()) {
            ToastUtil.shortShow(getActivity(), R.string.getemailcode_empty);

        }else if(!AbInputRules.checkEmail(emailName)){
            ToastUtil.shortShow(getActivity(),"您输入的邮箱不合法");

        } else {
            ToastUtil.longShow(getActivity(), R.string.getemailcode_send);
            // Sent only after both checks pass. The outcome comes back as event 41023.
            HttpDataModel.getInstance(getActivity()).getEditPasswordEmailCode(emailName);
        }
    }

    /**
     * 点击找回密码
     */
    @Click(R.id.aclearfind)
    void clickFindPassword(){
        //找回密码
        String username = mUsername.getText().toString().trim();
        String code = mArauthcode.getText().toString().trim();
        String newPwd1 = newpassword.getText().toString().trim();
        String newPwd2 = newpasswordto.getText().toString().trim();
        // An empty account stops here, before any of the other checks run.
        if(username.equals("")){
            ToastUtil.shortShow(getActivity(),"帐号不能为空");

        }else{
            // Checks run in order: the code, empty passwords, account format, each password's rule,
            // then a match. Only the first failure is shown.
            if(code.equals("")){
                ToastUtil.longShow(getActivity(),"邮箱验证码为空，请获取邮箱验证码");
            }else if(newPwd1.equals("")||newPwd2.equals("")) {
                ToastUtil.shortShow(getActivity(), "密码不能为空");
            }else if (!AbInputRules.checkEmail(username)) {
                ToastUtil.shortShow(getActivity(), "您输入的邮箱不合法");
            } else if (AbInputRules.notSixOrMoreLettersOrDigits(newPwd1)&&AbInputRules.lacksDigitOrLetter(newPwd1)) {
                ToastUtil.shortShow(getActivity(), "密码请使用数字和字母且至少6位");
            } else if (AbInputRules.notSixOrMoreLettersOrDigits(newPwd2)&&AbInputRules.lacksDigitOrLetter(newPwd2)) {
                ToastUtil.shortShow(getActivity(), "密码请使用数字和字母且至少6位");
            } else if (!newPwd1.equals(newPwd2)) {
                ToastUtil.shortShow(getActivity(), "两次密码不一致");
            } else {
                // newPwd2 is sent. It equals newPwd1 here because the previous branch rejected any
                // mismatch.
                HttpDataModel.getInstance(getActivity()).getRetakePrassword(username, code, newPwd2); //向服务器请求重置密码
            }
        }


    }

    /**
     * 点击返回登录
     */
    @Click(R.id.arreturn_land)
    void clickLogin(){
        //返回登录
        ViewMessage message = new ViewMessage(VIEWEVENT_LOGIN,null);
        post(message);
    }

    @Click(R.id.butmenu)
    void clickMenu(){
        // This screen's menu button only shows the not-logged-in message.
        ToastUtil.shortShow(getActivity(),R.string.nologin);
    }

    @Override
    public void setSubClassContext() {
        mContext = this;
    }

    @Override
    public void onEventMainThread(ViewMessage viewMessage) {
        switch (viewMessage.event){
            case VIEWEVENT_RETRIEVER:
                // The payload must be a String. Any other type throws ClassCastException here.
                final String email = (String)viewMessage.data;
                LogUtil.i(debug, TAG, "【RetrievepasswordActFrag.onEventMainThread()】【email=" + email + "】");
                // Sends the same request as clickGetCode but skips its checks and leaves emailName
                // unchanged.
                HttpDataModel.getInstance(getActivity()).getEditPasswordEmailCode(email);  //重新获取验证码
                break;
            default:break;
        }
    }

    @Override
    public void onEventMainThread(APIMessage apiMessage) {
        switch (apiMessage.event){
            case 41023:
                // A failed code request shows no message.
                if(apiMessage.success){
                    ToastUtil.shortShow(getActivity(),R.string.getemailcode);
                }
                // Runs whether or not the request succeeded. emailName is only set in
                // clickGetCode, so if the resend came through 57354 first it is null and the field
                // keeps what was typed.
                if (emailName != null) {
                    mUsername.setText(emailName);  //重新显示用户名
                }
                break;
            case 41019:
                if (apiMessage.success) {
                    if (apiMessage.data != null) {
                        // The toast joins the data and the description with a colon, so data "x"
                        // and description "y" show "x:y". A success with null data shows nothing.
                        String password = (String) apiMessage.data;
                        ToastUtil.shortShow(getActivity(), password+":"+apiMessage.description);
                    }
                } else {
                    // On failure only the server's description is shown.
                    ToastUtil.shortShow(getActivity(), apiMessage.description);
                }
                break;
        }
    }

    @Override
    public void iniTheme() {

    }
}
