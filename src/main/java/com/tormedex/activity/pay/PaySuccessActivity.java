/*
 * Shows the result screen after a payment. launch starts it with an order id extra, and initData
 * hands the incoming intent to an EquityAwardHelper built with this activity as its view; that
 * helper later reports back through upDataInfo. initView binds the amount text, award list, action
 * image cell and continue button, and sets up the title bar, so setListener relies on initView
 * having assigned these fields first. Every exit closes the screen, but only the continue button
 * also broadcasts a message through EventBusUtils before closing.
 */
package com.tormedex.activity.pay;

import app.comic.select.EquityAwardView;

import app.core.AmountTextHelper;
import app.dialog.H5Dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.presenter.EquityAwardHelper;

import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.EquityAwardOneView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaySuccessActivity extends IssActivity implements EquityAwardView {

    /**
     * Extra key under which launch stores the order id; the whole intent carrying it is passed to
     * the presenter in initData.
     */
    public static final String ORDER_ID = "orderId";
    private ActionImageCellView mActionImageCellView;
    private EquityAwardOneView mEquityAwardView;
    private EquityAwardHelper mPresenter;
    private DianZhongCommonTitle commonTitle;
    private TextView tvAmount;
    private TextView mTvContinue;

    /**
     * launch
     *
     * @param context 上下文参数
     * @param orderId 订单id
     */
    public static void launch(Context context, String orderId) {
        // A null context does nothing, so no screen is opened and no error is raised.
        if (context != null) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            // Starting an activity from a non-Activity context, such as an application or service
            // context, needs FLAG_ACTIVITY_NEW_TASK or startActivity throws; an Activity context
            // keeps the new screen in its current task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(ORDER_ID, orderId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initData() {
        // The presenter receives this activity as its EquityAwardView, so its results come back
        // through upDataInfo.
        mPresenter = new EquityAwardHelper(this);
        Intent intent = getIntent();
        mPresenter.onIntentReceived(intent);
    }

    @Override
    public void initView() {
        tvAmount = findViewById(R.id.tv_amount);
        mEquityAwardView = findViewById(R.id.layout_equity_award);
        mActionImageCellView = findViewById(R.id.action_image_cell_view);
        mTvContinue = findViewById(R.id.tv_continue);
        commonTitle = ((DianZhongCommonTitle) findViewById(R.id.commontitle));
        // The right-side title action is a text label in a fixed dark color; its click is set
        // later in setListener.
        commonTitle.setRightOperTitle(getResources().getString(R.string.str_save_order), getResources().getColor(R.color.color_222222));
        commonTitle.setLeftBackImage(R.drawable.title_back);
    }

    @Override
    public String getTagName() {
        return "PaySuccessActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paysuccess_dz);
    }

    @Override
    public void setListener() {
        mTvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends a message code with empty text and no payload to event bus subscribers
                // before closing; the tracking call after finish still runs because finish only
                // schedules the close.
                EventBusUtils.sendMessage(81111123, "", null);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The right title action and the back arrow both just close the screen, without the event
        // broadcast that the continue button sends.
        commonTitle.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The cell becomes visible only once its image loads; on failure GONE removes it from
        // layout, so a broken image leaves no empty gap.
        mActionImageCellView.setImageLoadListener(new ActionImageCellView.ImageLoadListener() {
            @Override
            public void onLoadSuccess() {
                mActionImageCellView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadFailed() {
                mActionImageCellView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void upDataInfo(PaySuccessEquityAwardInfo info) {
        // A null info leaves every view as laid out and opens no dialog.
        if (info != null) {
            mEquityAwardView.setData(info.mainTitle, info.list);
            AmountTextHelper.setText(tvAmount, info.showVouchers);
            // The remaining string arguments are fixed labels that identify this page and this
            // cell to the cell view.
            mActionImageCellView.setData(info.cellRecharge, "pay_success_page", "pay_success_page", "cell_pay_success", "支付成功", "支付成功cell");
            // The H5 dialog opens only for a non-empty random recharge url; both null and "" skip
            // it.
            if (!TextUtils.isEmpty(info.randomRechargeUrl)) {
                new H5Dialog(this, true).openDialog(info.randomRechargeUrl, "", "", "", "支付成功页");
            }
        }
    }


}
