package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;

import app.core.LoginHelper;
import app.http.TaskRunner;
import app.maintype.BaseFragment2;
import app.reader.BookApi;
import app.ui.fragment.LoginMainFragment;
import app.util.CountdownManager;
import app.widget.ToastUtils;

/**
 * The phone login form of the login page: the number, the SMS code the server sends to it (with
 * the 60 s wait before the next one) and the login (or, on LoginPhoneVerifyCodeFragment, the bind), which goes
 * through LoginHelper as login way 5.
 */
public class LoginPhoneNumVerifyView extends LinearLayout implements CountdownManager.OnTimeListener {

    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeView;
    public Button loginButton;
    public BaseFragment2 fragment;
    /** Signs in with the phone; false binds it to the signed-in account (LoginPhoneVerifyCodeFragment). */
    public boolean login = true;

    public LoginPhoneNumVerifyView(Context context) {
        this(context, null);
    }

    public LoginPhoneNumVerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        phoneEdit = new EditText(context);
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit = new EditText(context);
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        getCodeView = new TextView(context);
        getCodeView.setText("获取验证码");
        loginButton = new Button(context);
        loginButton.setText("登录");
        addView(phoneEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(codeEdit, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(getCodeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(loginButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getCodeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode(phone());
            }
        });
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    public void setContainerFragment(BaseFragment2 fragment) {
        this.fragment = fragment;
        login = fragment instanceof LoginMainFragment;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** The form is about to show: listen to the SMS countdown again. */
    public void setUsePhone() {
        CountdownManager.getInstance().addListener(this);
        phoneEdit.requestFocus();
    }

    public final String phone() {
        return phoneEdit.getText().toString().replace(" ", "");
    }

    public final void requestCode(final String phone) {
        if (phone.length() != 11) {
            ToastUtils.showShortGravity("请输入正确的手机号");
            return;
        }
        getCodeView.setEnabled(false);
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                LoginVerifyCodeBeanInfo info = null;
                try {
                    info = BookApi.getInstance(getContext()).getLoginVerifyCode(phone);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final LoginVerifyCodeBeanInfo result = info;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.isSuccess() && TextUtils.equals(result.result, "1")) {
                            CountdownManager.getInstance().startCountdown();
                        } else {
                            getCodeView.setEnabled(true);
                            ToastUtils.showShortGravity(result == null || TextUtils.isEmpty(result.message) ? "验证码发送失败，请稍后重试" : result.message);
                        }
                    }
                });
            }
        });
    }

    public final void login() {
        String phone = phone();
        String code = codeEdit.getText().toString().trim();
        if (phone.length() != 11 || TextUtils.isEmpty(code)) {
            ToastUtils.showShortGravity("请输入手机号和验证码");
            return;
        }
        if (fragment == null || fragment.mActivity == null) {
            return;
        }
        CheckBox agreement = fragment instanceof LoginMainFragment ? ((LoginMainFragment) fragment).agreementCheckBox : null;
        if (agreement != null && !agreement.isChecked()) {
            ToastUtils.showShortGravity("请先阅读并同意用户协议和隐私政策");
            return;
        }
        LoginHelper.startLogin(fragment.mActivity, login ? "1" : "2", "", "5", "", "", code, "", "", true, false, false, "", phone);
    }

    @Override
    public void onTimeRefresh(int remainingSeconds) {
        getCodeView.setEnabled(false);
        getCodeView.setText(remainingSeconds + "s");
    }

    @Override
    public void onTimeFinish() {
        getCodeView.setEnabled(true);
        getCodeView.setText("获取验证码");
    }

    /** Back on the page: the countdown may have ended meanwhile. */
    public void resume(Activity activity) {
        if (CountdownManager.getInstance().getRemainingSeconds() <= 0) {
            onTimeFinish();
        }
    }

    public void releaseView() {
        CountdownManager.getInstance().removeListener(this);
    }

    public void destroy() {
        releaseView();
    }
}
