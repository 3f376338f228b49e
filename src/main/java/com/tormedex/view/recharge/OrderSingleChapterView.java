/*
 * Shows a single-chapter order panel and routes its buttons to the PayOrderView presenter of the
 * host activity. At construction, initView reads the presenter's recharge info and style, inflates
 * one of three layouts and caches the child views. bindData then fills in the chapter, price and
 * balance, sets the main action listener, chooses between the pay and open layouts, and calls
 * updatePayButtons. updatePayButtons picks one of three button rows depending on whether a
 * recharge is needed and whether recharge info exists. Click handlers send the time elapsed since
 * startTime to EventTracker and then reset startTime, and a main-looper Handler ticks a free-read
 * countdown once per second.
 */
package com.tormedex.view.recharge;

import app.core.ColoredTextBuilder;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.presenter.PayOrderView;
import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.StatisticsManager;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.service.OrderRetainManager;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

import recharge.RechargeInfo;

/**
 * 单章订购
 */
public class OrderSingleChapterView extends LinearLayout implements View.OnClickListener {

    /**
     * Current order, set by bindData and read by every click handler, reportDuration and
     * bindQuickPayListener; it stays null until bindData runs with non-null data.
     */
    public PaySingleOrderBeanInfo orderInfo;

    /**
     * Found again on each updatePayButtons call and reused by refreshRetainView, so
     * refreshRetainView does nothing useful before the first updatePayButtons.
     */
    public RelativeLayout retainView;

    /**
     * Button label taken from orderPage.actionTips, or a fixed fallback chosen by the recharge
     * case when the tips are empty; it is also sent with the click reports.
     */
    public String actionText;
    public TextView originalPriceView;
    public TextView chapterNameView;
    public TextView priceView;
    public TextView priceUnitView;
    public TextView remainView;
    public OrderQuickPayView quickPayView;

    public TextView actionButton;


    /**
     * Set only by bindActiveBean, so it stays null when the order has no openObj; it is passed to
     * the show and click events.
     */
    public String freeReadTips;

    public LinearLayout payLayout;
    public LinearLayout openLayout;
    public FrameLayout bannerFrame;
    public LinearLayout freeActiveLayout;
    public LinearLayout lockedLayout;
    public LinearLayout unlockedLayout;
    public LinearLayout freeLayout;

    public TextView countdownView;
    public TextView discountTipsView;
    public TextView freeReadView;
    public TextView freeTipsView;
    public ImageView freeIcon;
    public ImageView closeButton;
    public FrameLayout batchFrame;
    public LinearLayout singleLayout;
    public TextView totalCountView;

    public TextView vouchersView;
    public TextView remainTextView;
    public TextView originalPriceTextView;
    public CheckBox checkBox;

    public TextView lotsDiscountView;
    /**
     * Promotion bound by bindActiveBean; the countdown handler decrements its time field in place.
     */
    public PaySingleOrderBeanInfo.OrderActiveBean activeBean;

    public String bookName;
    public View batchView;
    public View batchDivider;

    /**
     * Holds a wall-clock timestamp, except inside the reporting code, where it briefly holds the
     * elapsed milliseconds before it is reset to the current time.
     */
    public long startTime;
    public TextView totalView;

    /**
     * Copies of orderPage.remain and vouchers, kept so the tracking calls can send them.
     */
    public int remain;
    public int vouchers;
    public TextView lotsDiscountSecondView;

    /**
     * Delegates with null attributes, so inflation and view lookup still happen in initView.
     */
    public OrderSingleChapterView(Context context) {
        this(context, null);
    }

    public OrderSingleChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initView looks up the presenter through getContext, so payData and status are set only
        // when the view is built directly with one of the two order activities as its context; any
        // other context gets the fallback layout and status stays -1.
        initView(context);

    }

    /**
     * 免费看倒计时，每秒刷新一次
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Each tick is message 1: while time is above zero it subtracts one second, redraws and
        // schedules the next tick. Example: time 2 shows 00:00:01, then 00:00:00, and the next
        // tick finds 0 and stops rescheduling.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activeBean != null && activeBean.time > 0) {
                activeBean.time--;
                updateCountdownText();
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void setRetainView(RelativeLayout retainView) {
        // The retain view is shown only when the retain manager allows strategy1, and is hidden in
        // every other case, including when orderInfo or the presenter is null.
        PayOrderView presenter = getSingleOrderPresenter();
        if (retainView != null && orderInfo != null && presenter != null && OrderRetainManager.getInstance().canShowStrategy1()) {
            retainView.setVisibility(View.VISIBLE);
            if (OrderRetainManager.getInstance().getCheckBean().strategy1.isMaxLimit()) {
                retainView.setBackgroundResource(2131232988);
            }
            // These are looked up from this whole view, not from the retainView argument.
            TextView retainSubTitleView = findViewById(2131299179);
            ImageView retainIconView = findViewById(2131297303);
            String bookId = orderInfo.bookId;
            String chapterId = orderInfo.orderPage.chapterId;
            // The retain manager receives the host activity, both views, the book and chapter ids,
            // the strategy1 config and the source tag "order".
            OrderRetainManager.getInstance().bindRetainView(presenter.getHostActivity(), retainIconView, retainSubTitleView, bookId, chapterId, OrderRetainManager.getInstance().getCheckBean().strategy1, "order");
        } else if (retainView != null) {
            retainView.setVisibility(GONE);
        }
    }

    /**
     * Recharge info and its style, both read once in initView; status stays -1 when no presenter
     * or info exists, and it decides which layout is inflated and whether the pay or open layout
     * shows.
     */
    public RechargeInfo payData = null;
    public int status = -1;


    public final void updatePayButtons() {


        PayOrderView presenter = getSingleOrderPresenter();
        // A null presenter makes rechargeInfo null, which hides quick pay and forces the fallback
        // button rows.
        RechargeInfo rechargeInfo = presenter != null ? presenter.getPresenter() : null;
        View singlePayLayout = findViewById(2131296407);
        View singleButtonLayout = findViewById(2131296408);
        View singleCzdxPayLayout = findViewById(2131297597);
        TextView singleCzdxButton = findViewById(2131296409);
        // Stored in the field so refreshRetainView can later rebind the same view.
        retainView = findViewById(2131298141);

        if (rechargeInfo != null && presenter != null) {
            quickPayView.setVisibility(VISIBLE);

            // The panel is resized only when the quick-pay list is shown, capping it by screen
            // height; see fitHeightWithMargin.
            fitHeightWithMargin();
            quickPayView.setHostActivity(presenter.getHostActivity());
            quickPayView.bindRechargeInfo(rechargeInfo, "1");
            quickPayView.setOnMoreMoneyClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (presenter == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Stores the button name, reports to the presenter as an active entry along
                    // with the checkbox state, sends the duration event, and then lets quick pay
                    // handle the "more money" action.
                    PrefsStore.getInstance().setLogRechargeButtonName(actionText);
                    presenter.onOrderResult(orderInfo, "主动进入", checkBox.isChecked());
                    reportDuration();
                    quickPayView.onMoreMoneyClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            quickPayView.setVisibility(GONE);
            RM();
        }

        // Buttons are wired only when an order page exists; otherwise only the quick-pay
        // visibility above changes.
        if (orderInfo != null && orderInfo.orderPage != null) {
            PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;
            // The action code "4" selects the recharge branch, both here and in bindData.
            final boolean needRecharge = TextUtils.equals("4", orderPage.action);

            actionText = TextUtils.isEmpty(orderInfo.orderPage.actionTips) ? (needRecharge ? "余额不足，请充值" : "确定") : orderInfo.orderPage.actionTips;

            // The four cases are: recharge needed with recharge info shows the pay row with an
            // amount; recharge needed without it shows the single button that recharges; no
            // recharge with recharge info shows two buttons; no recharge without it shows the
            // single button that orders. Only the single-button cases bind the retain view.
            if (needRecharge) {

                if (rechargeInfo != null) {
                    singleButtonLayout.setVisibility(GONE);
                    singleCzdxPayLayout.setVisibility(GONE);
                    singlePayLayout.setVisibility(VISIBLE);

                    final TextView money = singlePayLayout.findViewById(2131298985);
                    // The amount label shows "¥" followed by the selected quick-pay value, and the
                    // item listener below rewrites it on every click or selection.
                    money.setText("¥" + quickPayView.getSelectedMoneyValue());

                    quickPayView.setOnMoneyItemListener(new OrderQuickPayMoneyView.OnMoneyItemListener() {
                        @Override
                        public void onItemClicked(Object itemData, int checkedPosition) {
                            money.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }

                        @Override
                        public void onItemSelected(Object itemData, int checkedPosition) {
                            money.setText("¥" + quickPayView.getSelectedMoneyValue());
                        }
                    });

                    final TextView singleConfirm = singlePayLayout.findViewById(2131299263);
                    singleConfirm.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PrefsStore.getInstance().setLogRechargeButtonName(singleConfirm.getText().toString());
                            // bindQuickPayListener starts quick pay with a success callback before
                            // onPayButtonClick runs, so a successful payment goes on to place the
                            // order.
                            bindQuickPayListener();
                            reportDuration();
                            quickPayView.onPayButtonClick(false, true, orderInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {

                    singlePayLayout.setVisibility(GONE);
                    singleButtonLayout.setVisibility(GONE);
                    singleCzdxPayLayout.setVisibility(VISIBLE);
                    setRetainView(retainView);

                    singleCzdxButton.setText(actionText);
                    singleCzdxButton.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PayOrderView presenter = getSingleOrderPresenter();
                            if (presenter == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            PrefsStore.getInstance().setLogRechargeButtonName(singleCzdxButton.getText().toString());
                            presenter.onOrderResult(orderInfo, "主动进入", checkBox.isChecked());
                            reportDuration();
                            // Without recharge info there is no in-panel payment, so quick pay is
                            // told to handle the button with the second flag false, unlike the
                            // pay-row confirm button.
                            quickPayView.onPayButtonClick(false, false, orderInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {


                if (rechargeInfo != null) {
                    singlePayLayout.setVisibility(GONE);
                    singleButtonLayout.setVisibility(VISIBLE);
                    singleCzdxPayLayout.setVisibility(GONE);

                    final TextView leftButton = singleButtonLayout.findViewById(2131299149);
                    TextView rightButton = singleButtonLayout.findViewById(2131299116);

                    leftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PrefsStore.getInstance().setLogRechargeButtonName(leftButton.getText().toString());
                            // The left button only starts quick pay, and the order is placed by
                            // the success callback in bindQuickPayListener.
                            bindQuickPayListener();
                            reportDuration();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    rightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PayOrderView presenter = getSingleOrderPresenter();
                            if (presenter == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Orders at once through onOrderLoaded, the non-recharge path, then
                            // lets quick pay record and report the order click.
                            presenter.onOrderLoaded(orderInfo, checkBox.isChecked());
                            reportDuration();
                            quickPayView.onOrderClicked();
                            quickPayView.reportOrderClick(orderInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {

                    singlePayLayout.setVisibility(GONE);
                    singleButtonLayout.setVisibility(GONE);
                    singleCzdxPayLayout.setVisibility(VISIBLE);
                    setRetainView(retainView);

                    singleCzdxButton.setText(actionText);
                    singleCzdxButton.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            PayOrderView presenter = getSingleOrderPresenter();
                            if (presenter == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Same ordering path as the two-button right button, used when no
                            // recharge info exists.
                            presenter.onOrderLoaded(orderInfo, checkBox.isChecked());
                            reportDuration();
                            quickPayView.onOrderClicked();
                            quickPayView.reportOrderClick(orderInfo);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            }

        }
    }

    /**
     * 绑定订购数据
     */
    public void bindData(final PaySingleOrderBeanInfo info, boolean reportOrderShow) {
        // Set before the null check, so the close button works even when bindData receives null.
        // Without a presenter it finishes the context as an Activity; otherwise the presenter
        // handles it as a user cancel.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayOrderView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.startPayment(1, "界面返回键取消", true, true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        orderInfo = info;
        // Null data leaves every other view showing whatever it showed before.
        if (orderInfo == null) {
            return;
        }
        // orderPage is dereferenced from here on without a check, so callers must pass data with
        // an order page.
        PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;


        // Batch and single sections are mutually exclusive. Each view is null-checked because
        // findViewById returns null when the inflated layout lacks that id.
        if (orderPage.isSupportBatch()) {
            if (singleLayout != null) {
                singleLayout.setVisibility(GONE);
            }
            if (batchView != null) {
                batchView.setVisibility(VISIBLE);
            }
            if (batchFrame != null) {
                batchFrame.setVisibility(VISIBLE);
            }
            if (batchDivider != null) {
                batchDivider.setVisibility(VISIBLE);
            }
        } else {
            if (batchView != null) {
                batchView.setVisibility(GONE);
            }
            if (batchFrame != null) {
                batchFrame.setVisibility(GONE);
            }
            if (batchDivider != null) {
                batchDivider.setVisibility(GONE);
            }
            if (singleLayout != null) {
                singleLayout.setVisibility(VISIBLE);
            }
        }


        chapterNameView.setText(orderPage.chapterName);

        // With a VIP discount the discounted value is the main price and the original price plus
        // unit is shown beside it; for example, discount "8" and price "10" show 8 as the price
        // and 10 beside it.
        if (!TextUtils.isEmpty(orderPage.vipDiscount)) {// VIP 优惠
            priceView.setText(orderPage.vipDiscount);
            priceUnitView.setText(orderPage.priceUnit);

            ColoredTextBuilder builder = new ColoredTextBuilder();
            builder.append(orderPage.price + orderPage.priceUnit);
            originalPriceView.setText(builder);
            originalPriceView.setVisibility(VISIBLE);

            if (originalPriceTextView != null) {
                originalPriceTextView.setText(orderPage.vipDiscount);
            }
        } else {
            priceView.setText(orderPage.price);
            priceUnitView.setText(orderPage.priceUnit);
            priceUnitView.setVisibility(VISIBLE);
            originalPriceView.setVisibility(GONE);

            if (originalPriceTextView != null) {
                originalPriceTextView.setText(orderPage.price);
            }
        }

        // remain and vouchers are ints added before the string concatenation, so remain 30,
        // vouchers 20 and rUnit "U" give "50 U", not "3020 U".
        String remainTips = orderPage.remain + orderPage.vouchers + " " + orderPage.rUnit;
        remain = orderPage.remain;
        remainView.setText(remainTips);
        // Only a negative voucher count hides the voucher view; zero still shows it.
        if (orderPage.vouchers < 0) {
            if (vouchersView != null) {
                vouchersView.setVisibility(GONE);
            }
        } else {
            if (vouchersView != null) {
                vouchersView.setVisibility(VISIBLE);
            }
        }
        vouchers = orderPage.vouchers;
        if (remainTextView != null) {
            remainTextView.setText(remainTips);
        }

        if (totalView != null) {
            totalView.setText(orderPage.remain + orderPage.vouchers + "");
        }
        if (totalCountView != null) {
            remain = orderPage.remain;
            // Shows the same sum as totalView, e.g. "50" for 30 and 20.
            totalCountView.setText("" + (orderPage.remain + orderPage.vouchers));
        }
        if (lotsDiscountView != null) {
            lotsDiscountView.setText("" + orderPage.lotsDiscountTips);
        }
        if (lotsDiscountSecondView != null) {
            lotsDiscountSecondView.setText("" + orderPage.lotsDiscountTips);
        }

        final boolean needRecharge = TextUtils.equals("4", orderPage.action);

        // Computed the same way as in updatePayButtons, which recomputes it when it runs below.
        actionText = TextUtils.isEmpty(orderPage.actionTips) ? (needRecharge ? "余额不足，请充值" : "确定") : orderPage.actionTips;

        // The show event goes out before any button is wired; the page type is "1" for the
        // recharge case.
        reportOrderShow(info, needRecharge);


        actionButton.setText(actionText);
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                PayOrderView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The recharge case reports an active entry to the presenter, while any other case
                // places the order through onOrderLoaded.
                if (needRecharge) {
                    PrefsStore.getInstance().setLogRechargeButtonName(actionButton.getText().toString());
                    presenter.onOrderResult(info, "主动进入", checkBox.isChecked());
                } else {
                    presenter.onOrderLoaded(info, checkBox.isChecked());
                }
                // Turns the stored timestamp into elapsed milliseconds for the event, then resets
                // it. For example, with startTime 1000 and now 4500 the event gets 3500 and
                // startTime becomes 4500.
                startTime = System.currentTimeMillis() - startTime;

                EventTracker.trackOrderClick(info.bookId, orderPage.bookName, orderPage.chapterId, orderPage.chapterName, "",
                        DeviceInfoUtils2.getVirtualModeName(), DeviceInfoUtils2.getUserTier(), "单章订购", priceView.getText().toString(), vouchers, remain, startTime, checkBox.isChecked()
                        , actionButton.getText().toString(),
                        freeReadTips, "批量购买", "");
                startTime = System.currentTimeMillis();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An open promotion shows the open layout and banner and binds the promotion; the
        // free-activity row is hidden for style 0. Without a promotion, style 0 shows the open
        // layout with the free-activity row, and any other style shows the plain pay layout.
        if (orderPage.openObj != null) {
            payLayout.setVisibility(GONE);
            openLayout.setVisibility(VISIBLE);
            freeActiveLayout.setVisibility(status == 0 ? GONE : VISIBLE);
            bannerFrame.setVisibility(VISIBLE);
            bindActiveBean(orderPage.openObj, orderPage.bookName);
        } else {
            if (status == 0) {
                payLayout.setVisibility(GONE);
                openLayout.setVisibility(VISIBLE);
                bannerFrame.setVisibility(GONE);
                freeActiveLayout.setVisibility(View.VISIBLE);
            } else {
                payLayout.setVisibility(VISIBLE);
                openLayout.setVisibility(GONE);
                bannerFrame.setVisibility(GONE);
                freeActiveLayout.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(orderPage.lotsDiscountTips)) {
            discountTipsView.setText(orderPage.lotsDiscountTips);
            discountTipsView.setVisibility(VISIBLE);
        } else {
            discountTipsView.setVisibility(GONE);
        }
        // The caller decides whether the extra show report is sent, so rebinding can skip it.
        if (reportOrderShow) {
            ReaderEventReporter.reportDzDgShow(info, "v1");
        }
        // Runs after actionText and the price are set, so the buttons and the show event that
        // follows use the new values.
        updatePayButtons();
        EventTracker.trackOrderShow(info.bookId, orderPage.bookName, orderPage.chapterId, orderPage.chapterName, "",
                DeviceInfoUtils2.getVirtualModeName(), DeviceInfoUtils2.getUserTier(), "单章订购", priceView.getText().toString(), vouchers, remain, freeReadTips, actionText, "批量购买", "");
    }

    /**
     * Splits whole seconds into zero-padded hours, minutes and seconds: 3725 gives hour 1, leaves
     * 125, then minute 2 and second 5, so "01:02:05". Hours only get padded to two digits, so
     * 360000 gives "100:00:00".
     */
    public final String formatCountdown(long cd) {
        int hour = (int) (cd / 3600L);
        cd = cd - hour * 3600L;

        int minute = (int) (cd / 60);

        int second = (int) (cd - minute * 60L);

        String h = "" + hour;
        String m = "" + minute;
        String s = "" + second;
        if (hour < 10) {
            h = "0" + hour;
        }
        if (minute < 10) {
            m = "0" + minute;
        }
        if (second < 10) {
            s = "0" + second;
        }
        return h + ":" + m + ":" + s;
    }

    public final void bindQuickPayListener() {


        // On success the order is placed through onOrderLoaded using the order and checkbox state
        // read at callback time; a failure does nothing here.
        Listener payCallbackListener = new Listener() {
            @Override
            public void onSuccess(int payType, Map<String, String> chargeResultMap) {
                PayOrderView presenter = getSingleOrderPresenter();
                if (presenter == null) {
                    return;
                }
                presenter.onOrderLoaded(orderInfo, checkBox.isChecked());
            }

            @Override
            public void onFail(Map<String, String> chargeResultMap) {
            }
        };

        if (quickPayView != null) {
            // orderInfo is dereferenced, so bindData must have run with non-null data first.
            quickPayView.startQuickPay(payCallbackListener, orderInfo.bookId);
        }
    }


    /**
     * Uses a fixed 460dp height when the cached screen height is larger, and content height
     * otherwise. At density 3 that is 1380px, so a 2000px screen gets 1380 and a 1200px screen
     * wraps. getLayoutParams must be non-null, so the view must already have layout params.
     */
    public void applyFixedHeight() {
        int counts = DensityUtils.dpToPx(getContext(), 460);
        int heights = DeviceInfoUtils2.getCachedScreenHeight(getContext()) - counts;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (heights <= 0) {
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.height = counts;
        }
        setLayoutParams(params);
    }

    /**
     * 刷新挽留view
     */
    public void refreshRetainView() {
        setRetainView(retainView);
    }


    /**
     * Screen height minus a 120dp margin, capped at 580dp. At density 3 a 2400px screen gives
     * 2040, which is capped to 1740; an 1800px screen gives 1440; a non-positive result falls back
     * to content height.
     */
    public void fitHeightWithMargin() {
        int height = DeviceInfoUtils2.getCachedScreenHeight(getContext());
        int heightMax = DensityUtils.dpToPx(getContext(), 580);
        int screenMargin = DensityUtils.dpToPx(getContext(), 120);
        int heights = height - screenMargin;
        ViewGroup.LayoutParams params = getLayoutParams();

        if (heights <= 0) {
            params.height = LayoutParams.WRAP_CONTENT;
        } else {
            params.height = heights <= heightMax ? heights : heightMax;
        }
        setLayoutParams(params);
    }


    public final void initView(Context context) {
        PayOrderView presenter = getSingleOrderPresenter();
        if (presenter != null) {
            // The style decides the layout: recharge info with a non-zero style, recharge info
            // with style 0, and no recharge info each inflate a different layout.
            payData = presenter.getPresenter();
            if (payData != null) {
                status = payData.style;
            }
        }
        // Vertical so the inflated content stacks inside this LinearLayout.
        setOrientation(VERTICAL);

        setBackgroundResource(2131232887);
        if (payData != null) {
            if (status != 0) {
                LayoutInflater.from(context).inflate(2131493702, this, true);
            } else {
                LayoutInflater.from(context).inflate(2131493701, this, true);
            }
        } else {
            LayoutInflater.from(context).inflate(2131493700, this, true);
        }

        batchView = findViewById(2131299444);
        batchFrame = findViewById(2131296872);
        batchDivider = findViewById(2131299445);
        singleLayout = findViewById(2131297545);
        totalCountView = findViewById(2131299329);
        vouchersView = findViewById(2131298633);
        chapterNameView = findViewById(2131298427);
        priceView = findViewById(2131298429);
        priceUnitView = findViewById(2131298493);
        remainView = findViewById(2131298496);
        actionButton = findViewById(2131298484);
        originalPriceView = findViewById(2131298743);
        closeButton = findViewById(2131297018);
        checkBox = findViewById(2131296548);

        initSubViews();


        lotsDiscountView = findViewById(2131299065);

        lotsDiscountSecondView = findViewById(2131299223);

        LinearLayout singleLayout2 = findViewById(2131297644);
        originalPriceTextView = findViewById(2131298476);
        remainTextView = findViewById(2131298497);
        totalView = findViewById(2131299174);
        quickPayView = findViewById(2131297934);


        // Baseline for the first duration report, measured from view creation.
        startTime = System.currentTimeMillis();
    }

    public final void initSubViews() {
        // These views are used without null checks, so every inflated layout must contain them.
        // Their clicks all go to this class's onClick.
        payLayout = findViewById(2131297444);
        payLayout.setOnClickListener(this);
        openLayout = findViewById(2131297410);
        bannerFrame = findViewById(2131296839);
        freeActiveLayout = findViewById(2131297431);
        freeActiveLayout.setOnClickListener(this);
        lockedLayout = findViewById(2131297455);
        unlockedLayout = findViewById(2131297454);
        freeLayout = findViewById(2131297417);

        freeIcon = findViewById(2131297027);
        countdownView = findViewById(2131298539);
        discountTipsView = findViewById(2131298443);
        freeReadView = findViewById(2131298538);

        unlockedLayout.setOnClickListener(this);
        lockedLayout.setOnClickListener(this);
        freeLayout.setOnClickListener(this);

        freeTipsView = findViewById(2131298456);
    }

    /**
     * Only the two order activities provide a presenter; any other context yields null, and the
     * callers then skip their presenter work.
     */
    public PayOrderView getSingleOrderPresenter() {
        Context context = getContext();
        if (context instanceof SingleOrderActivity) {
            return ((SingleOrderActivity) getContext()).getPresenter();
        }
        if (context instanceof SingSingleOrderActivity) {
            return ((SingSingleOrderActivity) getContext()).getPresenter();
        }
        return null;
    }

    public final void reportDuration() {
        // Same elapsed-time pattern as the action button: send now minus startTime, then restart
        // the clock. It reads orderInfo.orderPage, so bindData must have run.
        startTime = System.currentTimeMillis() - startTime;
        EventTracker.trackOrderClick(orderInfo.bookId,
                orderInfo.orderPage.bookName, orderInfo.orderPage.chapterId, orderInfo.orderPage.chapterName, "",
                DeviceInfoUtils2.getVirtualModeName(), DeviceInfoUtils2.getUserTier(), "单章订购", priceView.getText().toString(), vouchers, remain, startTime, checkBox.isChecked(),
                actionText, freeReadTips, "批量订购", "");
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onAttachedToWindow() {
        // Stops the retain ad loader and refreshes retain state each time the panel is attached,
        // before the base class handles attachment.
        OrderRetainManager.getInstance().stopAdLoader();
        OrderRetainManager.getInstance().refreshRetain();
        super.onAttachedToWindow();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        PayOrderView presenter = OrderSingleChapterView.this.getSingleOrderPresenter();
        switch (view.getId()) {

            // The pay row and the free-activity row both ask the presenter to refresh the order
            // and report a batch-order event.
            case 2131297444:
            case 2131297431:
                if (presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                presenter.refreshOrder();
                ReaderEventReporter.reportLotOrder(orderInfo);
                break;
            // The locked and unlocked promotion rows only show a not-supported toast.
            case 2131297455:
            case 2131297454:
                ToastUtils.showShortGravity("暂不支持");
                break;
            case 2131297417:
                if (activeBean == null || presenter == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Type 3 promotions pass 1 and all other types pass 0 to the presenter, along with
                // the book id.
                presenter.showPayError(activeBean.type == 3 ? 1 : 0, orderInfo.bookId);
                ReaderEventReporter.reportDgdzVip(orderInfo, bookName);
                break;
        }
        // Paths that break out of the switch are tracked here, while the early returns track
        // before returning, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void stopCountdown() {
        handler.removeMessages(1);
    }

    /**
     * Types 2 and 3 show the free row with an icon that depends on the type and report the dialog.
     * Type 1 with unlock status 0, 1 or 2 shows the unlocked row with the tips, and any other
     * status shows the locked row and starts the countdown. Other types leave the rows as they
     * were. removeMessages comes first, so rebinding keeps a single chain of ticks instead of
     * speeding it up.
     */
    public final void bindActiveBean(PaySingleOrderBeanInfo.OrderActiveBean activeBean, String bookName) {
        this.activeBean = activeBean;
        this.bookName = bookName;
        this.freeReadTips = activeBean.freeReadTips;
        if (activeBean.type == 3 || activeBean.type == 2) {
            lockedLayout.setVisibility(GONE);
            unlockedLayout.setVisibility(GONE);
            freeLayout.setVisibility(VISIBLE);
            freeTipsView.setText(activeBean.freeReadTips);
            if (activeBean.type == 3) {
                freeIcon.setImageResource(2131232162);
            } else {
                freeIcon.setImageResource(2131232248);
            }
            ReaderEventReporter.reportDgdzDialog(orderInfo, bookName);
        } else if (activeBean.type == 1) {
            if (activeBean.unlockStatus == 0 || activeBean.unlockStatus == 1 || activeBean.unlockStatus == 2) {
                freeReadView.setText(freeReadTips);
                lockedLayout.setVisibility(GONE);
                unlockedLayout.setVisibility(VISIBLE);
                freeLayout.setVisibility(GONE);
            } else {
                lockedLayout.setVisibility(VISIBLE);
                unlockedLayout.setVisibility(GONE);
                freeLayout.setVisibility(GONE);
                updateCountdownText();
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    public final void updateCountdownText() {
        if (activeBean != null) {
            // Does nothing before a promotion is bound; otherwise it prefixes the formatted time
            // with the free-read label.
            String countdown = formatCountdown(activeBean.time);
            countdownView.setText("免费看：" + countdown);
        }
    }

    public final void reportOrderShow(PaySingleOrderBeanInfo orderInfo, boolean rechargePage) {
        HashMap hashMap = new HashMap();
        // pageType is "1" when a recharge is needed and "2" otherwise; balance and vouchers are
        // sent as strings under the event name passed to logEvent.
        hashMap.put("pageType", rechargePage ? "1" : "2");
        hashMap.put("dgType", "1");
        hashMap.put("bid", orderInfo.bookId);
        hashMap.put("cid", orderInfo.orderPage.chapterId);
        hashMap.put("price", orderInfo.orderPage.price);
        hashMap.put("unit", orderInfo.orderPage.unit);
        hashMap.put("remain", orderInfo.orderPage.remain + "");
        hashMap.put("vouchers", orderInfo.orderPage.vouchers + "");

        StatisticsManager.getInstance().logEvent("dgorcz", hashMap, null);
    }

}
