/*
 * A batch chapter-ordering panel shows the reader's balance and lets them pick an order option
 * from either a two-column grid or a seek bar, then routes the choice to the presenter of the
 * hosting order activity. initView inflates the layout and wires both pickers so that each
 * selection runs setConfirmInfo and then bindPayButtons. bindOrderPage fills the panel and must
 * run first, because the tracking and pay handlers read orderPageInfo and startTime. The option's
 * action and the presence of recharge info decide between a quick-pay layout with an amount picker
 * and a single confirm button.
 */
package com.tormedex.view.recharge;

import app.config.AppState;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.presenter.LotOrderView;
import app.analytics.EventTracker;
import app.analytics.ReaderEventReporter;
import app.analytics.StatisticsManager;
import app.http.TaskRunner;
import recharge.RechargeInfo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.order.LotOrderPageActivity;
import com.tormedex.recharge.order.OrderLotAdapter;
import com.tormedex.recharge.order.SingLotOrderPageActivity;
import com.tormedex.view.OrderLotChapterSeekBarView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * The panel is its own click listener only for the tips row, which bindOrderPage registers when
 * vipTips is non-empty.
 */
public class OrderLotChapterView extends LinearLayout implements View.OnClickListener {

    public TextView startChapterText;
    public TextView remainView;
    public TextView confirmButton;
    public ImageView backButton;
    public RecyclerView lotRecyclerView;
    public OrderLotAdapter lotAdapter;

    public RelativeLayout vipTipsLayout;
    public TextView vipTipsText;

    public RelativeLayout contentLayout;
    public LinearLayout lotsContainer;
    public View bottomPanel;
    public TextView countText;
    public PayLotOrderPageBeanInfo orderPageInfo;
    /**
     * Set by the background lookup in bindOrderPage; trackPurchase reports whatever it holds at
     * click time, which is null until that lookup has assigned it.
     */
    public String currentCatelogId;
    public OrderLotChapterSeekBarView seekBarView;
    public OrderQuickPayView quickPayView;
    /**
     * Label of the confirm and buy-one buttons, recomputed on every selection; it is also stored
     * through setSpButtonName and sent with the purchase and show events.
     */
    public String buttonText;

    /**
     * Time of the last accepted tips-row click; onClick drops clicks that come within 500 ms of
     * it.
     */
    public long lastClickTime = 0;

    public OrderLotChapterView(Context context) {
        this(context, null);
    }

    public OrderLotChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Runs on each selection, before bindPayButtons. When actionTips is empty the label falls back
     * to one fixed text for action "3" and another for every other action. On click, an action "3"
     * option first stores the discount and label in preferences and then goes to onLotOrderFailed;
     * any other option goes to onLotOrderLoaded with false. Without a presenter the handler only
     * records the click.
     */
    private void setConfirmInfo(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        boolean isVip = TextUtils.equals("3", lotOrderBean.action);
        buttonText = lotOrderBean.actionTips;
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = isVip ? "余额不足，请充值" : "确定";
        }
        // Each new selection logs another show event here; orderPageInfo must already be set by
        // bindOrderPage.
        trackOrderShow(orderPageInfo, isVip);

        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LotOrderView lotOrderView = getLotOrderPresenter();
                if (lotOrderView == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (isVip) {
                    setSpDisCount();
                    setSpButtonName(buttonText);
                    lotOrderView.onLotOrderFailed(lotOrderBean, "主动进入");
                } else {
                    lotOrderView.onLotOrderLoaded(lotOrderBean, false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Picks one of three layouts. Action "3" with recharge info shows the quick-pay panel and the
     * amount row. Action "3" without recharge info shows only the buy-one button, wired to
     * onLotOrderFailed and a quick-pay click. Any other action shows the buy-one button, wired to
     * onLotOrderLoaded and order confirmation. The views are looked up before the null check, so a
     * null option leaves the panel as it was.
     */
    public final void bindPayButtons(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        View moneyLayout = findViewById(R.id.layout_money);
        View buttonLayout = findViewById(R.id.layout_buttons);
        TextView buyOneButton = findViewById(R.id.textview_order_page_buy_one);

        if (lotOrderBean == null) {
            return;
        }
        final boolean isVip = TextUtils.equals("3", lotOrderBean.action);
        RechargeInfo rechargeInfo = null;
        LotOrderView lotOrderView = getLotOrderPresenter();
        if (lotOrderView != null) {
            rechargeInfo = lotOrderView.getLotPresenter();
        }
        // rechargeInfo can only be non-null when a presenter exists, and the quick-pay panel also
        // needs the presenter's host activity.
        if (rechargeInfo != null && isVip && lotOrderView != null) {
            quickPayView.setVisibility(View.VISIBLE);
            showQuickPayLayout();
            quickPayView.setHostActivity(lotOrderView.getHostActivity());
            quickPayView.bindRechargeInfo(rechargeInfo, "2");
            quickPayView.setOnMoreMoneyClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LotOrderView lotOrderView = getLotOrderPresenter();
                    if (lotOrderView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    setSpDisCount();
                    setSpButtonName(buttonText);
                    lotOrderView.onLotOrderFailed(lotOrderBean, "主动进入");
                    trackPurchase();
                    quickPayView.onMoreMoneyClick();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            quickPayView.setVisibility(View.GONE);
            showContentLayout();
        }

        // Uses the same fallback as setConfirmInfo, so both buttons carry the same label.
        buttonText = lotOrderBean.actionTips;
        if (TextUtils.isEmpty(buttonText)) {
            buttonText = isVip ? "余额不足，请充值" : "确定";
        }
        if (isVip) {
            if (rechargeInfo != null) {
                buttonLayout.setVisibility(View.GONE);
                buyOneButton.setVisibility(View.GONE);


                moneyLayout.setVisibility(View.VISIBLE);
                final TextView textMoney = moneyLayout.findViewById(R.id.textview_layout_money_money);
                // The amount text is set now and again on each item click or selection callback,
                // so it always shows the current getSelectedMoneyValue.
                textMoney.setText("¥" + quickPayView.getSelectedMoneyValue());
                quickPayView.setOnMoneyItemListener(new OrderQuickPayMoneyView.OnMoneyItemListener() {
                    @Override
                    public void onItemClicked(Object object, int position) {
                        textMoney.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }

                    @Override
                    public void onItemSelected(Object object, int position) {
                        textMoney.setText("¥" + quickPayView.getSelectedMoneyValue());
                    }
                });

                TextView moneyConfirmButton = moneyLayout.findViewById(R.id.textview_layout_money_button);
                moneyConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // payWithQuickPay starts the payment, and its success callback reports the
                        // option through onLotOrderLoaded with true. The tracking and onPayClick
                        // calls that follow run at once, without waiting for the payment result.
                        payWithQuickPay(lotOrderBean);
                        trackPurchase();
                        quickPayView.onPayClick(false, true, orderPageInfo, lotOrderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                moneyLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
                buyOneButton.setVisibility(View.VISIBLE);
                buyOneButton.setText(buttonText);
                buyOneButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        LotOrderView lotOrderView = getLotOrderPresenter();
                        if (lotOrderView == null) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        setSpDisCount();
                        setSpButtonName(buttonText);
                        // The option goes to onLotOrderFailed before onPayClick, in the same order
                        // the more-money handler above uses.
                        lotOrderView.onLotOrderFailed(lotOrderBean, "主动进入");
                        trackPurchase();
                        quickPayView.onPayClick(false, false, orderPageInfo, lotOrderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        } else {
            moneyLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
            buyOneButton.setVisibility(View.VISIBLE);
            buyOneButton.setText(buttonText);
            buyOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    LotOrderView lotOrderView = getLotOrderPresenter();
                    if (lotOrderView == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    trackPurchase();
                    // Options other than action "3" go straight to onLotOrderLoaded with false;
                    // the quick-pay confirmation hooks then run with the page info.
                    lotOrderView.onLotOrderLoaded(lotOrderBean, false);
                    quickPayView.onConfirmClick();
                    quickPayView.onOrderConfirm(orderPageInfo, lotOrderBean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * A millisecond timestamp that bindOrderPage stamps; trackPurchase reads it and stamps it
     * again.
     */
    public long startTime;

    /**
     * Only onSuccess acts: it reports the option as loaded with true, where the other paths pass
     * false. The discount and label are stored before the payment starts, and orderPageInfo must
     * be set because its bookId is passed to startQuickPay.
     */
    public final void payWithQuickPay(final PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int resultCode, Map<String, String> orderParams) {
                LotOrderView lotOrderView = getLotOrderPresenter();
                if (lotOrderView == null) {
                    return;
                }

                lotOrderView.onLotOrderLoaded(lotOrderBean, true);
            }

            @Override
            public void onFail(Map<String, String> orderParams) {

            }
        };

        setSpDisCount();
        setSpButtonName(buttonText);

        if (quickPayView != null) {
            quickPayView.startQuickPay(listener, orderPageInfo.bookId);
        }
    }

    /**
     * 显示选择内容
     */
    public void showContentLayout() {
        contentLayout.setVisibility(VISIBLE);
        lotsContainer.setVisibility(GONE);
        bottomPanel.setVisibility(GONE);
        // With 3 px per dp, topH is 430 dp, or 1290 px. On a 2000 px screen contentH is 710, so
        // the panel gets a fixed 1290 px. A screen of 1290 px or less gives contentH ≤ 0 and falls
        // back to wrap_content.
        int topH = DensityUtils.dpToPx(getContext(), 70 + 360);
        int contentH = DeviceInfoUtils2.getCachedScreenHeight(getContext()) - topH;
        // This relies on the view already holding layout params from its parent.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (contentH <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = topH;
        }

        setLayoutParams(layoutParams);
    }

    /**
     * pageType is "1" for action "3" and "2" for any other action. bid prefers the presenter's
     * book id and falls back to the page's own.
     */
    public final void trackOrderShow(PayLotOrderPageBeanInfo orderPageInfo, boolean isVip) {
        Map<String, String> obj = new HashMap<>();
        obj.put("pageType", isVip ? "1" : "2");
        obj.put("dgType", "2");
        LotOrderView presenter = getLotOrderPresenter();
        obj.put("bid", presenter != null ? presenter.getBookId() : orderPageInfo.bookId);
        obj.put("price", orderPageInfo.price);
        obj.put("unit", orderPageInfo.unit);
        obj.put("remain", "" + orderPageInfo.remain);
        obj.put("vouchers", "" + orderPageInfo.vouchers);
        StatisticsManager.getInstance().logEvent("dgorcz", obj, null);
    }

    public void trackLotsTipsType(String lots_tips_type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", lots_tips_type);
        StatisticsManager.getInstance().logPageView("OrderLotChapterView", map, null);
    }

    /**
     * Each button wired in bindPayButtons calls this before its presenter or quick-pay call, so
     * the event carries the label and seek-bar price as they are at the click.
     */
    public final void trackPurchase() {
        // startTime is reused. This line turns it into the time since the previous stamp for the
        // report, and the last line re-stamps it. Each report therefore covers the time since the
        // panel was bound or the previous click.
        startTime = System.currentTimeMillis() - startTime;
        EventTracker.trackOrderClick(
                orderPageInfo.bookId,
                orderPageInfo.bookName,
                currentCatelogId,
                orderPageInfo.startChapter,
                "",
                DeviceInfoUtils2.getVirtualModeName(),
                DeviceInfoUtils2.getUserTier(),
                "批量订购",
                seekBarView.getCurrentPrice(),
                orderPageInfo.vouchers,
                orderPageInfo.remain,
                startTime,
                false,
                buttonText,
                orderPageInfo.vipTips,
                "",
                ""
        );
        startTime = System.currentTimeMillis();
    }


    /**
     * 显示选择内容，快捷充值
     */
    public void showQuickPayLayout() {
        contentLayout.setVisibility(GONE);
        lotsContainer.setVisibility(VISIBLE);
        bottomPanel.setVisibility(VISIBLE);

        // The height is the screen height minus 120 dp of margin, capped at 580 dp. With 3 px per
        // dp on a 2000 px screen, 2000 − 360 = 1640, which is under the 1740 cap, so the height is
        // 1640. On a 2400 px screen, 2040 exceeds 1740 and the cap applies. A non-positive result
        // falls back to wrap_content.
        int screenHeight = DeviceInfoUtils2.getCachedScreenHeight(getContext());
        int dialogHeight = DensityUtils.dpToPx(getContext(), 580);

        int dialogMargin = DensityUtils.dpToPx(getContext(), 60 * 2);
        int contentHeight = screenHeight - dialogMargin;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (contentHeight <= 0) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (contentHeight > dialogHeight) {
                layoutParams.height = dialogHeight;
            } else {
                layoutParams.height = contentHeight;
            }
        }
        setLayoutParams(layoutParams);
    }

    /**
     * The back button is wired before the null check, so it still works with no page data. Without
     * a presenter it finishes the hosting activity through a cast to Activity; otherwise it calls
     * showLotError with 2.
     */
    public void bindOrderPage(final PayLotOrderPageBeanInfo bean) {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LotOrderView lotOrderView = getLotOrderPresenter();
                if (lotOrderView == null) {
                    ((Activity) getContext()).finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                lotOrderView.showLotError(2, "订购SYSTEM_BACK");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (bean == null) {
            return;
        }

        // trackOrderShow, trackPurchase and payWithQuickPay later read this page info and the
        // start stamp.
        orderPageInfo = bean;
        startTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(bean.vipTips)) {
            vipTipsLayout.setOnClickListener(this);
            vipTipsText.setText(bean.vipTips);
            vipTipsLayout.setVisibility(VISIBLE);
        } else {
            vipTipsLayout.setVisibility(GONE);
        }

        ReaderEventReporter.reportLotOrderDialog(bean, bean.bookName);

        String startChapterString = "起始章节：" + bean.startChapter;
        startChapterText.setText(startChapterString);

        String remainString = bean.remain + bean.vouchers + " " + bean.rUnit;
        remainView.setText(remainString);
        // A lots_tips_type of 2 selects the seek bar; any other value shows the grid and feeds it
        // lotOrderBeans. Either picker then drives setConfirmInfo and bindPayButtons through the
        // listeners set up in initView.
        if (bean.lots_tips_type == 2) {
            lotRecyclerView.setVisibility(GONE);
            seekBarView.setVisibility(VISIBLE);
            seekBarView.bindData(bean);
        } else {
            lotRecyclerView.setVisibility(VISIBLE);
            seekBarView.setVisibility(GONE);
            lotAdapter.addItem(bean.lotOrderBeans);
        }
        trackLotsTipsType(bean.lots_tips_type + "");
        try {
            countText.setText((bean.remain + bean.vouchers) + "");
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        // The database lookups are handed to TaskRunner. The catalog id comes from the catalog row
        // for startChapter when one is found, else from the book's currentCatelogId, and is null
        // when the book is missing. The exposure and show events are sent only when the seek bar
        // has a current option.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean = seekBarView.getCurrentlotOrderBean();
                if (lotOrderBean != null) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bean.bookId);
                    CatelogInfo catelogInfo = bookInfo == null ? null : BookDbHelper.findCatalog(AppState.getContext(), bookInfo.bookid, bean.startChapter);
                    String catelogId = bookInfo == null ? null : bookInfo.currentCatelogId;
                    if (catelogInfo != null) {
                        catelogId = catelogInfo.catelogid;
                    }
                    EventTracker.trackLotOrderExposure(bean.bookId, catelogId, "" + bean.vouchers, "" + bean.remain, lotOrderBean.discountPrice, lotOrderBean.actionTips);
                    // Storing the id here makes it available to trackPurchase for later clicks.
                    currentCatelogId = catelogId;
                    EventTracker.trackOrderShow(
                            bean.bookId,
                            bean.bookName,
                            catelogId,
                            bean.startChapter,
                            "",
                            DeviceInfoUtils2.getVirtualModeName(),
                            DeviceInfoUtils2.getUserTier(),
                            "批量订购",
                            seekBarView.getCurrentPrice(),
                            bean.vouchers,
                            bean.remain,
                            bean.vipTips,
                            buttonText,
                            "",
                            ""
                    );
                }
            }
        });
    }

    /**
     * The presenter comes from the hosting context only when that context is a
     * LotOrderPageActivity or a SingLotOrderPageActivity. Any other context yields null, and most
     * click handlers then only record the click.
     */
    public LotOrderView getLotOrderPresenter() {
        if (getContext() instanceof LotOrderPageActivity) {
            return ((LotOrderPageActivity) getContext()).getPresenter();
        } else if (getContext() instanceof SingLotOrderPageActivity) {
            return ((SingLotOrderPageActivity) getContext()).getPresenter();
        }
        return null;
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundResource(2131232887);

        LayoutInflater.from(context).inflate(R.layout.layout_order_lot_chapter, this, true);

        startChapterText = findViewById(R.id.textview_order_page_start_chapter);
        remainView = findViewById(R.id.textview_order_page_remain_count);
        confirmButton = findViewById(R.id.textview_order_page_button_layout);

        backButton = findViewById(R.id.imageview_order_page_back);
        lotRecyclerView = findViewById(R.id.recylerview_order_page_lots);
        // A check in the two-column grid runs setConfirmInfo and then bindPayButtons, the same
        // pair the seek bar listener runs.
        lotRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        lotAdapter = new OrderLotAdapter();
        lotAdapter.setOnItemCheckedListener(new OrderLotAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean) {
                setConfirmInfo(lotOrderBean);
                bindPayButtons(lotOrderBean);
            }
        });
        vipTipsLayout = findViewById(R.id.layout_order_page_vip_tips);
        vipTipsText = findViewById(R.id.textview_order_page_vip_tips);
        lotRecyclerView.setAdapter(lotAdapter);
        contentLayout = findViewById(R.id.layout_order_content);
        lotsContainer = findViewById(R.id.layout_order_lot_container);
        bottomPanel = findViewById(R.id.layout_order_bottom_bar);
        countText = findViewById(R.id.textview_order_quick_pay_count);
        quickPayView = findViewById(R.id.view_order_quick_pay);
        Log.e("maskview", "OrderLotChapterView");
        seekBarView = findViewById(R.id.view_lot_seekBar);
        seekBarView.setOnLotOrderSelectedListener(new OrderLotChapterSeekBarView.OnLotOrderSelectedListener() {
            @Override
            public void onLotOrderSelected(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean isSelect) {
                // Only selections with isSelect true rebuild the buttons; a deselection leaves the
                // previous option's handlers in place.
                if (isSelect) {
                    setConfirmInfo(lotOrderBean);
                    bindPayButtons(lotOrderBean);
                }
            }
        });

    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // 500ms 内的重复点击不处理
        long currentTime = System.currentTimeMillis();
        // A click at 1000 ms is accepted. One at 1300 ms is dropped without moving the stamp, and
        // one at 1600 ms is accepted again.
        if (currentTime - lastClickTime > 500) {
            lastClickTime = currentTime;
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The tips row asks the presenter to show the pay error with the book id, and reports the
        // VIP event even when there is no presenter.
        if (v.getId() == R.id.layout_order_page_vip_tips) {
            LotOrderView lotOrderView = getLotOrderPresenter();
            if (lotOrderView != null) {
                lotOrderView.showPayError(0, orderPageInfo.bookId);
            }
            ReaderEventReporter.reportLotOrderVip(orderPageInfo, orderPageInfo.bookName);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void setSpButtonName(String buttonName) {
        // Sets the has-button-name flag together with the stored label.
        PrefsStore.getInstance().setHasButtonName(true);
        PrefsStore.getInstance().setLogRechargeButtonName(buttonName);
    }

    public void setSpDisCount() {
        // The value always comes from the seek bar's current discount rate, even when the option
        // was picked from the grid.
        PrefsStore.getInstance().setLogRechargeDiscount(seekBarView.getDiscountRate());
    }
}
