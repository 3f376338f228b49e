/*
 * Renders the single-chapter purchase panel and routes its taps to the order presenter returned by
 * getSingleOrderPresenter. The constructor inflates the layout and wires the listeners once, and
 * each setData call then fills the views from a PaySingleOrderBeanInfo. It also decides which of
 * the batch-order row, the free-read row, the bottom strip and the promotional image are shown.
 * The order info, the pay or confirm choice, the balance counts and the ad count that setData
 * stores in fields are read later by the click handlers, the ad-watched callback and the analytics
 * calls. When the image is a rewarded ad, each completed view lowers a counter and compares the
 * stored balance with the chapter price, handing the order back to the presenter once the balance
 * covers it.
 */
package com.tormedex.view.recharge;

import app.core.AmountTextHelper;
import app.core.ColoredTextBuilder;
import app.core.DeviceInfoUtils2;
import app.core.DiversionRouter;
import app.core.ImageLoader2;
import app.core.PrefsStore;
import app.analytics.StartupHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.PayOrderView;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.OrderBottomBtnBean;
import com.tormedex.bean.OrderEquityAwardInfo;
import com.tormedex.router.SchemeRouter;
import com.dzorder.netbean.PaySingleOrderBeanInfo;
import com.iss.app.IssActivity;

import app.reader.ApiUrls;

import java.util.HashMap;

import util.ColorResolver;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.analytics.ReaderEventReporter;
import app.widget.ToastUtils;

public class OrderSingleChapterV2View extends BaseOrderChapterView {
    public TextView batchTipsView;
    public TextView chapterNameView;
    /**
     * True when the order page's action is "4". The confirm button then goes to the recharge path
     * (onOrderResult) instead of buying the chapter (onOrderLoaded), and its default label becomes
     * the recharge prompt.
     */
    public boolean payAction;
    /**
     * Timestamp of the previous confirm tap. For the span of one click handler it holds the
     * elapsed milliseconds that are passed to trackOrderClick.
     */
    public long startTime;
    public TextView vipDiscountView;
    public TextView vipDiscountTipsView;
    public TextView remainView;
    public String actionTips;
    public String freeReadTips;
    public TextView freeReadText;
    public TextView priceView;
    public TextView confirmButton;
    public TextView lotsTipsView;
    /**
     * Balance and voucher counts from the last setData. They are kept separately for analytics,
     * while the remain label shows their sum.
     */
    public int remainCount;
    public int voucherCount;
    public LinearLayout freeReadLayout;
    public LinearLayout lotsLayout;
    public FrameLayout batchTipsLayout;
    public TextView preferenceTimeView;
    public EquityAwardTwoView equityAwardView;
    public CheckBox agreeCheckBox;
    public FrameLayout checkRowLayout;
    public ImageView adImageView;
    public ImageView backButton;
    public FrameLayout bottomLayout;
    public OrderBottomBtnBean bottomBtn;
    /**
     * Rewarded ads still available for the image button. It is set only when setData sees an
     * ad-type button, otherwise it keeps its earlier value.
     */
    public int adRemainNum;
    /**
     * The price actually charged: vipDiscount when present, otherwise price. It is reported as a
     * string in both the show and click events.
     */
    public String displayPrice;
    public PaySingleOrderBeanInfo orderInfo;

    public OrderSingleChapterV2View(Context context) {
        this(context, null);
    }

    public OrderSingleChapterV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors chain here, so every instance has its views found and listeners
     * attached before setData can run.
     */
    public OrderSingleChapterV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        bindListeners();
    }

    public void resetState() {

    }

    public final void initViews() {
        // Attaching to this view with attachToRoot set to true is what makes the findViewById
        // calls below resolve against the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_pay_single_chapter_v2, this, true);
        backButton = findViewById(R.id.btn_back);
        chapterNameView = findViewById(R.id.tv_recharge_name);
        vipDiscountView = findViewById(R.id.tv_recharge_no_discount);
        priceView = findViewById(R.id.tv_recharge_price);
        remainView = findViewById(R.id.tv_versionNew);
        freeReadText = findViewById(R.id.count);
        confirmButton = findViewById(R.id.tv_has_free_buy_chapter);
        vipDiscountTipsView = findViewById(R.id.tv_recharge_discount);
        lotsTipsView = findViewById(R.id.tv_lots_tips);
        freeReadLayout = findViewById(R.id.rl_suningyun_buy_common);
        lotsLayout = findViewById(R.id.ll_batch_buy);
        equityAwardView = findViewById(R.id.v_equity_award);
        bottomLayout = findViewById(R.id.fl_bottom);
        agreeCheckBox = findViewById(R.id.cb_read);
        checkRowLayout = findViewById(R.id.fl_check_read);
        adImageView = findViewById(R.id.iv_ad);
        batchTipsLayout = findViewById(R.id.fl_lots_tips);
        batchTipsView = findViewById(R.id.tv_one_time_recharge_tips);
        preferenceTimeView = findViewById(R.id.tv_preference_time);
    }

    public final void bindListeners() {
        // The presenter is fetched once and captured by every listener below. Each handler checks
        // it for null instead of fetching it again.
        PayOrderView presenter = getSingleOrderPresenter();
        equityAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInfo != null && null != presenter) {
                    // Tapping the equity award block takes the same recharge path as a pay-mode
                    // confirm tap, passing the current agreement checkbox state.
                    presenter.onOrderResult(orderInfo, "主动进入", agreeCheckBox.isChecked());
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setData has stored an order are ignored.
                if (orderInfo == null)
                    return;
                if (null != presenter) {
                    if (payAction) {
                        PrefsStore.getInstance().setLogRechargeButtonName(confirmButton.getText().toString());
                        presenter.onOrderResult(orderInfo, "主动进入", agreeCheckBox.isChecked());
                    } else {
                        presenter.onOrderLoaded(orderInfo, agreeCheckBox.isChecked());
                    }
                    // Analytics need orderPage fields. Without a page the purchase call above
                    // still happens, but no click event is logged.
                    if (orderInfo.orderPage == null)
                        return;
                    // This overwrites the label saved on the pay path, so the stored button name
                    // ends up as actionTips in both modes.
                    PrefsStore.getInstance().setLogRechargeButtonName(actionTips);
                    startTime = System.currentTimeMillis() - startTime;
                    EventTracker.trackOrderClick(orderInfo.bookId, orderInfo.orderPage.bookName,
                            orderInfo.orderPage.chapterId, orderInfo.orderPage.chapterName, "",
                            DeviceInfoUtils2.getVirtualModeName(), String.valueOf(DeviceInfoUtils2.getUserTier()),
                            "单章订购", displayPrice, voucherCount, remainCount,
                            startTime, agreeCheckBox.isChecked(), actionTips,
                            freeReadTips, orderInfo.orderPage.lotsTips,"");
                    startTime = System.currentTimeMillis();
                }
            }
        });

        // The batch row and the batch tips banner do the same thing, and setData shows only one of
        // them at a time.
        lotsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.refreshOrder();
                    ReaderEventReporter.reportLotOrder(orderInfo);
                }
            }
        });
        batchTipsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.refreshOrder();
                    ReaderEventReporter.reportLotOrder(orderInfo);
                }
            }
        });
        freeReadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderInfo != null && orderInfo.orderPage != null && orderInfo.orderPage.openObj != null && null != presenter) {
                    // openObj type 3 is passed as 1 and any other type as 0. setData shows this
                    // row only for types 2 and 3, so in practice the value separates type 3 from
                    // type 2.
                    int isFree = orderInfo.orderPage.openObj.type == 3 ? 1 : 0;

                    presenter.onPayError(isFree, orderInfo.bookId);
                    ReaderEventReporter.reportDgdzVip(orderInfo, orderInfo.orderPage.bookName);
                }
            }
        });
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a presenter the host is closed directly, which requires the context to
                // be an Activity. Otherwise the back tap is handed to startPayment as a user
                // cancel.
                if (presenter == null) {
                    ((Activity) getContext()).finish();
                    return;
                }
                presenter.startPayment(1, "界面返回键取消", true, true, true);
            }
        });
        // Makes the whole row toggle the agreement box, not just the small checkbox itself.
        checkRowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            }
        });
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both analytics calls run before the action, and the action branches: batch order
                // refreshes through the presenter, ad type opens the task center, and any other
                // type opens bottomBtn.url as a scheme when hosted in an Activity.
                if (bottomBtn == null)
                    return;
                reportBottomClick(2);
                reportOrderEntry();
                if (bottomBtn.isLotOrder()) {
                    if (null != presenter) {
                        presenter.refreshOrder();
                    }
                } else if (bottomBtn.isAdType()) {
                    openTaskCenter();
                } else if (getContext() instanceof Activity) {
                    SchemeRouter.getSourceName(((Activity) getContext()), bottomBtn.url);
                }
            }
        });
    }

    /**
     * Maps the button kind to the label sent with event "6" of "dgdz". bottomBtn must be non-null,
     * which the only caller checks before calling.
     */
    public final void reportOrderEntry() {
        HashMap<String, String> map = new HashMap<>();
        String type = bottomBtn.isLotOrder() ? "批量订购" :
                (bottomBtn.isAdType() ? "看广告" : "DeepLink");
        map.put("type", type);
        map.put("url", bottomBtn.url);
        StatisticsManager.getInstance().logEvent("dgdz", "6", "", map, null);
    }

    /**
     * Opens the task center page on the ad config URL and asks it to show an ad right away for
     * this button's id. The channel source name is set before the activity starts so the visit is
     * attributed to this panel.
     */
    public final void openTaskCenter() {
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getAdConfigUrl());
        intent.putExtra("notiTitle", "任务中心");
        HashMap<String, String> priMap = new HashMap<>();
        priMap.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(getContext()));
        intent.putExtra("priMap", priMap);
        intent.putExtra("autoShowAd", true);
        intent.putExtra("adActId", bottomBtn.id);
        EventTracker.updateChannelSourceName("单章订购运营位");
        getContext().startActivity(intent);
        IssActivity.showActivity(getContext());
    }

    /**
     * 广告观看完成回调
     */
    public void onAdWatched() {
        // With adRemainNum at 1, one watched ad brings it to 0, which hides the image. The balance
        // is then checked, and it may already cover the price.
        adRemainNum--;
        hideAdIfExhausted();
        checkRewardProgress();
    }

    /**
     * Undoes the ad layout from setData. The confirm margins go back to 6/32 dp and the bottom
     * strip is shown again only if the free-read or batch row is visible.
     */
    public final void hideAdIfExhausted() {
        if (adRemainNum <= 0) {
            setConfirmMargins(6, 32);
            adImageView.setVisibility(GONE);
            if (freeReadLayout.getVisibility() != VISIBLE && lotsLayout.getVisibility() != VISIBLE) {
                bottomLayout.setVisibility(GONE);
            } else {
                bottomLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Requires setData to have stored an order with a page. Integer.parseInt throws
     * NumberFormatException if price, or a non-empty vipDiscount, is not an integer string.
     */
    public final void checkRewardProgress() {
        PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;
        int payVoucherCount = Integer.parseInt(orderPage.price);
        if (!TextUtils.isEmpty(orderPage.vipDiscount)) {
            // The target is the discounted price when there is one. For example, price "50" with
            // vipDiscount "40" gives a target of 40.
            payVoucherCount = Integer.parseInt(orderPage.vipDiscount);
        }
        PrefsStore instance = PrefsStore.getInstance();
        // The balance is read from PrefsStore, not from the order page, so rewards credited after
        // setData are counted. For example, 30 plus 15 is 45, which is at least 40, so the chapter
        // is bought.
        int currentCount = instance.getRemainPrice() + instance.getVoucherValue();
        if (currentCount >= payVoucherCount) {
            ToastUtils.showShortGravity("奖励已发放，请主公继续看书~");
            getSingleOrderPresenter().onOrderLoaded(orderInfo, agreeCheckBox.isChecked());
        } else {
            // When the balance is still short, only the remain label is updated. With 35 against a
            // target of 40 it reads "35看点".
            updateRemainText(orderPage, currentCount);
        }
    }

    public final void updateRemainText(PaySingleOrderBeanInfo.OrderPageBean orderPage, int currentCount) {
        // Falls back to the default unit when the page gives none. setData uses the same rule.
        String rUnit = "看点";
        if (!TextUtils.isEmpty(orderPage.rUnit)) {
            rUnit = orderPage.rUnit;
        }
        remainView.setText(currentCount + rUnit);
    }

    @SuppressLint("DefaultLocale")
    public void setData(PaySingleOrderBeanInfo orderInfo, boolean libConfigSuccess) {
        // Null input leaves every view and field untouched. A page-less order is stored before the
        // early return, so the click handlers still see it.
        if (null == orderInfo) {
            return;
        }
        this.orderInfo = orderInfo;
        PaySingleOrderBeanInfo.OrderPageBean orderPage = orderInfo.orderPage;
        if (null == orderPage) {
            return;
        }
        OrderEquityAwardInfo orderEquityAwardInfo = StartupHelper.parseEquityAward(orderInfo.orderRights);
        if (null != orderEquityAwardInfo) {
            equityAwardView.setVisibility(VISIBLE);
            equityAwardView.setData(orderEquityAwardInfo);
        } else {
            equityAwardView.setVisibility(View.GONE);
        }
        // The free-read row and its tips are cleared first, so a page without a qualifying openObj
        // does not keep values from a previous call.
        freeReadLayout.setVisibility(GONE);
        freeReadTips = null;
        //支持单章批量订购
        if (orderPage.isSupportBatch()) {
            // When batch is supported, an empty batchOrderTips shows the plain batch row with the
            // primary confirm style. Otherwise the tips banner is shown and the confirm button
            // switches to the secondary style.
            if (TextUtils.isEmpty(orderPage.batchOrderTips)) {
                lotsLayout.setVisibility(VISIBLE);
                lotsTipsView.setText(orderPage.lotsTips);
                setOrderConfirmStyle(true);
                batchTipsLayout.setVisibility(GONE);
            } else {
                setOrderConfirmStyle(false);
                batchTipsLayout.setVisibility(VISIBLE);
                batchTipsView.setText(orderPage.batchOrderTips);
                preferenceTimeView.setText(orderPage.preferenceTime);
                lotsLayout.setVisibility(GONE);
            }
        } else {
            setOrderConfirmStyle(true);
            lotsLayout.setVisibility(GONE);
            batchTipsLayout.setVisibility(GONE);
        }
        if (orderPage.openObj != null) {
            // Only openObj types 2 and 3 show the free-read row.
            if (orderPage.openObj.type == 2 || orderPage.openObj.type == 3) {
                freeReadLayout.setVisibility(VISIBLE);
                freeReadTips = orderPage.openObj.freeReadTips;
                freeReadText.setText(freeReadTips);
                if (!TextUtils.isEmpty(orderPage.vipDiscountTips)) {
                    AmountTextHelper.setText(vipDiscountTipsView, String.format("(%s)", orderPage.vipDiscountTips));
                }
            }
        }
        // Runs after both rows are decided, so the strip is shown exactly when one of them is
        // visible. The ad branch below may still hide it.
        if (freeReadLayout.getVisibility() == VISIBLE
                || lotsLayout.getVisibility() == VISIBLE) {
            bottomLayout.setVisibility(VISIBLE);
        } else {
            bottomLayout.setVisibility(GONE);
        }
        chapterNameView.setText(orderPage.chapterName);
        if (!TextUtils.isEmpty(orderPage.vipDiscount)) {
            vipDiscountView.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
            ColoredTextBuilder foregroundColorSpan = new ColoredTextBuilder();
            // With a discount, the original price plus its unit goes into the separate discount
            // view, and priceView shows the discounted amount.
            foregroundColorSpan.appendStyled(orderPage.price + orderPage.priceUnit);
            vipDiscountView.setText(foregroundColorSpan);
            displayPrice = orderPage.vipDiscount;
            priceView.setText(String.format("%s%s", orderPage.vipDiscount, orderPage.priceUnit));
        } else {
            vipDiscountView.setVisibility(GONE);
            priceView.setVisibility(VISIBLE);
            displayPrice = orderPage.price;
            priceView.setText(String.format("%s%s", orderPage.price, orderPage.priceUnit));
        }
        String rUnit = "看点";
        if (!TextUtils.isEmpty(orderPage.rUnit)) {
            rUnit = orderPage.rUnit;
        }
        // Shows balance plus vouchers. For example, remain 120 and vouchers 30 with no unit give
        // "150看点".
        remainView.setText(String.format("%d%s", orderPage.remain + orderPage.vouchers, rUnit));
        remainCount = orderPage.remain;
        voucherCount = orderPage.vouchers;
        payAction = "4".equals(orderPage.action);
        actionTips = orderPage.actionTips;
        // A missing server label falls back by mode: the recharge prompt for the pay action,
        // otherwise "确定".
        if (TextUtils.isEmpty(actionTips)) {
            actionTips = payAction ? "余额不足，请充值" : "确定";
        }
        reportOrderChapter(orderInfo, payAction);
        confirmButton.setText(actionTips);
        bottomBtn = StartupHelper.getBottomBtn(orderInfo);
        // When the image is shown, the confirm button gets 16/8 dp margins, the award list is
        // hidden and the bottom strip is hidden. hideAdIfExhausted reverses this once the ads run
        // out.
        if (shouldShowBottomBtn(bottomBtn)) {
            adImageView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().loadUrlDefault(getContext(), adImageView, bottomBtn.imgUrl);
            setConfirmMargins(16, 8);
            equityAwardView.hideAwards();
            bottomLayout.setVisibility(GONE);
            if (bottomBtn.isAdType()) {
                adRemainNum = bottomBtn.remainNum;
            }
            reportBottomClick(1);
        } else {
            adImageView.setVisibility(View.GONE);
        }
        // The dz show report is sent only when the caller says library config succeeded. The order
        // show event below is sent on every call that reaches this point.
        if (libConfigSuccess) {
            ReaderEventReporter.reportDzDgShow(orderInfo, "v2");
        }
        EventTracker.trackOrderShow(orderInfo.bookId, orderPage.bookName, orderPage.chapterId, orderPage.chapterName, "",
                DeviceInfoUtils2.getVirtualModeName(), String.valueOf(DeviceInfoUtils2.getUserTier()),
                "单章订购", displayPrice, orderPage.vouchers, orderPage.remain,
                freeReadTips, actionTips, orderPage.lotsTips, "");
    }

    public final void reportBottomClick(int type) {
        // Returns without reporting if the order, its page or the bottom button is missing. Type 1
        // logs a show plus a diversion show, type 2 logs a click, and any other value logs
        // nothing.
        if (orderInfo == null || orderInfo.orderPage == null) return;
        String bookId = orderInfo.bookId;
        String bookName = orderInfo.orderPage.bookName;
        OrderBottomBtnBean btn = bottomBtn;
        if (btn == null) return;
        if (type == 1) {
            EventTracker.trackBottomBtnShow(bookId, bookName, btn.type, btn.url);
            DiversionRouter.reportDiversionShow(bottomBtn.url);
        } else if (type == 2) {
            EventTracker.trackBottomBtnClick(bookId, bookName, btn.type, btn.url);
        }
    }

    /**
     * Needs an image URL. An ad-type button also needs the ad manager to support position 28,
     * while other types only need the image.
     */
    public final boolean shouldShowBottomBtn(OrderBottomBtnBean bottomBtn) {
        if (bottomBtn == null || TextUtils.isEmpty(bottomBtn.imgUrl)) {
            return false;
        } else {
            return bottomBtn.isAdType() ?
                    AdManagerImpl.getInstance().isSupportAdByPosition(28) : true;
        }
    }

    /**
     * The arguments are dp values converted to pixels. The cast assumes the confirm button sits
     * directly in a LinearLayout.
     */
    public final void setConfirmMargins(int top, int bottom) {
        if (equityAwardView == null || confirmButton == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(getContext(), top);
        layoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), bottom);
        confirmButton.setLayoutParams(layoutParams);
    }

    /**
     * true gives the primary look (white bold text on the main background). false gives grey
     * normal text on the second background, used when the batch tips banner is shown.
     */
    private void setOrderConfirmStyle(boolean isOneStyle) {
        if (isOneStyle) {
            confirmButton.setTextColor(ColorResolver.getColor(getContext(), R.color.ffffff));
            confirmButton.setBackgroundResource(R.drawable.bg_order_confirm_style);
            confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        } else {
            confirmButton.setTextColor(ColorResolver.getColor(getContext(), R.color.color_999999));
            confirmButton.setBackgroundResource(R.drawable.bg_order_confirm_two_style);
            confirmButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }
}
