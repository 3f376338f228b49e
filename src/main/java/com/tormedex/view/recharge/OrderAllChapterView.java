/*
 * Renders a bottom-sheet order panel for buying a whole book, as either a lot order or a single
 * order depending on which bind method the host calls. bindLotOrderData or bindSingleOrderData
 * fills the cover, name, price, balance line and tips, wires the back, main action and super-VIP
 * clicks, then hands off to the matching bind…Buttons method. That method decides whether the
 * quick-pay money picker is shown and resizes the sheet through expandLayout or collapseLayout.
 * Most clicks resolve the presenter afresh from the host activity and do nothing beyond click
 * tracking when the host is not an expected activity type; the back button instead finishes the
 * activity. Fields such as actionTips, lotOrderInfo, remainCount, voucherCount and startTime carry
 * state from binding into later payment and tracking calls.
 */
package com.tormedex.view.recharge;

import app.core.ColoredTextBuilder;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.LotOrderView;
import app.presenter.PayOrderView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.recharge.order.SingSingleOrderActivity;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import recharge.RechargeInfo;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

/**
 * expandLayout and collapseLayout edit the params from getLayoutParams(), so the view is expected
 * to sit in a parent with layout params before a bind method runs.
 */
public class OrderAllChapterView extends LinearLayout {

    public ImageView backButton;
    public TextView actionButton;
    public LinearLayout superVipLayout;
    public TextView superVipTipsView;
    public TextView remainText;
    public TextView priceView;
    public TextView priceUnitView;
    public TextView vipPriceView;
    public TextView bookNameView;
    public ImageView coverImage;
    public View plainPriceView;
    /**
     * Set only by bindLotOrderData and read by quickPayLotOrder for the book id, so a lot quick
     * pay relies on bindLotOrderData having run with non-null data.
     */
    public PayLotOrderPageBeanInfo lotOrderInfo;
    public FrameLayout batchContainer;
    /**
     * Quick-pay money picker inside this panel; shown only when a bind…Buttons method finds a
     * recharge action together with a presenter that supplies recharge info.
     */
    public OrderQuickPayView quickPayView;
    public View bottomPanel;
    /**
     * Timestamp in ms for trackSingleOrderPay, which swaps it for the elapsed time, reports that,
     * then restamps it with the current time.
     */
    public long startTime;
    /**
     * voucherCount and remainCount are filled only by bindSingleOrderData and reported by
     * trackSingleOrderPay; the lot path leaves them untouched.
     */
    public int voucherCount;
    public int remainCount;
    /**
     * Label of the main action; whichever bind method writes it last wins, and trackSingleOrderPay
     * reports it.
     */
    public String actionTips;

    public OrderAllChapterView(Context context) {
        this(context, null);
    }

    public OrderAllChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation runs in the constructor so the view fields are looked up before any bind
        // method uses them.
        initViews(context);
    }

    /**
     * Inflates with attachToRoot true so the children become this layout's own content, then
     * caches each child reference for the bind methods.
     */
    public final void initViews(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.round_white_top20);
        LayoutInflater.from(context).inflate(R.layout.order_sing_allchapter_fragment, OrderAllChapterView.this, true);
        bookNameView = findViewById(R.id.textview_bookname_sing_allchapter);
        vipPriceView = findViewById(R.id.textview_firstPrice_vs_sing_allchapter);
        priceView = findViewById(R.id.textview_price_sing_allchapter);
        priceUnitView = findViewById(R.id.textview_priceUnit_sing_allchapter);
        remainText = findViewById(R.id.textview_remain_sing_allchapter);
        actionButton = findViewById(R.id.button_action_sing_allchapter);
        backButton = findViewById(R.id.imageview_back_sing_allchapter);
        coverImage = findViewById(R.id.imageview_cover_sing_allchapter);
        superVipLayout = findViewById(R.id.linear_vip_sing_allchapter);
        superVipTipsView = findViewById(R.id.text_vip_tip_sing_voucher);
        plainPriceView = findViewById(R.id.scrollView_sing_allchapter);
        bottomPanel = findViewById(R.id.panel_bottom_sing_allchapter);
        quickPayView = findViewById(R.id.order_alchapter_quickpayment_view);
        batchContainer = findViewById(R.id.frame_sign_dm);
    }

    /**
     * Picks the presenter by the hosting activity's type; any other host yields null, which the
     * click handlers treat as nothing to do.
     */
    public LotOrderView getLotOrderPresenter() {
        Context context = getContext();
        if(context instanceof LotOrderPageActivity){
            return ((LotOrderPageActivity)getContext()).getPresenter();
        }else if (context instanceof SingLotOrderPageActivity){
            return((SingLotOrderPageActivity)getContext()).getPresenter();
        }
        return null;
    }

    /**
     * Single-order counterpart of getLotOrderPresenter, with the same null result for any other
     * host type.
     */
    public PayOrderView getSingleOrderPresenter() {
        Context context = getContext();
        if(context instanceof SingleOrderActivity){
            return ((SingleOrderActivity)getContext()).getPresenter();
        }else if (context instanceof SingSingleOrderActivity){
            return((SingSingleOrderActivity)getContext()).getPresenter();
        }
        return null;
    }

    /**
     * Shows the bottom panel and grows the sheet to make room for the quick-pay picker.
     */
    public void expandLayout() {
        bottomPanel.setVisibility(VISIBLE);
        int screenHeight = DeviceInfoUtils2.getCachedScreenHeight(getContext());
        int lotLayoutHeight = DensityUtils.dpToPx(getContext(), 580);
        int targetHeight = screenHeight - DensityUtils.dpToPx(getContext(), 120);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Leave 120dp above the panel, but never grow beyond 580dp
        if (targetHeight <= 0) {
            // A screen no taller than 120dp gives a non-positive target, so the height falls back
            // to wrap_content instead of a zero or negative size.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example at density 3 on a 2000px screen: 580dp is 1740px and the target is 2000
            // minus 360 = 1640px, below the cap, so 1640 is used; on a 2400px screen the target
            // 2040 is capped to 1740.
            layoutParams.height = targetHeight > lotLayoutHeight ? lotLayoutHeight : targetHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Hides the bottom panel and pins the sheet to 320dp, the compact size used when no quick-pay
     * picker is shown.
     */
    public void collapseLayout() {
        bottomPanel.setVisibility(GONE);
        int normalLayoutHeight = DensityUtils.dpToPx(getContext(), 320);
        int screenHeight = DeviceInfoUtils2.getCachedScreenHeight(getContext());
        int heightDiff = screenHeight - normalLayoutHeight;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Only a screen no taller than 320dp falls back to wrap_content; at density 3, 320dp is
        // 960px, so any taller screen gets exactly 960px.
        if (heightDiff <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = normalLayoutHeight;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Called at the end of bindLotOrderData. A null or empty list, or a null first bean, returns
     * before any visibility change, so the picker and sheet height keep their previous state.
     */
    public final void bindLotOrderButtons(final PayLotOrderPageBeanInfo lotOrderPageBeanInfo) {
        if(lotOrderPageBeanInfo == null || lotOrderPageBeanInfo.lotOrderBeans == null
                || lotOrderPageBeanInfo.lotOrderBeans.isEmpty()){
            return;
        }
        final View moneyPanel = findViewById(R.id.panel_quickpayment_money);
        final View buttonPanel = findViewById(R.id.panel_quickpayment_button);
        final TextView actionTextView = findViewById(R.id.textview_action_quickpayment_view);
        // Only the first bean drives the buttons; later entries are ignored here and in
        // bindLotOrderData.
        final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = lotOrderPageBeanInfo.lotOrderBeans.get(0);
        if(lotOrderBean == null){
            return;
        }
        // Action "3" is the case the code names isRecharge for lot orders; the single-order path
        // tests "4" instead.
        boolean isRecharge = TextUtils.equals("3", lotOrderBean.action);
        RechargeInfo rechargeInfo = null;
        LotOrderView presenter = getLotOrderPresenter();
        if(presenter != null){
            rechargeInfo = presenter.getLotPresenter();
        }
        // The picker needs all three: a recharge action, a presenter and recharge info from it;
        // otherwise the sheet collapses and plain action text is used below.
        if (rechargeInfo == null || !isRecharge || presenter == null) {
            quickPayView.setVisibility(GONE);
            collapseLayout();
        }else{
            quickPayView.setVisibility(VISIBLE);
            expandLayout();
            quickPayView.setHostActivity(presenter.getHostActivity());
            // The second argument is "3" here and in bindSingleOrderButtons alike.
            quickPayView.bindRechargeInfo(rechargeInfo, "3");
            quickPayView.setOnMoreMoneyClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    LotOrderView orderWebActivity = getLotOrderPresenter();
                    if(orderWebActivity == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Opening more amounts goes through onLotOrderFailed with the "主动进入" reason,
                    // the same call the plain recharge text makes.
                    orderWebActivity.onLotOrderFailed(lotOrderBean, "主动进入");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Same fallback as bindLotOrderData: empty tips get the recharge prompt or the confirm
        // text, and the result overwrites the shared actionTips field.
        if (TextUtils.isEmpty(lotOrderBean.actionTips)) {
            actionTips = isRecharge ? "余额不足，请充值" : "确定";
        } else {
            actionTips = lotOrderBean.actionTips;
        }
        // Three layouts follow: the money panel with a live price when recharge info exists, plain
        // action text for a recharge without it, and plain confirm text otherwise; buttonPanel is
        // hidden in all three.
        if (isRecharge) {
            if (rechargeInfo != null){
                buttonPanel.setVisibility(GONE);
                actionTextView.setVisibility(GONE);
                moneyPanel.setVisibility(VISIBLE);
                final TextView priceText = moneyPanel.findViewById(R.id.textview_price);
                // The price label reads the current selection now and again on every item click or
                // select, so it mirrors the picker.
                priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                quickPayView.setOnMoneyItemListener(new OrderQuickPayMoneyView.OnMoneyItemListener() {
                    @Override
                    public void onItemClicked(Object o, int pos) {
                        priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onItemSelected(Object o, int pos) {
                        priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });
                // This local shadows the actionButton field; the field still points at the top
                // action button that trackSingleOrderPay reads.
                TextView actionButton = moneyPanel.findViewById(R.id.button_action_quickpayment_view);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Payment starts first, then the picker is told of the click; the flag
                        // pair is (false, true) here and (false, false) in the branch without
                        // recharge info.
                        quickPayLotOrder(lotOrderBean);
                        quickPayView.onLotPayClick(false, true, lotOrderPageBeanInfo, lotOrderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                moneyPanel.setVisibility(GONE);
                buttonPanel.setVisibility(GONE);
                actionTextView.setVisibility(VISIBLE);
                actionTextView.setText(actionTips);
                actionTextView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        LotOrderView orderWebActivity = getLotOrderPresenter();
                        if (orderWebActivity == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        orderWebActivity.onLotOrderFailed(lotOrderBean, "主动进入");
                        quickPayView.onLotPayClick(false, false, lotOrderPageBeanInfo, lotOrderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            moneyPanel.setVisibility(GONE);
            buttonPanel.setVisibility(GONE);
            actionTextView.setVisibility(VISIBLE);
            actionTextView.setText(actionTips);
            actionTextView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    LotOrderView orderWebActivity = getLotOrderPresenter();
                    if (orderWebActivity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // A non-recharge confirm reports the order as loaded with false, then notifies
                    // the picker of the confirm and of the order click, in that order.
                    orderWebActivity.onLotOrderLoaded(lotOrderBean, false);
                    quickPayView.onOrderConfirm();
                    quickPayView.onLotOrderClick(lotOrderPageBeanInfo, lotOrderBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Only success is acted on, by asking the presenter resolved at callback time to treat the lot
     * order as loaded with true; a failure is ignored here.
     */
    public final void quickPayLotOrder(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean){
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> payResultMap) {
                LotOrderView presenter = getLotOrderPresenter();
                if(presenter == null){
                    return;
                }
                presenter.onLotOrderLoaded(lotOrderBean, true);
            }
            @Override
            public void onFail(Map<String, String> payResultMap) {
            }
        };
        if(null != quickPayView){
            // The book id comes from the lotOrderInfo field, not from the bean passed in.
            quickPayView.startQuickPay(listener, lotOrderInfo.bookId);
        }
    }

    /**
     * Logs the lot page impression; bindLotOrderData passes isRecharge as hasLackMoney, so
     * pageType is "1" for a recharge action and "2" otherwise.
     */
    public final void trackLotOrderView(PayLotOrderPageBeanInfo lotOrderInfo,boolean hasLackMoney){
        HashMap<String,String> maps = new HashMap<>();
        maps.put("pageType", hasLackMoney ? "1" : "2");
        maps.put("dgType", "2");
        LotOrderView presenter = getLotOrderPresenter();
        // The presenter's book id takes precedence; the bean's id is only the fallback when no lot
        // presenter is found.
        maps.put("bid", presenter != null ? presenter.getBookId() : lotOrderInfo.bookId);
        maps.put("price", lotOrderInfo.price);
        maps.put("unit", lotOrderInfo.unit);
        maps.put("remain", lotOrderInfo.remain + "");
        maps.put("vouchers", lotOrderInfo.vouchers + "");
        StatisticsManager.getInstance().logEvent("dgorcz", maps, null);
    }

    /**
     * bookId is used only by the super-VIP click; the rest comes from the bean, and
     * bindLotOrderButtons runs last.
     */
    public void bindLotOrderData(final PayLotOrderPageBeanInfo lotOrderBeanInfo, final String bookId) {
        // Wired before the null check so back still works when no data arrives; without a lot
        // presenter it finishes the host, casting the context to Activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                LotOrderView orderWebActivity = getLotOrderPresenter();
                if (orderWebActivity == null) {
                    ((Activity)getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                orderWebActivity.showLotError(2, "订购SYSTEM_BACK");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A null bean leaves every other view, listener and lotOrderInfo as they were.
        if (lotOrderBeanInfo == null) {
            return;
        }
        this.lotOrderInfo = lotOrderBeanInfo;
        ImageLoader2.getInstance().loadUrl(getContext(), coverImage, lotOrderBeanInfo.coverWap, R.drawable.bg_defaultbook);
        bookNameView.setText(lotOrderBeanInfo.bookName);
        // With a VIP discount, the discount becomes the main price and the regular price plus unit
        // moves into vipPriceView; without one, vipPriceView is hidden.
        if (TextUtils.isEmpty(lotOrderBeanInfo.vipDiscount)) {
            priceView.setText(lotOrderBeanInfo.price);
            priceUnitView.setText(lotOrderBeanInfo.priceUnit);
            vipPriceView.setVisibility(GONE);
        } else {
            priceView.setText(lotOrderBeanInfo.vipDiscount);
            priceUnitView.setText(lotOrderBeanInfo.priceUnit);
            vipPriceView.setVisibility(VISIBLE);
            ColoredTextBuilder coloredTextBuilder = new ColoredTextBuilder();
            coloredTextBuilder.append(lotOrderBeanInfo.price + lotOrderBeanInfo.priceUnit);
            vipPriceView.setText(coloredTextBuilder);
        }
        // Super-VIP tips swap the plain price block for the VIP block and show batchContainer;
        // without tips both VIP block and batchContainer are hidden.
        if (TextUtils.isEmpty(lotOrderBeanInfo.superVipTips)) {
            plainPriceView.setVisibility(VISIBLE);
            superVipLayout.setVisibility(GONE);
            batchContainer.setVisibility(GONE);
        } else {
            batchContainer.setVisibility(VISIBLE);
            plainPriceView.setVisibility(GONE);
            superVipLayout.setVisibility(VISIBLE);
            superVipTipsView.setText(lotOrderBeanInfo.superVipTips);
        }
        // The text is remain, vouchers, a space and rUnit; the single-order line has no space
        // before its unit.
        String remainInfo = lotOrderBeanInfo.remain + lotOrderBeanInfo.vouchers + " " + lotOrderBeanInfo.rUnit;
        remainText.setText(remainInfo);
        ArrayList<PayLotOrderPageBeanInfo.LotOrderBean> lotOrderBeans = lotOrderBeanInfo.lotOrderBeans;
        // Only the first bean sets the top button; an empty or null list leaves its text and
        // listener untouched.
        if (lotOrderBeans != null && lotOrderBeans.size() > 0) {
            final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = lotOrderBeanInfo.lotOrderBeans.get(0);
            final boolean isRecharge = TextUtils.equals("3", lotOrderBean.action);
            if (TextUtils.isEmpty(lotOrderBean.actionTips)) {
                actionTips = isRecharge ? "余额不足，请充值" : "确定";
            } else {
                actionTips = lotOrderBean.actionTips;
            }
            // The impression is logged only when at least one bean exists.
            trackLotOrderView(lotOrderBeanInfo, isRecharge);
            actionButton.setText(actionTips);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    LotOrderView orderWebActivity = getLotOrderPresenter();
                    if (orderWebActivity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // The top button mirrors the bottom one: recharge goes through
                    // onLotOrderFailed with the "主动进入" reason, anything else through
                    // onLotOrderLoaded with false.
                    if (isRecharge) {
                        orderWebActivity.onLotOrderFailed(lotOrderBean, "主动进入");
                    } else {
                        orderWebActivity.onLotOrderLoaded(lotOrderBean, false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        superVipLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                LotOrderView orderWebActivity =getLotOrderPresenter();
                if (orderWebActivity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // showPayError(1, bookId) is the super-VIP entry for both order types.
                orderWebActivity.showPayError(1, bookId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs even when the list is empty; bindLotOrderButtons then returns at once.
        bindLotOrderButtons(lotOrderBeanInfo);
    }

    /**
     * Single-order twin of bindLotOrderButtons, called at the end of bindSingleOrderData, with "4"
     * as the recharge action value.
     */
    public final void bindSingleOrderButtons(final PaySingleOrderBeanInfo singleOrderPageBeanInfo) {
        boolean isRecharge = TextUtils.equals("4", singleOrderPageBeanInfo.orderPage.action);
        RechargeInfo rechargeInfo = null;
        PayOrderView presenter = getSingleOrderPresenter();
        if(presenter != null){
            // This getPresenter returns the recharge info, not a presenter.
            rechargeInfo = presenter.getPresenter();
        }
        final View moneyPanel = findViewById(R.id.panel_quickpayment_money);
        final View buttonPanel = findViewById(R.id.panel_quickpayment_button);
        final TextView actionTextView = findViewById(R.id.textview_action_quickpayment_view);
        if (rechargeInfo == null || !isRecharge || presenter == null) {
            quickPayView.setVisibility(GONE);
            collapseLayout();
        } else {
            quickPayView.setVisibility(VISIBLE);
            expandLayout();
            quickPayView.setHostActivity(presenter.getHostActivity());
            quickPayView.bindRechargeInfo(rechargeInfo, "3");
            quickPayView.setOnMoreMoneyClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    PayOrderView orderWebActivity = getSingleOrderPresenter();
                    if(orderWebActivity == null){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Unlike the lot path, opening more amounts also calls the picker's
                    // onMoreMoneyClick after reporting the result to the presenter.
                    orderWebActivity.onOrderResult(singleOrderPageBeanInfo, "主动进入", false);
                    quickPayView.onMoreMoneyClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if(singleOrderPageBeanInfo == null || singleOrderPageBeanInfo.orderPage == null){
            return;
        }
        // Kept in a local, so this method does not touch the shared actionTips field;
        // bindSingleOrderData sets that instead.
        String tipsText = singleOrderPageBeanInfo.orderPage.actionTips;
        if (TextUtils.isEmpty(tipsText)) {
            tipsText = isRecharge ? "余额不足，请充值" : "确定";
        }

        if (isRecharge) {
            if (rechargeInfo != null){
                buttonPanel.setVisibility(GONE);
                actionTextView.setVisibility(GONE);
                moneyPanel.setVisibility(VISIBLE);
                final TextView priceText = moneyPanel.findViewById(R.id.textview_price);
                priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                quickPayView.setOnMoneyItemListener(new OrderQuickPayMoneyView.OnMoneyItemListener() {
                    @Override
                    public void onItemClicked(Object o, int pos) {
                        priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onItemSelected(Object o, int pos) {
                        priceText.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });
                TextView actionButton = moneyPanel.findViewById(R.id.button_action_quickpayment_view);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Order: start payment, notify the picker, then record the click with its
                        // elapsed time.
                        quickPaySingleOrder(singleOrderPageBeanInfo);
                        quickPayView.onSinglePayClick(false, true, singleOrderPageBeanInfo);
                        trackSingleOrderPay(singleOrderPageBeanInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }else{
                moneyPanel.setVisibility(GONE);
                buttonPanel.setVisibility(GONE);
                actionTextView.setVisibility(VISIBLE);
                actionTextView.setText(tipsText);
                actionTextView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        PayOrderView orderWebActivity = getSingleOrderPresenter();
                        if (orderWebActivity == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // A recharge without recharge info reports the "主动进入" result, then
                        // notifies the picker as a non-quick payment and reports the single-order
                        // click.
                        orderWebActivity.onOrderResult(singleOrderPageBeanInfo, "主动进入", false);
                        quickPayView.onSinglePayClick(false, false, singleOrderPageBeanInfo);
                        quickPayView.onSingleOrderClick(singleOrderPageBeanInfo);
                        trackSingleOrderPay(singleOrderPageBeanInfo);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            moneyPanel.setVisibility(GONE);
            buttonPanel.setVisibility(GONE);
            actionTextView.setVisibility(VISIBLE);
            actionTextView.setText(tipsText);
            actionTextView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    PayOrderView orderWebActivity = getSingleOrderPresenter();
                    if (orderWebActivity == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    orderWebActivity.onOrderLoaded(singleOrderPageBeanInfo, false);
                    quickPayView.onOrderConfirm();
                    quickPayView.onSingleOrderClick(singleOrderPageBeanInfo);
                    trackSingleOrderPay(singleOrderPageBeanInfo);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Reports data cached by bindSingleOrderData (remainCount, voucherCount, actionTips, top
     * button and super-VIP texts), so it is meaningful only after that bind. startTime must hold
     * the previous stamp: a stamp of 10000 with now 12500 reports 2500, then now becomes the stamp
     * for the next click.
     */
    public final void trackSingleOrderPay(PaySingleOrderBeanInfo singleOrderInfo){
        startTime = (System.currentTimeMillis() - startTime);
        EventTracker.trackOrderClick(singleOrderInfo.bookId, singleOrderInfo.orderPage.
                bookName, singleOrderInfo.orderPage.chapterId, singleOrderInfo.orderPage.chapterName, "",
                DeviceInfoUtils2.getVirtualModeName(), DeviceInfoUtils2.getUserTier(), "全本订购",
                actionButton.getText().toString(), voucherCount, remainCount, startTime,false, actionTips, superVipTipsView.getText().toString(), "", "");
        startTime = System.currentTimeMillis();
    }

    /**
     * Counterpart of quickPayLotOrder; here the book id comes from the argument, and success
     * reports onOrderLoaded with false rather than true.
     */
    public final void quickPaySingleOrder(PaySingleOrderBeanInfo singleOrderInfo){
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int code, Map<String, String> payResultMap) {
                PayOrderView presenter = getSingleOrderPresenter();
                if(presenter == null){
                    return;
                }
                presenter.onOrderLoaded(singleOrderInfo, false);
            }
            @Override
            public void onFail(Map<String, String> payResultMap) {
            }
        };
        if(null != quickPayView){
            quickPayView.startQuickPay(listener, singleOrderInfo.bookId);
        }
    }

    /**
     * Fills the single-order screen, wires its clicks, hands off to bindSingleOrderButtons and
     * then logs an impression.
     */
    public void bindSingleOrderData(final PaySingleOrderBeanInfo singleOrderBeanInfo) {
        // As in the lot path, back is wired before the null check; with a presenter it calls
        // startPayment with the "界面返回键取消" reason and three true flags instead of finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                PayOrderView orderWebActivity = getSingleOrderPresenter();
                if(orderWebActivity == null){
                    ((Activity)getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                orderWebActivity.startPayment(1, "界面返回键取消", true, true, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A null bean or orderPage returns right after wiring back, skipping the impression log.
        if (singleOrderBeanInfo == null || singleOrderBeanInfo.orderPage == null) {
            return;
        }
        ImageLoader2.getInstance().loadUrl(getContext(), coverImage, singleOrderBeanInfo.coverWap, R.drawable.bg_defaultbook);
        bookNameView.setText(singleOrderBeanInfo.orderPage.bookName);
        // Here batchContainer follows isSupportBatch, whereas the lot path ties it to super-VIP
        // tips; the super-VIP block below leaves it alone.
        if(singleOrderBeanInfo.orderPage.isSupportBatch()){
            batchContainer.setVisibility(VISIBLE);
        }else{
            batchContainer.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(singleOrderBeanInfo.orderPage.vipDiscount)) {
            priceView.setText(singleOrderBeanInfo.orderPage.price);
            priceUnitView.setText(singleOrderBeanInfo.orderPage.priceUnit);
            vipPriceView.setVisibility(GONE);
        } else {
            priceView.setText(singleOrderBeanInfo.orderPage.vipDiscount);
            priceUnitView.setText(singleOrderBeanInfo.orderPage.priceUnit);
            vipPriceView.setVisibility(VISIBLE);
            ColoredTextBuilder coloredTextBuilder = new ColoredTextBuilder();
            coloredTextBuilder.append(singleOrderBeanInfo.orderPage.price + singleOrderBeanInfo.orderPage.priceUnit);
            vipPriceView.setText(coloredTextBuilder);
        }
        if (TextUtils.isEmpty(singleOrderBeanInfo.orderPage.superVipTips)) {
            plainPriceView.setVisibility(VISIBLE);
            superVipLayout.setVisibility(GONE);
        } else {
            plainPriceView.setVisibility(GONE);
            superVipLayout.setVisibility(VISIBLE);
            superVipTipsView.setText(singleOrderBeanInfo.orderPage.superVipTips);
        }
        // remain and vouchers are numeric, as their assignment to int fields below shows, so they
        // are summed before rUnit is appended with no space: remain 30 and vouchers 20 give "50"
        // followed by the unit.
        String remainInfoString = singleOrderBeanInfo.orderPage.remain + singleOrderBeanInfo.orderPage.vouchers + singleOrderBeanInfo.orderPage.rUnit;
        remainText.setText(remainInfoString);
        // Cached for trackSingleOrderPay, which reports the two counts separately.
        remainCount = singleOrderBeanInfo.orderPage.remain;
        voucherCount = singleOrderBeanInfo.orderPage.vouchers;
        // Same "4" test as bindSingleOrderButtons; the result also sets the shared actionTips and
        // the top button label.
        final boolean isRecharge = TextUtils.equals("4", singleOrderBeanInfo.orderPage.action);
        if (TextUtils.isEmpty(singleOrderBeanInfo.orderPage.actionTips)) {
            actionTips = isRecharge ? "余额不足，请充值" : "确定";
        } else {
            actionTips = singleOrderBeanInfo.orderPage.actionTips;
        }
        actionButton.setText(actionTips);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                PayOrderView orderWebActivity = getSingleOrderPresenter();
                if (orderWebActivity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Recharge reports the "主动进入" result, otherwise the order is reported loaded with
                // false; both then record the click timing.
                if (isRecharge) {
                    orderWebActivity.onOrderResult(singleOrderBeanInfo, "主动进入", false);
                } else {
                    orderWebActivity.onOrderLoaded(singleOrderBeanInfo, false);
                }
                trackSingleOrderPay(singleOrderBeanInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        superVipLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                PayOrderView orderWebActivity = getSingleOrderPresenter();
                if (orderWebActivity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                orderWebActivity.showPayError(1, singleOrderBeanInfo.bookId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bindSingleOrderButtons(singleOrderBeanInfo);
        String bookId = singleOrderBeanInfo.bookId;
        String bookName = singleOrderBeanInfo.orderPage.bookName;
        String firstChapterID = singleOrderBeanInfo.orderPage.chapterId;
        String firstChapterName = singleOrderBeanInfo.orderPage.chapterName;
        String chapterId = "";
        String virtualModeName = DeviceInfoUtils2.getVirtualModeName();
        int vipLevel = DeviceInfoUtils2.getUserTier();
        String projectType = "全本订购";
        String moneyPrice = "";
        // The logged price prefers the VIP discount, matching the main price shown above.
        if(!TextUtils.isEmpty(singleOrderBeanInfo.orderPage.vipDiscount)){
            moneyPrice = singleOrderBeanInfo.orderPage.vipDiscount;
        }else{
            moneyPrice = singleOrderBeanInfo.orderPage.price;
        }
        int vouchers = singleOrderBeanInfo.orderPage.vouchers;
        int remain = singleOrderBeanInfo.orderPage.remain;
        String buttonText = "";
        String buttonTextType = "";
        // The impression leaves chapterId and the button text and type empty with a fixed
        // projectType; vouchers and remain go as raw values, not as the summed display text.
        EventTracker.trackOrderShow(bookId, bookName, firstChapterID, firstChapterName, chapterId, virtualModeName, vipLevel, projectType, moneyPrice, vouchers, remain, buttonText, buttonTextType, "", "");
    }

}
