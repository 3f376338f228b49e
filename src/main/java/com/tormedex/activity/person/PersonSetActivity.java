package com.tormedex.activity.person;

import android.content.Intent;
import android.view.View;

import com.tormedex.AppContext;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.dialog.DialogCommonWithButton;

import app.core.AppVersion;
import app.core.LoginWayManager;
import app.core.PrefsStore;

/**
 * System settings: account and security (when a login way exists and the user is logged in),
 * reading preference and settings, privacy, plugins, feedback, clearing the cache, the app version and signing out.
 */
public class PersonSetActivity extends PersonMenuActivity {

    @Override
    public void initView() {
        mTitle.setTitle("系统设置");
        if (LoginWayManager.hasLoginWays(this) && PrefsStore.initInstance(this).isLoggedIn()) {
            addRow("账号与安全", null, open(new Intent(this, AcountSafeActivity.class)));
        }
        addRow("阅读偏好", null, open(new Intent(this, PersonReadPrefActivity.class)));
        addRow("阅读设置", null, open(new Intent(this, PersonReadSetActivity.class)));
        addRow("隐私设置", null, open(new Intent(this, PersonYsszActivity.class)));
        addRow("插件管理", null, open(new Intent(this, PersonPluginActivity.class)));
        addRow("意见反馈", null, open(new Intent(this, PersonFeedBackActivity.class)));
        addRow("清除缓存", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogCommonWithButton(PersonSetActivity.this, DialogCommonWithButton.CLEAR_CACHE).show();
            }
        });
        addRow("当前版本", AppVersion.getVersionName(this), null);
        if (PrefsStore.initInstance(this).isLoggedIn()) {
            addRow("退出登录", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefsStore prefs = PrefsStore.initInstance(PersonSetActivity.this);
                    prefs.setLoggedIn(false);
                    prefs.saveUserId("");
                    AppContext.onAccountChanged(PersonSetActivity.this);
                    finish();
                }
            });
        }
    }

    public final View.OnClickListener open(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        };
    }
}
