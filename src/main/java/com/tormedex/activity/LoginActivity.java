package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.LoginWaysBeanInfo;

import org.json.JSONArray;

import app.core.LoginHelper;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.ui.fragment.LoginMainFragment;
import app.widget.ToastUtils;
import com.dz.lib.utils.ALog;
import huawei.HuaweiLogin;

/**
 * Login page: hosts LoginMainFragment with the login ways the server sent (cached under "sp.login.ways.json.array");
 * a third-party sign-in hands its token to LoginHelper, which logs in on the server and finishes the page.
 */
public class LoginActivity extends IssActivity implements LoginMainFragment.OnPhoneLoginSelectedListener {

    private String loginFrom;
    private String loginSource;
    private HuaweiLogin.SignInResultHandler hwLoginHandler;

    public final LoginWayManager.LoginCallback dzAuthListener = new LoginWayManager.LoginCallback() {
        @Override
        public void onCancel(int loginWay) {
            dissMissDialog();
        }

        @Override
        public void onComplete(String accessToken, String openId, String pic, String name, int loginWay) {
            LoginHelper.startLogin(LoginActivity.this, "1", loginFrom, loginWay + "", openId, accessToken, "", pic, name,
                    true, false, false, "", "");
        }

        @Override
        public void onComplete(String accessToken, int loginWay) {
            // WeChat sends an auth code, QQ an access token.
            String code = loginWay == 1 ? accessToken : "";
            String token = loginWay == 1 ? "" : accessToken;
            LoginHelper.startLogin(LoginActivity.this, "1", loginFrom, loginWay + "", "", token, code, "", "",
                    true, false, false, "", "");
        }

        @Override
        public void onError(int loginWay, String message) {
            dissMissDialog();
            ToastUtils.showShortGravity(TextUtils.isEmpty(message) ? "登录失败" : message);
        }
    };

    public static void launch(Context context) {
        launch(context, null, null);
    }

    public static void launch(Context context, String loginFrom, String loginSource) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("loginFrom", loginFrom);
        intent.putExtra("loginSource", loginSource);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
    }

    @Override
    public void initData() {
        loginFrom = getIntent().getStringExtra("loginFrom");
        loginSource = getIntent().getStringExtra("loginSource");
        LoginWaysBeanInfo info = new LoginWaysBeanInfo();
        try {
            String json = PrefsStore.initInstance(this).readString("sp.login.ways.json.array");
            if (!TextUtils.isEmpty(json)) {
                info.parseJSONArray(new JSONArray(json));
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        Bundle args = new Bundle();
        args.putSerializable("login.way.beans", info);
        LoginMainFragment fragment = new LoginMainFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_view, fragment).commit();
    }

    /** Huawei sign-in hands its result handler here; the sign-in result comes back through onActivityResult. */
    public void setHwLoginResultCallBack(HuaweiLogin.SignInResultHandler handler) {
        this.hwLoginHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hwLoginHandler != null) {
            hwLoginHandler.onActivityResult(requestCode, resultCode, data);
        }
    }
}
