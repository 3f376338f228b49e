package com.tormedex.activity;

import android.view.View;

import app.core.PrefsStore;

/**
 * Account cancellation step 3, opened by LogoutVerifyActivity once the SMS code is confirmed: the
 * user confirms the application (type 1 of the request that LogoutGiveUpActivity sends as 2).
 */
public class LogoutApplyActivity extends LogoutGiveUpActivity {

    @Override
    public void initView() {
        mTitle.setTitle("申请注销");
        addRow("注销后账号信息将无法找回", null, null);
        addRow("确认注销", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(1, PrefsStore.getInstance().getUserId(), "注销申请已提交");
            }
        });
    }
}
