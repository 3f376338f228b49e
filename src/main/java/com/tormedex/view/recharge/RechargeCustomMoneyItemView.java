/*
 * A single recharge amount tile. In mode 0 it lets the user enter a custom amount; in any other
 * mode a tap recharges its bound amount. The list owner hands itself over through setListUI and
 * pushes data through onSelectChanged, which stores the bean, position and neighbours and then
 * calls bindMoney. bindMoney fills the titles, corner tips, countdown and coupon tip. In mode 0 a
 * tap opens an amount-entry dialog; the chosen amount replaces or customizes the stored bean,
 * rebinds the tile and reports back through referenceSelectMoneyView. refreshSelectState syncs the
 * selected look and resets a deselected custom amount, and an expired countdown asks the list to
 * remove the bean.
 */
package com.tormedex.view.recharge;

import app.comic.select.RechargeView2;

import app.core.ColoredTextBuilder;
import app.core.PrefsStore;
import app.core.ThemeStyles;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.dialog.EditCustomMoneyDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.StatisticsManager;

public class RechargeCustomMoneyItemView extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemCallback {
    public RechargeLimitTimeTextView countDownView;
    public TextView tipTopView, tipBottomView;

    public TextView moneyTitleView;
    public TextView subtitleView;
    public TextView couponTipView;
    /**
     * The bean currently bound to this tile. onSelectChanged sets it, the dialog callback replaces
     * it, and the click, countdown and refresh logic read it.
     */
    public RechargeMoneyBean selectedMoney;
    public RechargeView2 listUi;
    public EditCustomMoneyDialog customMoneyDialog;
    public Context context;
    public long lastClickTime = 0;

    public int selectedIndex;//选中项的位置
    /**
     * 0 is the custom-amount tile, which opens the dialog and applies backgrounds and selection
     * styling. Any other value makes a tap recharge directly.
     */
    public int mode = 0;

    public RelativeLayout rootView;
    /**
     * The neighbours are kept so that rebinding after a dialog change or a reset makes the same
     * countdown spacing decision.
     */
    public RechargeMoneyBean previousMoney;
    public RechargeMoneyBean nextMoney;

    public RechargeCustomMoneyItemView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initViews();
        initVipFlag();
        bindListeners();
    }

    /**
     * This constructor leaves mode at 0.
     */
    public RechargeCustomMoneyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initVipFlag();
        bindListeners();
    }

    public String vipFlag;

    /**
     * The result of the int read is not used. vipFlag comes from getRemainUnit and is appended to
     * a custom amount's subtitle in refreshCustomText.
     */
    public final void initVipFlag() {
        PrefsStore prefs = PrefsStore.initInstance(context);
        prefs.getInt("dz.sp.is.vip");
        vipFlag = prefs.getRemainUnit();
    }

    public final void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.item_recharge_list_view2, this);

        // Fixes the tile at full width and 80 dp high, replacing any layout params given at
        // construction.
        int height = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

        rootView = this;

        moneyTitleView = root.findViewById(R.id.textview_money_name);
        subtitleView = root.findViewById(R.id.textview_money_name_price);
        countDownView = root.findViewById(R.id.textview_count_down);
        tipBottomView = (TextView) root.findViewById(R.id.textview_recharge_bqz_tip2);
        tipTopView = root.findViewById(R.id.textview_money_tip);

        couponTipView = root.findViewById(R.id.textview_money_coupon_tip);
    }

    public final void trackPriceClick(int price) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("price", price + "");
        // Logs the "czdw" event with the price as a string. 0 marks opening the dialog, and a
        // positive value marks the amount chosen.
        StatisticsManager.getInstance().logEvent("cz", "czdw", "", hashMap, null);
    }

    public final void bindListeners() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // A tap within 200 ms of the previous tap is ignored, and lastClickTime is updated
                // on every tap.
                if (currentTimeMillis - lastClickTime > 200L) {
                    // In mode 0 a tap does nothing until setListUI has supplied the list. In other
                    // modes a tap needs a bound bean.
                    if (mode == 0) {
                        if (listUi != null) {
                            showCustomDialog();
                            trackPriceClick(0);
                        }
                    } else {
                        if (selectedMoney != null) {
                            listUi.buttonRecharge(selectedMoney);
                        }
                    }
                }
                lastClickTime = currentTimeMillis;
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // When a limited-time countdown ends, the list owner is asked to remove the bean.
        countDownView.setCountDownListener(new RechargeLimitTimeTextView.CountDownListener() {
            @Override
            public void onFinish() {
                listUi.removeMoneyBean(selectedMoney);
            }
        });
    }

    public final void showCustomDialog() {
        // The dialog and its listener are created once and reused. The listener reads the fields
        // at callback time, so it acts on whichever bean is bound then.
        if (customMoneyDialog == null) {
            customMoneyDialog = new EditCustomMoneyDialog(getContext());
            customMoneyDialog.setMoneyListener(new EditCustomMoneyDialog.CustomMoneyListener() {
                @Override
                public void onMoneySelected(int money) {
                    // An amount of 0 is treated as a cancel and leaves the tile untouched.
                    if (money == 0) {
                        return;
                    }
                    // If the list already has a non-super-VIP tier with exactly this amount, that
                    // tier's data is copied in. Otherwise the original custom template is restored
                    // and the entered amount is set on it.
                    RechargeMoneyBean rechargeMoneyBean = findCustomMoney(money);
                    if (rechargeMoneyBean != null) {
                        selectedMoney = selectedMoney.copy(rechargeMoneyBean);
                    } else {
                        selectedMoney = selectedMoney.copy(selectedMoney.getCustomOriginBean());
                        selectedMoney.setCustomMoney(money);
                    }
                    // Recomputed for the entered amount, because the copied data may describe a
                    // different amount.
                    selectedMoney.setNonSecretPay(selectedMoney.isNonSecretPayEnough(money));
                    bindMoney(selectedMoney, selectedIndex, previousMoney, nextMoney);
                    listUi.referenceSelectMoneyView(selectedMoney);
                    trackPriceClick(money);
                }
            });
        }
        customMoneyDialog.show();
    }

    public final RechargeMoneyBean findCustomMoney(int customMoneyValue) {
        RechargeMoneyBean rechargeMoneyBean = listUi.checkCustomMoneyExit(customMoneyValue);
        // Super-VIP tiers are skipped, so a matching amount falls back to a plain custom amount.
        if (rechargeMoneyBean != null && !rechargeMoneyBean.isSuperVip()) {
            return rechargeMoneyBean;
        }
        return null;
    }

    public final void bindMoney(RechargeMoneyBean rechargeMoneyBean, int position, RechargeMoneyBean previous, RechargeMoneyBean next) {
        moneyTitleView.setText(rechargeMoneyBean.getName());
        subtitleView.setText(rechargeMoneyBean.getTipsBL());

        // Runs after the name and subtitle are set so that a custom amount overrides them. It
        // reads selectedMoney, not the argument, so selectedMoney must already hold the bean being
        // bound.
        refreshCustomText();


        if (!TextUtils.isEmpty(rechargeMoneyBean.getTipsTR())) {
            tipTopView.setText(rechargeMoneyBean.getTipsTR());
            if (tipTopView.getVisibility() != View.VISIBLE) {
                tipTopView.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipTopView.getVisibility() != View.GONE) {
                tipTopView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(rechargeMoneyBean.getTipsBR())) {
            // getTipsBR is shown with a "送" prefix. getTipsBR2 is used only when BR is empty, and
            // if both are empty the view is hidden.
            tipBottomView.setText(" 送" + rechargeMoneyBean.getTipsBR());
            if (tipBottomView.getVisibility() != View.VISIBLE) {
                tipBottomView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(rechargeMoneyBean.getTipsBR2())) {
            tipBottomView.setText(" " + rechargeMoneyBean.getTipsBR2());
            if (tipBottomView.getVisibility() != View.VISIBLE) {
                tipBottomView.setVisibility(View.VISIBLE);
            }
        } else {
            if (tipBottomView.getVisibility() != View.GONE) {
                tipBottomView.setVisibility(View.GONE);
            }
        }

        // Stores the texts as displayed, including any custom-amount override, back on the bean.
        rechargeMoneyBean.pay_mxtitletips = subtitleView.getText().toString();
        rechargeMoneyBean.pay_mxpricetips = moneyTitleView.getText().toString();

        // limit time is in epoch seconds. The countdown runs only when 0 < remaining ≤ 864000 s
        // (10 days); for example, 1000 s ahead shows it, and 11 days ahead does not.
        long diffSeconds = rechargeMoneyBean.getLimit_time() - System.currentTimeMillis() / 1000;
        //处于限时状态，显示倒计时
        if (diffSeconds > 0 && diffSeconds <= 10 * 24 * 3600) {
            if (0 == mode && 0 != rechargeMoneyBean.backgroudRes) {
                rootView.setBackgroundResource(rechargeMoneyBean.backgroudRes);
            }
            countDownView.startCountDown(diffSeconds);
            if (countDownView.getVisibility() != View.VISIBLE) {
                countDownView.setVisibility(View.VISIBLE);
            }
        } else {
            setPadding(0, 0, 0, 0);
            countDownView.stopCountDown();

            boolean shouldShowNearbyCountDown = false;
            // Tiles are checked in pairs: an even position looks at next and an odd position looks
            // at previous, so position 4 checks 5 and position 5 checks 4. Both outcomes make the
            // countdown INVISIBLE rather than GONE, so it keeps its space.
            if (0 == position % 2) {
                if (null != next) {
                    long nextDiffSeconds = next.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nextDiffSeconds > 0 && nextDiffSeconds <= 10 * 24 * 3600) {
                        shouldShowNearbyCountDown = true;
                    }
                }
            } else {
                if (null != previous) {
                    long nextDiffSeconds = previous.getLimit_time() - System.currentTimeMillis() / 1000;
                    if (nextDiffSeconds > 0 && nextDiffSeconds <= 10 * 24 * 3600) {
                        shouldShowNearbyCountDown = true;
                    }
                }
            }
            if (shouldShowNearbyCountDown) {
                if (countDownView.getVisibility() != View.INVISIBLE) {
                    countDownView.setVisibility(View.INVISIBLE);
                }
            } else {
                countDownView.setVisibility(View.INVISIBLE);
            }
            if (0 == mode && 0 != rechargeMoneyBean.backgroudRes) {
                rootView.setBackgroundResource(rechargeMoneyBean.backgroudRes);
            }
        }

        // Selection styling applies only in mode 0.
        if (0 == mode) {
            rootView.setSelected(rechargeMoneyBean.isSelected);
            setSelected(rechargeMoneyBean.isSelected);
            countDownView.setSelected(rechargeMoneyBean.isSelected);
            setTextColor(rechargeMoneyBean.isSelected);
        }
        //如果没有倒计时的view，需要更新角标的显示
        if (countDownView.getVisibility() != View.VISIBLE) {
            if (null != listUi && listUi.showMoneyCouponTip() && rechargeMoneyBean.matchCouponMaxPrice > 0) {
                couponTipView.setVisibility(View.VISIBLE);
                ColoredTextBuilder ctb = new ColoredTextBuilder("用劵立减");
                ctb.append("￥" + rechargeMoneyBean.matchCouponMaxPrice, 12);
                couponTipView.setText(ctb);
            } else {
                couponTipView.setVisibility(View.GONE);
            }
        } else {
            couponTipView.setVisibility(View.GONE);
        }
    }

    public final void refreshCustomText() {
        //自定义文案修改
        int customMoney = selectedMoney.getCustomMoney();
        // Applies only to custom-type beans with a nonzero amount. For example, 30 gives the title
        // "30" plus the unit and the subtitle "3000" plus vipFlag.
        if (selectedMoney.isCustomMoneyType() && customMoney != 0) {
            moneyTitleView.setText(customMoney + getMoneyUnit());
            subtitleView.setText(customMoney * 100 + vipFlag);
        }
    }

    private String getMoneyUnit() {
        // Uses "元" as the unit only when the bound bean's name already contains it; otherwise
        // there is no unit.
        if (selectedMoney != null && selectedMoney.getName() != null) {
            if (selectedMoney.getName().contains("元")) {
                return "元";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * 自定义item取消选中时恢复初始值
     */
    public final void resetCustomMoney() {
        // Restores the bean in place from its original custom template, clears the custom amount,
        // then rebinds it with the stored position and neighbours.
        selectedMoney.copy(selectedMoney.getCustomOriginBean());
        selectedMoney.setCustomMoney(0);
        bindMoney(selectedMoney, selectedIndex, previousMoney, nextMoney);
    }

    /**
     * 是否是相同的充值类别
     */
    public final boolean isSameMoneyType(RechargeMoneyBean rechargeMoneyBean, RechargeMoneyBean customOriginBean) {
        if (rechargeMoneyBean == null || customOriginBean == null) {
            return false;
        }
        // Compares the type strings; TextUtils.equals treats two nulls as equal.
        return ((TextUtils.equals(rechargeMoneyBean.type, customOriginBean.type)));
    }

    /**
     * The incoming bean is reset to its template when it differs in type from the current bean or
     * is not selected. When selectedMoney is null, only the not-selected check applies.
     */
    @Override
    public void onSelectChanged(RechargeMoneyBean rechargeMoneyBean, int position, RechargeMoneyBean previous, RechargeMoneyBean next) {
        //自定义备份的值恢复
        if (selectedMoney != null && !isSameMoneyType(rechargeMoneyBean, selectedMoney) ||
                !rechargeMoneyBean.isSelected) {//都恢复最初
            rechargeMoneyBean.copy(rechargeMoneyBean.getCustomOriginBean());
            rechargeMoneyBean.setCustomMoney(0);
        }
        selectedMoney = rechargeMoneyBean;
        selectedIndex = position;
        previousMoney = previous;
        nextMoney = next;
        bindMoney(rechargeMoneyBean, position, previous, next);
    }

    @Override
    public void refreshSelectState() {
        if (null != rootView && selectedMoney != null) {
            setSelected(selectedMoney.isSelected);
            rootView.setSelected(selectedMoney.isSelected);
            // The countdown's selected state is synced only while the countdown is visible.
            if (countDownView != null && countDownView.getVisibility() == View.VISIBLE) {
                countDownView.setSelected(selectedMoney.isSelected);
            }
            setTextColor(selectedMoney.isSelected);

            // A tile that has been deselected drops any custom amount through resetCustomMoney.
            if (!selectedMoney.isSelected) {
                resetCustomMoney();
            }
        }
    }

    @Override
    public void setListUI(RechargeView2 rechargeView) {
        listUi = rechargeView;
    }

    private void setTextColor(boolean isSelected) {
        // Light text is used only for a selected tile under style 20. Otherwise the title is grey
        // and the subtitle a lighter grey.
        if (isSelected && ThemeStyles.isStyle20()) {
            moneyTitleView.setTextColor(getResources().getColor(R.color.color_FFF0F0F0));
            subtitleView.setTextColor(getResources().getColor(R.color.color_FFF0F0F0));
        } else {
            moneyTitleView.setTextColor(getResources().getColor(R.color.color_666666));
            subtitleView.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }
}
