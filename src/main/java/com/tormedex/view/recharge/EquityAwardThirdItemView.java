/*
 * Configurable user-rights row whose button label and click behaviour both depend on a type code
 * and a status code. setData stores type, status, vouchers and packageId in fields and sets the
 * button text and background. The click listener on the whole row reads the same fields later. The
 * actions it can take are: jump to the bookshelf and close the host, open a voucher web dialog,
 * open the points store, open the rights page or login, open the recharge list, or open sign-in.
 * When the voucher dialog closes, the row posts a refresh message over the event bus. The host
 * context must be an Activity for the paths that cast or finish it.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.StatisticsManager;
import app.reader.ApiUrls;
import app.core.CellRechargeRouter;
import app.core.PrefsStore;
import app.core.AmountTextHelper;
import app.core.TimeUtils;
import app.jsbridge.ActionRouter;
import util.TextFormatUtils;

import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 权益权益条目3
 *
 */
public class EquityAwardThirdItemView extends RelativeLayout {

    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    /**
     * Read by the click listener and set only in setData, so clicks before setData act on type 0
     * and do nothing.
     */
    public int status;
    public int type;
    public int vouchers;
    public int packageId;


    public EquityAwardThirdItemView(Context context) {
        this(context, null);
    }

    public EquityAwardThirdItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardThirdItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setListeners();
    }


    public final void setListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dispatches on the values stored by the last setData call. A status value that no
                // branch names falls through to break with no action, for example type 4 with
                // status 2.
                switch (type) {
                    case 1:
                        goToShelf();
                        break;
                    case 2:
                        //优惠券
                        if (status == 1) {
                            showVoucherDialog();
                        }
                        break;
                    case 3:
                        if (status == 1) {
                            CellRechargeRouter.openPointsStore(getContext());
                        } else {

                            // Logs a renew-click event before leaving, in the case where status is
                            // not 1.
                            StatisticsManager.getInstance().logEvent("user_rights", "2", "user_rights", "用户权益", "0", "vipzdxf", "去续费", "0", "vipzdxf", "去续费", "0", "12", TimeUtils.getCurrentTime());

                            CellRechargeRouter.openRightsOrLogin(getContext());
                        }
                        break;
                    case 4:
                        if (status == 0) {
                            break;

                        } else if (status == 1) {
                            // Casts the context, so the host must be an Activity here.
                            CellRechargeRouter.openRechargeList((Activity) getContext());
                        }
                        break;
                    case 5:
                        //签到
                        if (status == 0) {
                            break;
                        } else if (status == 1 || status == 2) {
                            // Status 2 also opens sign-in, matching the "signed in" label that
                            // setData shows for that status.
                            ActionRouter.getInstance().openSign("user_rights", "用户权益", getContext());
                        }

                        break;
                    case 6:
                        if (status == 0) {
                            break;
                        }
                        // Any status other than 0 goes to the shelf, not only 1 and 2.
                        goToShelf();
                        break;
                    case 7:
                        goToShelf();
                        break;
                    default:
                        break;
                }
                // Tracks every click, including those whose branch took no action.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void showVoucherDialog() {
        String url = ApiUrls.getVoucherUrl();
        // Fills the red-package id and the voucher count into the voucher page URL before it is
        // opened.
        url = TextFormatUtils.replaceParam(url, "redPackageId", packageId + "");
        url = TextFormatUtils.replaceParam(url, "vouchers", vouchers + "");
        // Builds a web dialog on the host Activity. It can return null, in which case no dismiss
        // listener is set and no refresh is sent.
        Dialog dialog = CellRechargeRouter.createH5Helper((Activity) getContext(), url, "用户权益页面");
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the voucher page posts a refresh message so that listeners can
                    // reload the rights data.
                    sendRefreshEvent();
                }
            });
        }

    }

    public final void sendRefreshEvent() {
        EventBusUtils.sendMessage(81111124);
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_equity_award_item3, this, true);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        actionButton = findViewById(R.id.tv_button);

    }

    /**
     * setData
     *
     * @param title  标题
     * @param desc   描述
     * @param type   类型
     * @param status 状态
     */
    public void setData(String title, String desc, int type, int status, int vouchers, int packageId) {
        this.status = status;
        this.type = type;
        this.vouchers = vouchers;
        this.packageId = packageId;
        // Resets the normal background on every call, so a row reused for new data does not keep
        // an earlier disabled or closed look.
        actionButton.setBackgroundResource(R.drawable.recharge_button_bg);
        AmountTextHelper.setText(titleView, title);
        AmountTextHelper.setText(descView, desc);
        // Only the branches below change the label, so a status value outside those listed leaves
        // the previous text in place.
        switch (type) {
            case 1:
                actionButton.setText(R.string.getBook);
                break;
            case 2:
                if (status == 0) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_disabled);
                    actionButton.setText(R.string.notOpenLly);
                } else if (status == 1) {
                    actionButton.setText(R.string.equity_award_copy);
                } else if (status == 2) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_closed);
                    actionButton.setText(R.string.completed);
                }
                break;
            case 3:
                if (status == 1) {
                    actionButton.setText(R.string.equity_award_bind_gift);
                } else {
                    actionButton.setText(R.string.inWx);
                }
                break;
            case 4:
                if (status == 0) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_disabled);
                    actionButton.setText(R.string.notOpenLly);
                } else if (status == 1) {
                    actionButton.setText(R.string.equity_award_recharge);
                } else if (status == 2) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_closed);
                    actionButton.setText(R.string.equity_award_sale_over);
                }
                break;
            case 5:
                if (status == 0) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_disabled);
                    actionButton.setText(R.string.notOpenLly);
                } else if (status == 1) {
                    // In status 1, the label follows the locally stored flag for today's sign-in
                    // instead of the server status.
                    boolean signIsExec = PrefsStore.getInstance().isTodaySignIn();
                    String signString = signIsExec ? "已签到" : "去签到";
                    actionButton.setText(signString);
                } else if (status == 2) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_closed);
                    // Status 2 shows a fixed "signed in" label with the closed background,
                    // whatever the local flag says.
                    actionButton.setText("已签到");
                }
                break;
            case 6:
                if (status == 0) {
                    actionButton.setBackgroundResource(R.drawable.recharge_button_bg_disabled);
                    actionButton.setText(R.string.notOpenLly);
                } else {
                    actionButton.setText(2131755306);
                }
                break;
            case 7:
                actionButton.setText(2131756266);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the main shelf presenter, over the event bus, to switch the bookstore to the shelf. It
     * then finishes the host activity, so that control returns to the main screen.
     */
    public final void goToShelf() {
        Bundle bundle = new Bundle();
        bundle.putString("event_bookstore_type", "shelf");
        EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
        ((Activity) getContext()).finish();
    }
}
