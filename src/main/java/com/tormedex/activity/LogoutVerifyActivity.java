/*
 * Lets a user confirm account deletion by SMS code. The phone number arrives as the "phone" intent
 * extra; one button asks the server to send a code and the other submits the typed code. Both
 * requests run BookApi calls on an RxJava io thread and handle results on the main thread, and
 * their subscriptions are kept in compositeDisposable until onDestroy disposes them. The resend
 * button is tied to the shared CountdownManager: a successful send starts the countdown, this
 * activity listens for its ticks and its finish, and it reads the remaining seconds on entry. A
 * verified code opens LogoutApplyActivity and closes this screen.
 */
package com.tormedex.activity;

import rx.DisposableManager;

import app.core.NetworkUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.AbsSkinActivity;
import com.tormedex.bean.LoginVerifyCodeBeanInfo;
import com.tormedex.bean.LogoutVerifyInfo;
import com.tormedex.view.DianZhongCommonTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader.BookApi;

import app.util.CountdownManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.widget.ToastUtils;

public class LogoutVerifyActivity extends AbsSkinActivity implements View.OnClickListener, CountdownManager.OnTimeListener {


    private static final String TAG = "LogoutVerifyActivity";

    private DianZhongCommonTitle mCommonTitle;
    private TextView mTvPhone;
    private EditText mEditSms;
    private ImageView imageview_delete;
    private TextView getSmsCode;
    private Button mButtonLogout;
    private ImageView imageview_phone_num;
    private ImageView imageview_phone_verify;
    private View imageview_phone_line;
    private View imageview_verify_line;
    private ImageView circleview_photo;
    private LinearLayout rootLayout;
    /**
     * Number from the "phone" extra, shown as is and sent with spaces removed. Without the extra
     * it is null, is shown as "null", and both requests fail inside their try blocks.
     */
    private String phone;
    /**
     * Time of the last accepted tap on the get-code button, used for its one-second debounce.
     */
    private long lastClickTime;
    /**
     * Holds the request subscriptions by key so onDestroy can cancel them and no late callback
     * touches the views of a destroyed activity.
     */
    private DisposableManager compositeDisposable = new DisposableManager();

    /**
     * Asks the server to send a code to phoneNum with spaces stripped, e.g. "139 0000 0000"
     * becomes "13900000000". The response is checked twice: on the io thread to start the
     * countdown, and on the main thread to disable the button or show the server's message.
     */
    private void requestSmsCheckCode(final String phoneNum) {

        Observable.create(new ObservableOnSubscribe<LoginVerifyCodeBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LoginVerifyCodeBeanInfo> emitter) {
                try {
                    LoginVerifyCodeBeanInfo beanInfo = BookApi.getInstance(LogoutVerifyActivity.this).getLoginVerifyCode(phoneNum.replace(" ", ""));
                    // Success needs the common status "0" and result "1". Only then does the
                    // countdown start, and it starts here on the io thread, before the main-thread
                    // callback runs.
                    if (beanInfo != null && beanInfo.publicBean != null && beanInfo.publicBean.getStatus() != null && TextUtils.equals(beanInfo.publicBean.getStatus(), "0")) {
                        if (TextUtils.equals(beanInfo.result, "1")) {
                            CountdownManager.getInstance().startCountdown();
                        }
                    }
                    // A null response never reaches onNext, because RxJava 2 emitters turn a null
                    // value into onError, so it ends in the no-network toast.
                    emitter.onNext(beanInfo);
                } catch (Exception e) {
                    // Any exception from the API call, including one from a null phone number, is
                    // delivered to onError on the main thread.
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginVerifyCodeBeanInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(R.string.no_networks);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored under a fixed key so that disposeAll in onDestroy can cancel a
                        // request that is still running.
                        if (!d.isDisposed()) {
                            compositeDisposable.addDisposable("requestSmsCheckCode", d);
                        }
                    }

                    @Override
                    public void onNext(LoginVerifyCodeBeanInfo beanInfo) {

                        if (beanInfo != null) {
                            if (beanInfo.publicBean != null && beanInfo.publicBean.getStatus() != null && TextUtils.equals(beanInfo.publicBean.getStatus(), "0")) {
                                if (TextUtils.equals(beanInfo.result, "1")) {
                                    // The button stays disabled until CountdownManager calls
                                    // onTimeFinish; until then onTimeRefresh replaces its label
                                    // with the seconds left.
                                    getSmsCode.setClickable(false);
                                    getSmsCode.setEnabled(false);
                                } else {
                                    ToastUtils.showShortGravity(beanInfo.message);
                                }
                            } else {
                                // On a server-side failure the server's own message is shown if it
                                // has one, otherwise a generic no-network message.
                                if (!TextUtils.isEmpty(beanInfo.message)) {
                                    ToastUtils.showShortGravity(beanInfo.message);
                                } else {
                                    ToastUtils.showShortRes(R.string.no_networks);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Submits the typed code for phone, with spaces stripped. When the server accepts it, the user
     * moves on to LogoutApplyActivity; any failure shows the server's msg or a generic code error.
     */
    private void requestVerifyCode(final String phone, final String smsCode) {
        Observable.create(new ObservableOnSubscribe<LogoutVerifyInfo>() {
            @Override
            public void subscribe(ObservableEmitter<LogoutVerifyInfo> emitter) {
                try {
                    LogoutVerifyInfo logoutVerifyInfo = BookApi.getInstance(LogoutVerifyActivity.this).getLogoutVerify(phone.replace(" ", ""), smsCode);
                    emitter.onNext(logoutVerifyInfo);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LogoutVerifyInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(R.string.str_auth_code_sent_error);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!d.isDisposed()) {
                            compositeDisposable.addDisposable("requestLogoutCheckCode", d);
                        }
                    }

                    @Override
                    public void onNext(LogoutVerifyInfo beanInfo) {

                        if (beanInfo != null) {
                            // Acceptance needs both the common status "0" and this response's own
                            // status "1". A common status "0" with any other status value counts
                            // as a rejection.
                            if (beanInfo.publicBean != null && beanInfo.publicBean.getStatus() != null && TextUtils.equals(beanInfo.publicBean.getStatus(), "0") && TextUtils.equals("1", beanInfo.status)) {
                                // The keyboard is hidden before leaving, while mEditSms still has
                                // its window token.
                                hideSoftInput(LogoutVerifyActivity.this);
                                Intent intent = new Intent(LogoutVerifyActivity.this, LogoutApplyActivity.class);
                                startActivity(intent);
                                // Finishing takes this screen off the back stack, so going back
                                // from LogoutApplyActivity does not return to the code form.
                                finish();
                            } else {

                                if (!TextUtils.isEmpty(beanInfo.msg)) {
                                    ToastUtils.showShortGravity(beanInfo.msg);
                                } else {
                                    ToastUtils.showShortRes(R.string.str_auth_code_sent_error);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Hides the keyboard attached to mEditSms's window; context only supplies the input method
     * service. Any exception, such as one from a null service, is swallowed, so a failure here
     * does not stop the caller.
     */
    public void hideSoftInput(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditSms.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }


    /**
     * Needs initView to have run first, since it dereferences mTvPhone and getSmsCode. Sets the
     * get-code button from the shared countdown: with 42 seconds left it shows "42s" and is
     * disabled, and with 0 it is enabled with its idle label.
     */
    @Override
    public void initData() {
        super.initData();
        phone = getIntent().getStringExtra("phone");
        mTvPhone.setText(phone + "");
        // Registered here and removed in onDestroy, so ticks stop reaching this activity once it
        // is gone.
        CountdownManager.getInstance().addListener(this);
        if (CountdownManager.getInstance().getRemainingSeconds() > 0) {
            getSmsCode.setText(CountdownManager.getInstance().getRemainingSeconds() + "s");
            getSmsCode.setClickable(false);
            getSmsCode.setEnabled(false);
        } else {
            getSmsCode.setClickable(true);
            getSmsCode.setEnabled(true);
            getSmsCode.setText("获取验证码");
        }

    }


    /**
     * Binds the view fields. setListener and initData dereference these, so this must run before
     * them.
     */
    @Override
    public void initView() {
        super.initView();
        mCommonTitle = findViewById(R.id.activity_common_logout_verity_title);
        mTvPhone = findViewById(R.id.activity_common_logout_verify_tv_phone_num);
        mEditSms = findViewById(R.id.activity_common_logout_verify_et_verify_input);
        imageview_delete = findViewById(R.id.activity_common_logout_verify_imageview_delete);
        getSmsCode = findViewById(R.id.activity_common_logout_verify_tv_get_verify);
        mButtonLogout = findViewById(R.id.activity_common_logout_verify_btn_login);
        imageview_phone_num = findViewById(R.id.activity_common_logout_verify_imageview_phone_num);
        imageview_phone_verify = findViewById(R.id.activity_common_logout_verify_imageview_phone_verify);
        imageview_phone_line = findViewById(R.id.activity_common_logout_verify_phone_line);
        imageview_verify_line = findViewById(R.id.activity_common_logout_verify_verify_line);
        circleview_photo = findViewById(R.id.activity_common_logout_verify_image_circle);
        rootLayout = findViewById(R.id.login_activity_root);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_logout_verity_code);


    }


    @Override
    public String getTagName() {
        return TAG;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending SMS or verify request, so its callbacks do not run against this
        // finished activity.
        if (compositeDisposable != null) {
            compositeDisposable.disposeAll();
        }
        CountdownManager.getInstance().removeListener(this);
    }


    @Override
    public void setListener() {
        super.setListener();
        mButtonLogout.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
        imageview_delete.setOnClickListener(this);

        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mEditSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The cursor shows only while the code field has focus.
                if (hasFocus) {
                    mEditSms.setCursorVisible(true);
                } else {
                    mEditSms.setCursorVisible(false);
                }
            }
        });

        mEditSms.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone counts as empty: "  " leaves the button
                // disabled at 0.3 alpha, while "1" enables it at full alpha and brightens the
                // underline.
                String StrInputSmsCode = mEditSms.getText().toString().trim();

                if (!TextUtils.isEmpty(StrInputSmsCode)) {
                    imageview_verify_line.setAlpha(1.0f);
                } else {
                    imageview_verify_line.setAlpha(0.3f);

                }

                if (!TextUtils.isEmpty(StrInputSmsCode)) {
                    mButtonLogout.setEnabled(true);
                    mButtonLogout.setAlpha(1);
                } else {
                    mButtonLogout.setEnabled(false);
                    mButtonLogout.setAlpha(0.3f);
                }
            }

        });
    }




    /**
     * Strips spaces, then accepts exactly 11 digits that start with 1 followed by 3 to 9: "139
     * 0000 0000" passes, while "12900000000" and any 10-digit number fail. num must not be null,
     * since replace is called before any check.
     */
    public boolean isMobileNum(String num) {
        String TempNum = num.replace(" ", "");
        if (TextUtils.isEmpty(TempNum)) {
            return false;
        }
        return TempNum.matches("^[1][3-9]\\d{9}");
    }

    /**
     * Dispatches by view id. Every path, including the early returns, reports the click to
     * SensorsDataAutoTrackHelper exactly once.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.activity_common_logout_verify_tv_get_verify) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within 1000 ms of the last accepted one are ignored, e.g. a tap at 10 500 ms
            // after one at 10 000 ms does nothing. The timestamp updates before the network check,
            // so an offline tap also starts a new window.
            if (currentTimeMillis - lastClickTime > 1000) {
                lastClickTime = currentTimeMillis;
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showShortRes(R.string.str_network_error);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    requestSmsCheckCode(phone);
                }
            }

        } else if (id == R.id.activity_common_logout_verify_imageview_delete) {
            // Hides only the delete icon itself.
            imageview_delete.setVisibility(View.GONE);
        } else if (id == R.id.activity_common_logout_verify_btn_login) {
            String strInput = mEditSms.getText().toString();
            // Whitespace-only input is rejected, but accepted input is sent untrimmed, e.g. "
            // 1234" goes to the server with its leading space.
            if (TextUtils.isEmpty(strInput) || TextUtils.isEmpty(strInput.trim())) {
                ToastUtils.showShortGravity("请输入验证码");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showShortRes(R.string.str_network_error);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            requestVerifyCode(phone, strInput);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * When the countdown ends, the button is enabled again with its idle label, the same state
     * initData sets when no seconds remain.
     */
    @Override
    public void onTimeFinish() {
        getSmsCode.setClickable(true);
        getSmsCode.setEnabled(true);
        getSmsCode.setText("获取验证码");
    }

    @Override
    public void onTimeRefresh(int time) {
        // Shows the seconds left, e.g. 59 becomes "59s".
        getSmsCode.setText(time + "s");
    }
}
