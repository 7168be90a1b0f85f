/*
 * First registration step: it collects an email account, an email code and a password typed twice,
 * and checks them in a fixed order. The first failed check shows a toast and stops. When every
 * check passes, a RegisterBean is posted with VIEWEVENT_REGISTERVIEW_NEXT. The code button checks
 * only the account and posts it with VIEWEVENT_EMAIL_CODE. The EditText fields are filled in by
 * AndroidAnnotations after inflation, so they are not yet set while the constructor runs.
 */
package com.elladex.calender.view;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elladex.base.bean.eventbus.ViewMessage;
import com.elladex.base.eventbus.utils.EventBusUtil;
import com.elladex.base.model.consts.ViewEventConster;
import com.elladex.base.utils.AbInputRules;
import com.elladex.base.utils.StringUtils;
import com.elladex.base.utils.ToastUtil;
import com.elladex.calender.R;
import com.elladex.calender.db.bean.RegisterBean;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * <pre>
 * 使用说明:注册界面
 * </pre>
 */
@EViewGroup(R.layout.view_register)
public class RegisterView extends RelativeLayout {
    private static final boolean debug = true;

    /**
     * LOG标签: 当前类名
     */
    private static final String TAG = "RegisterView";

    /**
     * @function 帐户
     */
    @ViewById(R.id.arusername)
    EditText mAccount;

    /**
     * @function 密码
     */
    @ViewById(R.id.arpassword)
    EditText mPassword;

    /**
     * @function 密码再次确认
     */
    @ViewById(R.id.arpasswordto)
    EditText mPasswordConfirm;

    /**
     * @function 邮箱验证码
     */
    @ViewById(R.id.auth_name)
    EditText mEmailCode;

    /**
     * @function 获取邮箱验证码
     */
    @ViewById(R.id.authbutton1)
    Button mGetCode;

    @Click(R.id.nextstep)
    void clickNext() {
        // A null result means a check failed and its toast has already been shown, so nothing is
        // posted.
        RegisterBean rb = getRrgisterInfo();
        if (rb != null) {
            EventBusUtil.getInstance().post(
                    new ViewMessage(ViewEventConster.VIEWEVENT_REGISTERVIEW_NEXT, rb));
        }
    }

    /**
     * @param context, 当前的上下文
     * @description 构造方法
     */
    public RegisterView(Context context) {
        super(context);
    }

    /**
     * 校验输入并生成注册信息，校验失败时返回null
     */
    private RegisterBean getRrgisterInfo() {
        String account = mAccount.getText().toString().trim();
        String eamilCode = mEmailCode.getText().toString().trim();
        String uPass = mPassword.getText().toString().trim();
        String uPassCon = mPasswordConfirm.getText().toString().trim();
        RegisterBean rb = new RegisterBean();
        // The confirm field is not checked for emptiness here. An empty confirmation is still
        // rejected by a later branch, because uPass is non-empty by this point and the two must
        // match.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(eamilCode) || StringUtils.isEmpty(uPass)) {
            ToastUtil.shortShow(getContext(), R.string.is_empty);
            rb = null;
        }
        else if (!AbInputRules.checkEmail(account)) {
            ToastUtil.shortShow(getContext(), "您输入的邮箱不合法");
            rb = null;
        } else if (AbInputRules.notSixOrMoreLettersOrDigits(uPass) && AbInputRules.lacksDigitOrLetter(uPass)) {
            ToastUtil.shortShow(getContext(), "密码请使用数字和字母且至少6位");
            rb = null;
        } else if (AbInputRules.notSixOrMoreLettersOrDigits(uPassCon) && AbInputRules.lacksDigitOrLetter(uPassCon)) {
            ToastUtil.shortShow(getContext(), "密码请使用数字和字母且至少6位");
            rb = null;
        } else if (!uPass.equals(uPassCon)) {
            ToastUtil.shortShow(getContext(), R.string.password_twice_not_match);
            rb = null;
        } else {
            rb.setRegUserName(account);
            rb.setRegEamilCode(eamilCode);
            // Both password fields are set from the confirmation, which equals uPass once the
            // previous branch has passed.
            rb.setRegPassword(uPassCon);
            rb.setRegConfirmPass(uPassCon);
        }
        return rb;
    }

    @Click(R.id.authbutton1)
    void clickGetCode() {
        String emailName = mAccount.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty.
        if (emailName.isEmpty()) {
            ToastUtil.shortShow(getContext(), R.string.getemailcode_empty);
        } else if (!AbInputRules.checkEmail(emailName)) {
            ToastUtil.shortShow(getContext(), "您输入的邮箱不合法");
        } else {
            // The toast appears as soon as the event is posted, without waiting for any reply.
            ToastUtil.longShow(getContext(), R.string.getemailcode_send);
            EventBusUtil.getInstance().post(new ViewMessage(
                    ViewEventConster.VIEWEVENT_EMAIL_CODE, emailName));
        }
    }
}
