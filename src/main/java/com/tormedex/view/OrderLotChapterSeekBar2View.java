/*
 * A purchase panel where a SeekBar picks how many chapters to buy, snapped to steps of ten.
 * setOrderInfo stores the order data, sizes the bar from the remaining chapters and pushes a first
 * bean. Dragging runs onProgressChanged and releasing runs onStopTrackingTouch; both snap progress
 * with clampProgress, build a LotOrderBean with buildLotOrderBean and pass it to every registered
 * listener. The listener registered in init refreshes price, discount and recharge views only for
 * notifications flagged as user touch. buildLotOrderBean reads orderInfo, so setOrderInfo must
 * come before any progress is handled.
 */
package com.tormedex.view;

import app.core.ColoredTextBuilder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 立即购买拖动条件view
 */
public class OrderLotChapterSeekBar2View extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Snap size in chapters, used by clampProgress and by the bar-maximum rounding in
     * setOrderInfo.
     */
    public int step = 10;

    public SeekBar seekBar;
    public TextView discountTextView;
    public TextView amountTextView;
    public TextView chargeTextView;
    public TextView totalPriceView;
    public TextView yuanTextView;
    public TextView summaryView;
    public TextView priceView;
    public RelativeLayout rechargeLayout;
    public LinearLayout priceLayout;

    /**
     * Amount parsed from the shown price and displayed divided by 100 with a yuan sign.
     */
    public double currentAmount;
    public String currentPrice;
    public String discountText; //折扣
    /**
     * Bean built on the latest progress change; it is replaced on every drag step, release and
     * setOrderInfo call.
     */
    public PayLotOrderPageBeanInfo.LotOrderBean currentBean;
    public OnNumChangeListener numChangeListener;
    public ArrayList<LotOrderUpdateListener> listeners = new ArrayList<>();
    public PayLotOrderPageBeanInfo orderInfo;

    public OrderLotChapterSeekBar2View(Context context) {
        this(context, null);
    }

    public OrderLotChapterSeekBar2View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * OrderLotChapterSeekBar2View
     *
     * @param context      context
     * @param attrs        attrs
     * @param defStyleAttr defStyleAttr
     */
    public OrderLotChapterSeekBar2View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void addLotOrderUpdateListener(LotOrderUpdateListener listener) {
        // Removing first keeps a listener from being registered twice; re-adding an existing one
        // moves it to the end of the notification order.
        listeners.remove(listener);
        listeners.add(listener);
    }

    /**
     * Parses "10-50" to [10, 50] and a single number such as "100" to [100, Integer.MAX_VALUE], an
     * open-ended tier; non-numeric parts such as "a-5" or "-5" return null, and callers then skip
     * that tier.
     */
    public final int[] parseChapterRange(String range) {
        int[] array = null;
        try {
            String[] ranges = range.split("-");
            if (ranges != null) {
                array = new int[2];
                if (ranges.length == 1) {
                    array[0] = Integer.valueOf(ranges[0]);
                    array[1] = Integer.MAX_VALUE;
                } else {
                    array[0] = Integer.valueOf(ranges[0]);
                    array[1] = Integer.valueOf(ranges[1]);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            array = null;
        }
        return array;
    }

    /**
     * Turns a rate into the shown discount, e.g. "0.85" becomes "8.5" and "0.9" becomes "9"; an
     * empty rate gives "", which the view logic reads as no discount.
     */
    public final String formatDiscountRate(PayLotOrderPageBeanInfo.LotOrderBean bean) {
        int pricePerChapter = Integer.valueOf(orderInfo.price);
        int numSelected = bean.afterNum;
        if (!TextUtils.isEmpty(bean.discountRate)) {
            float rate = Float.valueOf(bean.discountRate);
            final DecimalFormat decimalFormat = new DecimalFormat("#.#");
            return decimalFormat.format(rate * 10);
        } else {
            return "";
        }
    }

    /**
     * Listeners run in registration order, so the view-updating listener added in init runs before
     * any added later.
     */
    public final void notifyListeners(PayLotOrderPageBeanInfo.LotOrderBean bean, boolean fromUserTouch) {
        if (listeners != null && listeners.size() > 0) {
            for (LotOrderUpdateListener observer : listeners) {
                observer.onLotOrderUpdated(bean, fromUserTouch);
            }
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_order_lot_seekbar_panel_view, this);
        seekBar = findViewById(R.id.chapter_seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        discountTextView = findViewById(R.id.subscribe_tips);
        amountTextView = findViewById(R.id.subscribe_price);
        chargeTextView = findViewById(R.id.money1);
        totalPriceView = findViewById(R.id.subscribe_total_price);
        yuanTextView = findViewById(R.id.dialog_purchase_balance);
        summaryView = findViewById(R.id.gross_call_txv);
        priceView = findViewById(R.id.subscribe_number);
        rechargeLayout = findViewById(R.id.rl_order_balance);
        priceLayout = findViewById(R.id.layout_price);

        addLotOrderUpdateListener(new LotOrderUpdateListener() {
            @Override
            public void onLotOrderUpdated(PayLotOrderPageBeanInfo.LotOrderBean bean, boolean userTouch) {
                // Only updates flagged as user touch refresh the views: release and setOrderInfo.
                // Drag updates just replace currentBean.
                if (userTouch) {

                    // Action "3" is what buildLotOrderBean sets when the balance is below the
                    // discounted price.
                    final boolean needRecharge = TextUtils.equals("3", bean.action);
                    final String rUnit = orderInfo.rUnit;
                    // Stored in the field so getSeekBarDiscount returns the discount from the
                    // latest user-flagged update.
                    discountText = formatDiscountRate(bean);
                    final String discount = discountText;
                    if (needRecharge) {
                        rechargeLayout.setVisibility(View.VISIBLE);
                        priceLayout.setVisibility(View.INVISIBLE);
                    } else {
                        priceLayout.setVisibility(View.VISIBLE);
                        rechargeLayout.setVisibility(View.INVISIBLE);
                    }

                    if (numChangeListener != null) {
                        numChangeListener.onNumChanged(bean.afterNum);
                    }

                    // No discount: the full total is shown in both price views and the discount,
                    // count and original-amount views are hidden.
                    if (TextUtils.isEmpty(discountText)) {
                        discountTextView.setVisibility(View.GONE);
                        priceView.setVisibility(View.GONE);
                        summaryView.setText(bean.totalPrice + rUnit);
                        totalPriceView.setText(bean.totalPrice + rUnit);
                        summaryView.setGravity(Gravity.CENTER);
                        amountTextView.setVisibility(View.GONE);
                        currentPrice = bean.totalPrice;
                        currentAmount = Double.parseDouble(bean.totalPrice);
                        // For example, totalPrice "1500" gives currentAmount 1500.0 and the text
                        // "¥15.0".
                        yuanTextView.setText("\u00a5" + currentAmount / 100);
                    } else {
                        priceView.setVisibility(View.VISIBLE);
                        discountTextView.setVisibility(View.VISIBLE);
                        discountTextView.setText(discount);
                        // With a discount, currentPrice and the shown prices use the discounted
                        // value, while the undiscounted total goes to the original-amount views.
                        currentPrice = bean.discountPrice;
                        if (!TextUtils.isEmpty(bean.totalPrice)) {
                            final ColoredTextBuilder coloredTextBuilder = new ColoredTextBuilder();
                            coloredTextBuilder.append(bean.totalPrice + rUnit);
                            amountTextView.setVisibility(View.VISIBLE);
                            amountTextView.setText(coloredTextBuilder);
                            chargeTextView.setText(coloredTextBuilder);
                        }
                        final String price = bean.discountPrice;
                        summaryView.setText(price + rUnit);
                        totalPriceView.setText(price + rUnit);
                        currentAmount = Double.parseDouble(price);
                        yuanTextView.setText("\u00a5" + currentAmount / 100);
                    }
                }
            }
        });
    }

    /**
     * Rounds progress to the nearest multiple of step, with a remainder of exactly half rounding
     * down. With step 10 and max 95: 3 gives 10, 24 gives 20, 25 gives 20, 26 gives 30, and 91
     * gives 95 because it lies within half a step of max. If step exceeds max, a progress below
     * step returns max.
     */
    public final int clampProgress(int progress, int max, int step) {

        final int fixed;

        if (progress < step) {
            if (step <= max) {
                fixed = step;
            } else {
                fixed = max;
            }
        } else {
            int value = progress / step;
            int margin = progress % step;
            int offset = step / 2;
            if (margin > offset) {
                value = value + 1;
            }
            fixed = value * step;

            // 距离Max不超过半个步长时直接取Max
            final int right = max - progress;
            if(right <= offset){
                return max;
            }
        }
        // Keeps a rounded-up value from exceeding max.
        if (fixed <= max) {
            return fixed;
        }
        return max;
    }

    /**
     * 当前价格
     *
     * @return currentPrice
     */
    public String getCurrentPrice() {
        return currentPrice;
    }

    public PayLotOrderPageBeanInfo.LotOrderBean getCurrentlotOrderBean() {
        return currentBean;
    }

    /**
     * 折扣
     *
     * @return discount
     */
    public String getSeekBarDiscount() {
        return discountText;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getProgress();
        final int max = seekBar.getMax();
        // Only the value used for the bean is snapped; the bar thumb stays where dragged until
        // release.
        progress = clampProgress(progress, max, step);
        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeanInfo = buildLotOrderBean(progress);
        currentBean = lotOrderBeanInfo;
        // The false flag makes the built-in listener skip view updates while dragging.
        notifyListeners(currentBean, false);
    }

    /**
     * Finds the first tier whose inclusive chapter range holds progress and copies its discount
     * fields, then derives prices and an action. For example, price "50", progress 30 and rate
     * "0.8" give total 1500 and discounted 1200; with remain 1000 and vouchers 100 the balance of
     * 1100 is short, so action is "3".
     */
    public final PayLotOrderPageBeanInfo.LotOrderBean buildLotOrderBean(int progress) {
        PayLotOrderPageBeanInfo.LotOrderBean mLotOrderBean = null;
        if (orderInfo.lotOrderBeans != null) {
            for (PayLotOrderPageBeanInfo.LotOrderBean bean : orderInfo.lotOrderBeans) {
                int[] ranges = parseChapterRange(bean.chapter_num_range);
                if (ranges != null) {
                    int min = ranges[0];
                    int max = ranges[1];
                    // Tiers are checked in list order, and the first match wins if ranges overlap.
                    if (progress >= min && progress <= max) {
                        mLotOrderBean = bean;
                        break;
                    }
                }
            }
        }

        // A new bean is built on every call; with no matching tier the discount rate is empty and
        // the factor below is 1.
        PayLotOrderPageBeanInfo.LotOrderBean orderBean = new PayLotOrderPageBeanInfo.LotOrderBean();
        if (mLotOrderBean != null) {
            orderBean.discount = mLotOrderBean.discount;
            orderBean.discountRate = mLotOrderBean.discountRate;
        }

        orderBean.afterNum = progress;
        int totalPrice = progress * Integer.valueOf(orderInfo.price);
        orderBean.totalPrice = "" + totalPrice;
        int balance = orderInfo.remain + orderInfo.vouchers;
        float discount = !TextUtils.isEmpty(orderBean.discountRate) ? Float.valueOf(orderBean.discountRate) : 1;
        // The cast drops any fraction, e.g. 1234 × 0.85 = 1048.9 becomes 1048.
        int realPrice = (int) (totalPrice * discount);
        orderBean.discountPrice = "" + realPrice;
        if (balance >= realPrice) {
            orderBean.action = "1";
        } else {
            orderBean.action = "3";
        }
        // Action "1" shows a confirm label; any other action shows the recharge prompt.
        orderBean.actionTips = "1".equals(orderBean.action) ? "确定" : "余额不足,点击充值";
        return orderBean;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        final int max = seekBar.getMax();
        progress = clampProgress(progress, max, step);
        // If the value changes, setProgress also fires onProgressChanged, which notifies with
        // false before this method notifies with true.
        seekBar.setProgress(progress);
        PayLotOrderPageBeanInfo.LotOrderBean lotOrderBeanInfo = buildLotOrderBean(progress);
        currentBean = lotOrderBeanInfo;
        notifyListeners(currentBean, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    /**
     * A null info is ignored and earlier data stays in place.
     */
    public void setOrderInfo(PayLotOrderPageBeanInfo info, int stall) {
        if (info == null) {
            return;
        }
        orderInfo = info;

        int remain_chapter_num = info.remain_chapter_num;
        // With the limit switch set to 1, the bar covers at most 500 chapters.
        if (info.remain_chapter_limit_switch == 1 && remain_chapter_num > 500) {
            remain_chapter_num = 500;
        }

        final int progress;
        if (remain_chapter_num >= step) {
            // Rounds the maximum down to a multiple of step, e.g. 137 remaining chapters give a
            // maximum of 130.
            final int seekBarMax = remain_chapter_num - (remain_chapter_num % step);
            seekBar.setMax(seekBarMax);
            progress = getDefaultProgress();
        } else {
            // Fewer than step chapters: the bar is fixed at all remaining chapters, e.g. 7, and
            // disabled; only setEnable turns it back on.
            seekBar.setMax(remain_chapter_num);
            progress = remain_chapter_num;
            seekBar.setEnabled(false);
        }

        final int finalProgress;
        if (stall > 0) {
            // stall counts chapters and is compared with the bar max, so the bean matches the
            // value the bar shows.
            if (stall > seekBar.getMax()) {
                finalProgress = seekBar.getMax();
            } else {
                // The stall value is not snapped, so 25 stays 25.
                finalProgress = stall;
            }
        } else {
            finalProgress = progress;
        }
        // The explicit true notification makes the built-in listener fill the price views with the
        // first bean.
        this.seekBar.setProgress(finalProgress);
        currentBean = buildLotOrderBean(finalProgress);
        notifyListeners(currentBean, true);

    }

    private int getDefaultProgress() {
        return step;
    }

    public void setEnable(boolean isSelected) {
        seekBar.setEnabled(isSelected);
    }

    public void setOnSeekBarChangeNum(OnNumChangeListener onNumChangeListener) {
        this.numChangeListener = onNumChangeListener;
    }

    /**
     * 按档位设置进度，每档10章
     *
     * @param chapterNum 档位
     */
    public void setStall(int chapterNum) {
        // Uses a fixed 10 rather than step. Only onProgressChanged follows, so listeners get the
        // snapped bean with the false flag.
        seekBar.setProgress(chapterNum * 10);
    }

    public interface OnNumChangeListener {
        /**
         * Called by the built-in listener with the chapter count, on user-flagged updates only.
         */
        void onNumChanged(int chapterNum);
    }

    public interface LotOrderUpdateListener {
        /**
         * 拖动条发生变动调用此方法
         *
         * @param bean             订单 bean
         * @param isFromUserTouech true 表示拖动结束或设置数据时触发，false 表示拖动过程中触发
         */
        void onLotOrderUpdated(PayLotOrderPageBeanInfo.LotOrderBean bean, boolean isFromUserTouech);
    }

}
