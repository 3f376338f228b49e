/*
 * Shows the bottom recharge bar, a white 64dp strip with the pay button text and an optional gift
 * description. ThemeStyles.isStyle20() decides both the layout and which view acts as the button.
 * In style20, view_rechargeoper2 is inflated and the price text is the button; otherwise
 * view_rechargeoper is inflated and the rl_recharge layout is the button. Callers set the text
 * with setPriceData and then attach the click with setRechargeClickListener, which records the
 * button text at that moment, so the text should be set first.
 */
package com.tormedex.view.recharge;

import app.core.PrefsStore;
import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.RechargeView;

import app.config.AppState;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.RechargeAwardInfo;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;

public class RechargeOperView extends RelativeLayout implements View.OnClickListener {

    public RelativeLayout rechargeLayout;
    public TextView priceView;

    public Context context;
    public TextView giveDescView;

    public RechargeOperView(Context context) {
        this(context, null);
    }

    /**
     * initView must come before initData, because updateBackground styles the button view that
     * inflation looks up.
     */
    public RechargeOperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initExtras();
    }

    public final void initExtras() {
    }

    public final void initData() {
        updateBackground();
    }

    public final void updateBackground() {

        PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());
        // The VIP flag comes from shared prefs: the value 1 picks the SVIP button background, and
        // any other value picks the normal one.
        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        if (isVip) {
            getRechargeView().setBackgroundResource(R.drawable.bg_commonly_btn2_svip);
        } else {
            getRechargeView().setBackgroundResource(R.drawable.bg_commonly_btn2);
        }
    }

    public final void initView() {
        setBackgroundColor(Color.WHITE);

        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        rechargeLayout = view.findViewById(R.id.rl_recharge);
        priceView = view.findViewById(R.id.priceview);
        giveDescView = view.findViewById(R.id.givedescview);
    }

    /**
     * 根据充值金额和优惠信息生成充值按钮提示基础。
     *
     * @param money       金额
     * @param moneyBean   RechargeMoneyBean
     * @return 按钮文字
     */
    public String buildPriceText(double money, RechargeMoneyBean moneyBean) {

        // A null bean gives the plain fast_pay text without an amount. Otherwise super VIP beans
        // get fast_pay and others get rightnow_recharge. In style20 both are followed by the
        // bracketed total, with money inserted via String.valueOf, so 6.0 appears as "6.0".
        if (moneyBean != null) {
            String style20PayMoneyInfoText = "";
            if (ThemeStyles.isStyle20()) {
                String tipsPayMoneyText = context.getString(R.string.totalpaymoneytipshow_text);
                tipsPayMoneyText = String.format(tipsPayMoneyText, String.valueOf(money));
                style20PayMoneyInfoText = "(" + tipsPayMoneyText + ")";
            }
            boolean isSuperVip = moneyBean.isSuperVip();
            if (isSuperVip) {
                return getContext().getResources().getString(R.string.fast_pay) + style20PayMoneyInfoText;
            } else {
                return getContext().getResources().getString(R.string.rightnow_recharge) + style20PayMoneyInfoText;
            }
        } else {
            return getContext().getResources().getString(R.string.fast_pay);
        }


    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private int getLayoutRes() {
        return ThemeStyles.isStyle20() ? R.layout.view_rechargeoper2 : R.layout.view_rechargeoper;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtils.dpToPx(context, 64), MeasureSpec.EXACTLY));
    }

    public void setPriceData(double money, RechargeMoneyBean moneyBean) {
        // Outside style20 the amount is formatted to two decimals, so money 6 gives 立即充值6.00元.
        if (ThemeStyles.isStyle20()) {
            priceView.setText(buildPriceText(money, moneyBean));
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            priceView.setText("立即充值" + df.format(money) + "元");
        }

        // The gift description applies only outside style20 and only if the layout has that view.
        // A missing award or an empty giveDesc hides it.
        if (giveDescView != null && !ThemeStyles.isStyle20()) {
            RechargeAwardInfo rechargeAwardInfo = moneyBean.rechargeAwardInfo;
            if (rechargeAwardInfo != null && !TextUtils.isEmpty(rechargeAwardInfo.giveDesc)) {
                giveDescView.setText(moneyBean.rechargeAwardInfo.giveDesc);
                giveDescView.setVisibility(View.VISIBLE);
            } else {
                giveDescView.setVisibility(View.GONE);
            }
        }
    }


    public void setRechargeClickListener(OnClickListener listener) {
        // Saves the button text as shown now to PrefsStore for logging before wiring the click, so
        // it reflects whatever setPriceData last set.
        PrefsStore.getInstance().setLogRechargeButtonName(priceView.getText().toString());
        getRechargeView().setOnClickListener(listener);
    }

    public void setPresenter(RechargeView presenter) {
    }


    /**
     * Returns the view that carries both the VIP background and the click listener; it has to
     * match the layout chosen in getLayoutRes.
     */
    private View getRechargeView() {
        return ThemeStyles.isStyle20() ? priceView : rechargeLayout;
    }
}
