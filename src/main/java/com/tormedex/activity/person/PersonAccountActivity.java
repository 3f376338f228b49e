package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.view.DianZhongCommonTitle;

import app.comic.select.PriceView;
import app.core.PrefsStore;
import app.presenter.UserInfoPresenter;

/**
 * "My account": the balance and vouchers the server last sent, with recharge, recharge records, spending records and
 * the member centre.
 */
public class PersonAccountActivity extends IssActivity implements PriceView {

    private DianZhongCommonTitle mTitle;
    private TextView mRemainView;
    private TextView mVoucherView;
    private LinearLayout mButtons;
    private UserInfoPresenter mPresenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonAccountActivity.class));
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitle = new DianZhongCommonTitle(this);
        mTitle.setTitle("我的账户");
        mRemainView = new TextView(this);
        mVoucherView = new TextView(this);
        mButtons = new LinearLayout(this);
        mButtons.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTitle, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(mRemainView);
        root.addView(mVoucherView);
        root.addView(mButtons, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }

    @Override
    public void initData() {
        mPresenter = new UserInfoPresenter(this);
        setUserPriceInfo();
        mPresenter.requestUserInfo();
    }

    @Override
    public void setListener() {
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addButton("充值", 0);
        addButton("充值记录", 1);
        addButton("消费记录", 2);
        addButton("等级", 3);
    }

    private void addButton(String text, final int which) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which == 0) {
                    mPresenter.onRechargeClick();
                } else if (which == 1) {
                    mPresenter.onRechargeRecordClick();
                } else if (which == 2) {
                    mPresenter.onConsumeClick();
                } else {
                    mPresenter.openMemberCenter();
                }
            }
        });
        mButtons.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void referencePriceView() {
        setUserPriceInfo();
    }

    @Override
    public void setUserPriceInfo() {
        PrefsStore prefs = PrefsStore.initInstance(this);
        mRemainView.setText("余额：" + prefs.getRemainPrice() + prefs.getRemainUnit());
        mVoucherView.setText("礼券：" + prefs.getVoucherValue() + prefs.getVoucherUnit());
    }
}
