package com.tormedex.activity;

import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.PersonMenuActivity;
import com.tormedex.bean.LogoutVerifyInfo;

import app.http.TaskRunner;
import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * Opened from DialogLogout when the account that logs in is being cancelled: the user may give up
 * the cancellation (extra "userId"), which the server confirms; then the login can be repeated.
 */
public class LogoutGiveUpActivity extends PersonMenuActivity {

    public String userId;

    @Override
    public void initView() {
        mTitle.setTitle("账号注销中");
        userId = getIntent().getStringExtra("userId");
        addRow("该账号正在注销中", TextUtils.isEmpty(userId) ? null : "ID:" + userId, null);
        addRow("放弃注销", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveUp();
            }
        });
    }

    public final void giveUp() {
        send(2, userId, "已放弃注销，请重新登录");
    }

    /** Sends the cancellation request of the given type (1 apply, 2 give up); the server confirms it. */
    public final void send(final int type, final String code, final String doneMsg) {
        showDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                LogoutVerifyInfo info = null;
                try {
                    info = BookApi.getInstance(LogoutGiveUpActivity.this).checkLogoutVerify(type, code);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                final LogoutVerifyInfo result = info;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        dissMissDialog();
                        if (result != null && result.isSuccess()) {
                            ToastUtils.showShortGravity(doneMsg);
                            finish();
                        } else {
                            ToastUtils.showShortGravity(result == null || TextUtils.isEmpty(result.getMsg()) ? "操作失败，请稍后重试" : result.getMsg());
                        }
                    }
                });
            }
        });
    }
}
