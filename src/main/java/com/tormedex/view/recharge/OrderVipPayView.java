/*
 * Shows an order-page membership offer with a pay-way picker, and logs analytics events for it.
 * Construction inflates the layout and looks up the child views. bindVipInfo then fills them from
 * a VipPayInfo, switching between a member and a non-member layout. It also hands the pay ways to
 * the embedded OrderVipPayWayView, keeps the first pay task, and builds a RechargePresenter
 * against viewCallback. That callback gives the presenter real values only for the context and the
 * host activity. The payChannel stored by bindVipInfo is the label that all three "quick_pay"
 * events carry.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.BookDbHelper;
import app.core.ColoredTextBuilder;
import app.core.ListUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.RechargePresenter;

import app.config.AppState;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeListBeanInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.dialog.DialogLoading;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.iss.app.IssActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.TaskRunner;

import model.PayTask2;
import model.VipPayInfo;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

/**
 * 订单页会员开通与支付视图
 */
public class OrderVipPayView extends FrameLayout {
    /**
     * Channel label sent with every "quick_pay" event; it stays "2" until bindVipInfo overwrites
     * it, even when that call passes a null VipPayInfo.
     */
    public String payChannel = "2";

    public TextView titleText;
    public TextView vipContentText;
    public TextView vipOnlyText;
    public CheckBox vipCheckBox;
    public TextView priceText;
    public TextView detailText;
    public RelativeLayout discountLayout;
    /**
     * Handed to the presenter through viewCallback.getHostActivity; it is null until
     * setHostActivity is called.
     */
    public IssActivity hostActivity;
    public RechargePresenter rechargePresenter;
    public DialogLoading loadingDialog;

    public OrderVipPayWayView payWayView;
    /**
     * First entry of VipPayInfo.payTasks from the most recent bind that had a non-empty task list;
     * null before any such bind.
     */
    public PayTask2 payTask;

    public OrderVipPayView(Context context) {
        this(context, null);
    }

    public OrderVipPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    /**
     * Static accessor that viewCallback uses to read the outer view's hostActivity.
     */
    public static IssActivity hostActivityOf(OrderVipPayView view) {
        return view.hostActivity;
    }

    /**
     * Order matters: findViews looks up ids that exist only after inflateLayout has attached the
     * layout to this view.
     */
    public final void setupViews() {
        inflateLayout();
        findViews();
        afterInit();
    }

    public final void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_vip_pay, this, true);
    }

    /**
     * The loading dialog is built here but never shown by this class; back-press and outside
     * touches cannot cancel it.
     */
    public final void findViews() {
        payWayView = (OrderVipPayWayView) findViewById(R.id.order_vip_pay_way_view);
        loadingDialog = new DialogLoading(getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getContext().getString(R.string.loading_data_wait));

        titleText = findViewById(R.id.text_view_detail_content);
        vipContentText = findViewById(R.id.text_view_vip_content);
        vipOnlyText = findViewById(R.id.text_view_vip_only);
        vipCheckBox = findViewById(R.id.check_box_vip_pay);
        priceText = findViewById(R.id.text_view_vip_discount_price);
        detailText = findViewById(R.id.text_view_vip_price);
        discountLayout = findViewById(R.id.layout_vip_discount_content);

    }

    public final void afterInit() {

    }

    public void setHostActivity(IssActivity activity) {
        this.hostActivity = activity;
    }

    public IssActivity getHostActivity() {
        return hostActivity;
    }

    /**
     * Installs a wrapper on every call, so passing null replaces any earlier listener and the
     * check box then notifies nobody.
     */
    public void setOnVipCheckListener(final CompoundButton.OnCheckedChangeListener listener) {
        vipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    public boolean isVipChecked() {
        return vipCheckBox.isChecked();
    }

    /**
     * Null when no pay-way list has been set or when no bean in it is marked selected.
     */
    public RechargeListBean getSelectedPayWay() {
        return payWayView.getSelectedPayWay();
    }

    public String getVipContent() {
        return vipContentText.getText().toString();
    }


    public void trackOrderPay() {
        StatisticsManager.getInstance().logEvent("quick_pay", "order_pay", payChannel, null, null);
    }

    public void trackQuickOrderVipRecharge() {
        StatisticsManager.getInstance().logEvent("quick_pay", "quick_order_vip_recharge", payChannel, null, null);
    }

    /**
     * Logs quick_order_vip_recharge with both flags as 1 or 0, then does the book lookup off the
     * calling thread. For example, moneyEnough=true and action=false send {money_enough:1,
     * action:0}.
     */
    public void trackQuickPay(final boolean moneyEnough, final boolean action, final PayLotOrderPageBeanInfo payInfo, final PayLotOrderPageBeanInfo.LotOrderBean lotOrder, final String type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("money_enough", moneyEnough ? 1 : 0);
        map.put("action", action ? 1 : 0);
        StatisticsManager.getInstance().logEvent("quick_pay", "quick_order_vip_recharge", payChannel, map, null);

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing more is logged when either bean is null or the book is not in the local
                // database.
                if (payInfo != null && lotOrder != null) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), payInfo.bookId);
                    if (bookInfo == null) {
                        return;
                    }
                    CatelogInfo catelogInfo = BookDbHelper.findCatalog(AppState.getContext(), bookInfo.bookid, payInfo.startChapter);
                    // Falls back to the book's current chapter when the start chapter has no
                    // catalog row.
                    String chapterId = bookInfo.currentCatelogId;
                    if (catelogInfo != null) {
                        chapterId = catelogInfo.catelogid;
                    }
                    EventTracker.trackLotOrderExposure(bookInfo.bookid, chapterId, payInfo.vouchers + "", payInfo.remain + "", lotOrder.discountPrice, type);
                }
            }
        });
    }

    /**
     * Runs the same exposure logging as trackQuickPay, but first sends the order_pay event instead
     * of quick_order_vip_recharge.
     */
    public void reportLotOrderPay(final PayLotOrderPageBeanInfo payInfo, final PayLotOrderPageBeanInfo.LotOrderBean lotOrder, final String type) {
        trackOrderPay();
        //埋点
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (payInfo != null && lotOrder != null) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), payInfo.bookId);
                    if (bookInfo == null) {
                        return;
                    }
                    CatelogInfo catelogInfo = BookDbHelper.findCatalog(AppState.getContext(), bookInfo.bookid, payInfo.startChapter);
                    String chapterId = bookInfo.currentCatelogId;
                    if (catelogInfo != null) {
                        chapterId = catelogInfo.catelogid;
                    }
                    EventTracker.trackLotOrderExposure(bookInfo.bookid, chapterId, payInfo.vouchers + "", payInfo.remain + "", lotOrder.discountPrice, type);
                }
            }
        });
    }

    /**
     * Callback for the presenter. Only getContext and getHostActivity return real values; every
     * other method does nothing or returns null, false or 0.
     */
    public RechargeView2 viewCallback = new RechargeView2() {
        @Override
        public RechargeMoneyBean checkCustomMoneyExit(int money) {
            return null;
        }

        @Override
        public void removeMoneyBean(RechargeMoneyBean bean) {

        }

        @Override
        public void setRechargeList(RechargeListBeanInfo rechargeListBeanInfo) {

        }

        @Override
        public void saveAutoOrderSetting() {

        }

        @Override
        public void setLotteryTitle(String lotteryTitle) {

        }

        @Override
        public void setVipOpenTopInfo(VipOpenListBeanInfo.VipOpenListBean bean) {

        }

        @Override
        public void setPackOrderInfoView(String bookClassName, String packOrderName, String packChapterNumber, String packMoneyNumber) {

        }

        @Override
        public void setLotOrderViewInfos(String[] rechargeIds) {

        }

        @Override
        public void lotteryFailed() {

        }

        @Override
        public void setLotteryOrderInfo(HashMap<String, String> couponSns) {

        }

        @Override
        public void addFreeBookToShelf() {

        }

        @Override
        public void setInfoViewStatus(int type) {

        }

        @Override
        public boolean showCouponTip() {
            return false;
        }

        @Override
        public boolean showMoneyCouponTip() {
            return false;
        }

        @Override
        public void setRequestDataSuccess() {

        }

        @Override
        public void setNetErrorShow() {

        }

        @Override
        public void buttonRecharge(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void setPayInfoSaveMoney(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void closedCurrentPage() {

        }

        @Override
        public String getSelectedPayWayId() {
            return null;
        }

        @Override
        public void referenceSelectPaywayView(RechargeListBean bean) {

        }

        @Override
        public void referenceSelectMoneyView(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void referenceCouponView(RechargeMoneyBean moneyBean) {

        }

        @Override
        public void referencePay() {

        }

        @Override
        public void referenceSelectVip(RechargeMoneyBean moneyBean) {

        }

        @Override
        public String getTagName() {
            return null;
        }

        @Override
        public Context getContext() {
            return OrderVipPayView.this.getContext();
        }

        @Override
        public void showDialogByType(int tag) {

        }

        @Override
        public void showDialogByType(int tag, CharSequence lotteryTip) {

        }

        @Override
        public void showDialog(CharSequence msg) {

        }

        @Override
        public void showDialog() {

        }

        @Override
        public void dissMissDialog() {

        }

        @Override
        public void showMessage(String msg) {

        }

        @Override
        public void showMessage(int resId) {

        }

        @Override
        public void finishActivity() {

        }

        @Override
        public void finishActivityNoAnim() {

        }

        @Override
        public int getRechargeLotteryType() {
            return 0;
        }

        @Override
        public void intentToTwoLevelPage(RechargeListBean rechargeListBean) {
        }

        @Override
        public RechargeMoneyBean getSelectMoneyBean() {
            return null;
        }

        @Override
        public String getSelectCouponId() {
            return null;
        }

        @Override
        public String getLogCouponStatus() {
            return null;
        }

        @Override
        public IssActivity getHostActivity() {
            return OrderVipPayView.hostActivityOf(OrderVipPayView.this);
        }


    };

    public void bindVipInfo(VipPayInfo vipPayInfo, String payChannel, String discountPrice) {
        this.payChannel = payChannel;

        // A null info returns after payChannel is updated, leaving the views, payTask and any
        // earlier presenter as they were.
        if (vipPayInfo == null) {
            return;
        }

        // Only vipStatus 1 takes the member branch; any other value shows the open-membership
        // offer with the check box.
        boolean isVip = vipPayInfo.vipStatus == 1;

        if (isVip) {
            discountLayout.setVisibility(GONE);
            titleText.setText("会员专享");
            vipCheckBox.setVisibility(GONE);
            priceText.setVisibility(GONE);
            detailText.setVisibility(GONE);
            vipOnlyText.setVisibility(VISIBLE);
            vipContentText.setText(vipPayInfo.content);
        } else {
            discountLayout.setVisibility(VISIBLE);
            titleText.setText("开通会员");
            vipCheckBox.setVisibility(VISIBLE);
            priceText.setVisibility(VISIBLE);
            detailText.setVisibility(VISIBLE);
            vipOnlyText.setVisibility(GONE);

            // For example, content "A" and discountPrice "3" give "A  立减3元".
            vipContentText.setText(vipPayInfo.content + "  立减" + discountPrice + "元");
        }

        List<RechargeListBean> payWays = vipPayInfo.payWays;
        // A null or empty list leaves the pay ways from an earlier bind in place.
        if (!ListUtils.isEmpty(vipPayInfo.payWays)) {
            // The cast requires vipPayInfo.payWays to be an ArrayList; any other List type throws
            // ClassCastException.
            payWayView.setPayWays((ArrayList<RechargeListBean>) payWays);
        }


        List<PayTask2> payTasks = vipPayInfo.payTasks;
        if (!ListUtils.isEmpty(payTasks)) {
            // Only the first task is used: its price goes to priceText and its original price to
            // detailText.
            payTask = payTasks.get(0);
            priceText.setText("¥" + payTask.price);

            ColoredTextBuilder ctb = new ColoredTextBuilder();
            ctb.append("¥" + payTask.originalPrice);
            detailText.setText(ctb);
            String payId = payTask.id;
        }

        // Set in both branches, though it is visible only for members.
        vipOnlyText.setText("会员立减" + discountPrice + "元");

        // Every non-null bind creates a fresh presenter and repeats the track-id, intent parsing
        // and list-sum report, then logs the recharge event again.
        rechargePresenter = new RechargePresenter(viewCallback);
        rechargePresenter.initTrackId();
        rechargePresenter.parseIntent();
        rechargePresenter.reportRechargeListSum();
        trackQuickOrderVipRecharge();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // rechargePresenter is null until a bind with non-null info has run.
        if (rechargePresenter != null) {
            rechargePresenter.cancelDialogDismiss();
        }

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
