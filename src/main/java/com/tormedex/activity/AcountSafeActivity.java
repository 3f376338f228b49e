package com.tormedex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.person.PersonMenuActivity;
import com.tormedex.bean.AccountOperateBeanInfo;

import org.json.JSONArray;

import java.util.ArrayList;

import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.ui.adapter.AccountListAdapter;
import huawei.HuaweiLogin;

/**
 * Account and security: the accounts linked to this user (cached at login; the login ways not
 * linked yet show with their bind button), switching account and, with a bound phone, cancelling the account.
 */
public class AcountSafeActivity extends PersonMenuActivity {

    public AccountListAdapter adapter;
    public boolean isBindPhone;
    public String bindPhone;
    public HuaweiLogin.SignInResultHandler hwLoginHandler;

    @Override
    public void initView() {
        mTitle.setTitle("账号与安全");
        adapter = new AccountListAdapter(this);
        addRow("切换账号", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.launch(AcountSafeActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        AccountOperateBeanInfo info = new AccountOperateBeanInfo();
        try {
            String json = PrefsStore.initInstance(this).readString("sp.logined.bind.json.data");
            info.parseJSONArray(TextUtils.isEmpty(json) ? null : new JSONArray(json));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        ArrayList<String> linked = new ArrayList<>();
        for (AccountOperateBeanInfo.AccountInfoBean account : info.acountList) {
            linked.add(account.key);
        }
        for (String way : LoginWayManager.getLoginWayNames()) {
            if (!linked.contains(way)) {
                AccountOperateBeanInfo.AccountInfoBean account = new AccountOperateBeanInfo.AccountInfoBean();
                account.key = way;
                info.acountList.add(account);
            }
        }
        adapter.updateAccounts(info.acountList, true);
        for (int i = 0; i < adapter.getCount(); i++) {
            mRows.addView(adapter.getView(i, null, mRows), i);
        }
        // The adapter names the bound phone while it builds the rows; cancelling the account verifies it.
        if (isBindPhone) {
            addRow("注销账号", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AcountSafeActivity.this, LogoutVerifyActivity.class).putExtra("phone", bindPhone));
                }
            });
        }
    }

    public void setBindPhone(boolean isBindPhone, String phone) {
        this.isBindPhone = isBindPhone;
        this.bindPhone = phone;
    }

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
