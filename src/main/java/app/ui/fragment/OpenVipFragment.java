/*
 * Shows VIP plans in a three-column grid and the matching recharge options in a list, keeps a
 * price summary in step with the current selection, and starts payment through VipPresenter2.
 * initView finds the views, initData builds the adapters and presenter and fills the screen from
 * the "vipinfo" argument, and setListener wires the retry and pay buttons, so initView has to run
 * before the other two. The pay button leads to purchaseVipItem, which hands the selected plan and
 * recharge option to one of three presenter calls. When the order path is taken,
 * awaitingPayResult, returnedFromPay and pauseTimeMillis let onPause and onResume schedule a VIP
 * status check once the user comes back.
 */
package app.ui.fragment;

import app.comic.select.VipPayView;

import app.core.WebViewConfigurator;
import app.core.ViewUtils2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.VipPresenter2;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.ElasticScrollView;
import com.tormedex.view.ObservableWebView;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.tormedex.view.vip.VipGiftTipTopView;
import com.tormedex.view.vip.VipQyViewNewStyle;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.ui.adapter.VipListAdapter;

import recharge.RechargeListAdapter;

import app.dialog.H5Dialog;

import app.maintype.BaseFragment2;

import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;

import app.reader.ApiUrls;

import app.jsbridge.ActionRouter;

import app.widget.ToastUtils;

@SensorsDataFragmentTitle(title = "OpenVipFragment")
public class OpenVipFragment extends BaseFragment2 implements VipPayView, View.OnClickListener {

    public LinearLayout vipTipLayout;
    public TextView tipText;
    public RecyclerView vipRecycler;
    public RecyclerView rechargeRecycler;
    public VipListAdapter vipAdapter;
    public RechargeListAdapter rechargeAdapter;
    public TextView priceText;
    public TextView priceDiffText;
    public VipQyViewNewStyle qyView;
    public TextView payButton;
    public VipOpenListBeanInfo vipInfo;
    public String bookId;
    public DianzhongDefaultView errorView;
    public ObservableWebView agreementWebView;
    /**
     * Set to true by the pay button before a purchase starts and not cleared anywhere in this
     * class, so after the first pay attempt tryOpenVipUrl always returns false.
     */
    public boolean purchasing;
    public TextView autoDescText;
    public DialogLoading loadingDialog;
    public VipPresenter2 payPresenter;
    public ElasticScrollView scrollView;
    public VipGiftTipTopView giftTipView;

    public RelativeLayout loadingLayout;
    /**
     * Set only on the orderVip path of purchaseVipItem and cleared whenever scheduleVipCheck is
     * called, by finishAwaitingPay or onResume, so each order schedules the check at most once.
     */
    public boolean awaitingPayResult = false;
    /**
     * Marks that the fragment was paused while an order was pending; onResume reads it and resets
     * it.
     */
    public boolean returnedFromPay;
    public long pauseTimeMillis = 0L;
    /**
     * Shared by both click handlers: a service-item click inside the last 500 ms also blocks the
     * pay button, and a pay press blocks service clicks for 200 ms.
     */
    public long lastClickTime = 0L;

    @Override
    public void setPayWay(SuperPayWayBean superPayWayBean) {

    }

    @Override
    public void setSuperMoney(SuperMoneyBean superMoneyBean) {
        // rechargeAdapter is created in initData after vipAdapter, so whenever it is non-null
        // vipAdapter is non-null too and the selected plan can be read safely.
        if (rechargeAdapter != null) {
            rechargeAdapter.selectMoney(superMoneyBean, vipAdapter.getSelectedVip());
            updatePriceText(vipAdapter.getSelectedVip());
        }
    }

    @Override
    public void setSelection(int indexMoney) {


    }

    @Override
    public void setVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {
        vipAdapter.selectVip(vipOpenListBean);
        // Plans accepted by isVipZdxf get the sign recharge list filtered and sorted for that
        // plan; all other plans share vipRechargelist. The price is refreshed after the list
        // because updatePriceText reads the adapter's selected money.
        if (vipInfo.isVipZdxf(vipOpenListBean)) {
            rechargeAdapter.setData(
                    vipOpenListBean.filterAndSortSignRechargeList(vipInfo.signRechargeList),
                    vipOpenListBean);
        } else {
            rechargeAdapter.setData(vipInfo.vipRechargelist, vipOpenListBean);
        }
        updatePriceText(vipOpenListBean);
    }

    @Override
    public void showPayTip(String payTip) {
        if (agreementWebView != null) {
            // payTip is loaded as a URL into the agreement web view; the second call passes the
            // same URL to the analytics helper.
            agreementWebView.loadUrl(payTip);
            SensorsDataAutoTrackHelper.loadUrl2(agreementWebView, payTip);
        }
    }

    @Override
    public void dissLoadProgress() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void finishActivity() {

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 若仍在等待支付结果，则检查支付结果并结束等待
     */
    public void finishAwaitingPay() {
        if (awaitingPayResult) {
            // Uses the same check as onResume and clears the flag, so a later resume does not
            // schedule it a second time.
            payPresenter.scheduleVipCheck(false, payPresenter.getOrderId(), loadingDialog);
            awaitingPayResult = false;
        }
    }

    @Override
    public Activity getHostActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    /**
     * 尝试打开开通VIP的H5页面。
     *
     * @return 是否成功打开H5开通页
     */
    public boolean tryOpenVipUrl() {
        // Returns false without opening anything when a purchase has started or vipWlUrl is empty;
        // otherwise the URL is prefixed with the base URL when it is relative and opened in an
        // H5Dialog titled "开通VIP".
        if (purchasing || TextUtils.isEmpty(vipInfo.vipWlUrl)) {
            return false;
        }
        H5Dialog dialog = new H5Dialog(getHostActivity(), true);
        dialog.openDialog(ApiUrls.withBaseUrlIfRelative(vipInfo.vipWlUrl), "-1", "-1", "-1", "开通VIP");
        return true;
    }

    @Override
    public void hideLoaddingDialog() {
        // Skips the dismiss when the activity is finishing, so the dialog window of an activity
        // that is going away is left alone; showLoaddingDialog uses the same check before show.
        if (loadingDialog != null && loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDataError(String msg) {
        dissLoadProgress();
        // The error view is changed inside a Runnable posted through runOnUiThread, while
        // dissLoadProgress above runs directly on the caller's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                errorView.setImageviewMark(R.drawable.three2x);
                errorView.settextViewTitle(getActivity().getString(R.string.recharge_net_tip_title));
                errorView.setTextviewOper(getActivity().getString(R.string.recharge_tip_again_oper_title));
                errorView.setOprateTypeState(View.VISIBLE);
                errorView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void showLoadProgress() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoaddingDialog() {
        if (loadingDialog != null && !loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public SuperMoneyBean getSuperMoneyBean() {
        // Always null here; the current recharge choice is read from
        // rechargeAdapter.getSelectedMoney instead.
        return null;
    }

    @Override
    public String getTagName() {
        return "OpenVipFragment";
    }

    public final void reportPageStat() {
        HashMap<String, String> params = new HashMap<>();
        // The returned map replaces the empty one, and it is what gets logged as the page view for
        // the "OpenVipFragment" tag.
        params = ReportParamBuilder.addCurrentJsonParams(params);

        StatisticsManager.getInstance().logPageView(getTagName(), params, null);
    }

    @Override
    public void initData(View view) {

        // Both adapters and the presenter must exist before setVipOpenData runs, since it fills
        // vipAdapter and rechargeAdapter; with no arguments or no "vipinfo" entry nothing is
        // filled and vipInfo stays null.
        vipAdapter = new VipListAdapter(this);
        vipRecycler.setAdapter(vipAdapter);

        payPresenter = new VipPresenter2(this);
        qyView.setVipPresenter(payPresenter);

        rechargeAdapter = new RechargeListAdapter(this);
        rechargeRecycler.setAdapter(rechargeAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            vipInfo = (VipOpenListBeanInfo) bundle.getSerializable("vipinfo");
            bookId = bundle.getString("bookId");
        }
        if (vipInfo != null) {
            setVipOpenData(vipInfo);
        }


    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ppfragment_openvip, container, false);
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public void initView(View view) {
        scrollView = view.findViewById(R.id.scrollview);
        agreementWebView = view.findViewById(R.id.webview_agreement);
        WebViewConfigurator.getInstance().configureWebView(getContext(), agreementWebView);
        vipRecycler = view.findViewById(R.id.vip_list_recyclerview);
        // Plans are laid out three per row.
        vipRecycler.setLayoutManager(new GridLayoutManager(mActivity, 3));
        errorView = view.findViewById(R.id.view_default);
        loadingLayout = view.findViewById(R.id.loading_layout);
        rechargeRecycler = view.findViewById(R.id.recycler_price);
        // Nested scrolling is turned off so the price list moves with the outer scroll view
        // instead of scrolling on its own.
        rechargeRecycler.setNestedScrollingEnabled(false);
        rechargeRecycler.setLayoutManager(new SelfAdapterLinearLayoutManager(mActivity, false));
        priceText = view.findViewById(R.id.price_text);
        priceDiffText = view.findViewById(R.id.price_diff_text);
        payButton = view.findViewById(R.id.btn_pay);
        loadingDialog = new DialogLoading(mActivity);
        // The dialog cannot be dismissed by back or an outside touch; it closes only through
        // hideLoaddingDialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(mActivity.getString(R.string.wait_hour));
        ViewUtils2.applyTextStyle((TextView) view.findViewById(R.id.text_qy));
        ViewUtils2.applyTextStyle((TextView) view.findViewById(R.id.text_service_agreement_tip));
        ViewUtils2.applyTextStyle((TextView) view.findViewById(R.id.tv_vip_auto_send_tip));
        // This is the only view routed to this fragment's onClick.
        view.findViewById(R.id.pay_item_vip_service).setOnClickListener(this);
        qyView = view.findViewById(R.id.vip_qy_view);
        autoDescText = view.findViewById(R.id.vip_auto_desc);
        tipText = view.findViewById(R.id.tv_vip_tip);
        vipTipLayout = view.findViewById(R.id.ll_vip_tip);
        giftTipView = view.findViewById(R.id.vip_gift_tip_top_view);
    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo vipInfo) {
        // The tip row is hidden when vipTip is null or empty and shown with the text otherwise.
        if (TextUtils.isEmpty(vipInfo.vipTip)) {
            vipTipLayout.setVisibility(View.GONE);
        } else {
            tipText.setText(vipInfo.vipTip);
            vipTipLayout.setVisibility(View.VISIBLE);
        }
        // The first plan is the starting selection and picks its recharge list by the same
        // isVipZdxf rule as setVipOpenItem; without plan items both lists and the price stay
        // untouched.
        if (vipInfo.contailVipItems()) {
            vipAdapter.addItem(vipInfo.vipList);

            VipOpenListBeanInfo.VipOpenListBean vipOpenListBean = vipInfo.getFirstVipBean();
            if (vipInfo.isVipZdxf(vipOpenListBean)) {
                rechargeAdapter.setData(vipOpenListBean.filterAndSortSignRechargeList(vipInfo.signRechargeList), vipOpenListBean);
            } else {
                rechargeAdapter.setData(vipInfo.vipRechargelist, vipOpenListBean);
            }
            updatePriceText(vipOpenListBean);

        }
        // Description, privilege items and gift tips are applied whether or not there are plan
        // items.
        autoDescText.setText(vipInfo.vipAutoDesc);
        qyView.setItems(vipInfo.vipQyList);
        giftTipView.setTips(vipInfo.mVipTopTipBeans);
    }

    @Override
    public void setListener(View view) {
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Retry hides the error view and asks the presenter to load the plan list again.
                errorView.setVisibility(View.GONE);
                payPresenter.loadVipList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // If the privilege box is unchecked, the page scrolls up to it and shows a toast,
                // and nothing is paid.
                if (!qyView.isChecked()) {
                    int y = (int) qyView.getY();
                    scrollView.scrollTo(0, y);
                    ToastUtils.showShortGravity(getResources().getString(R.string.pay_qy_tip));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Pays only when at least 500 ms have passed since the lastClickTime recorded by
                // onClick or by an earlier pay.
                if (System.currentTimeMillis() - lastClickTime >= 500) {
                    lastClickTime = System.currentTimeMillis();
                    purchasing = true;
                    VipOpenListBeanInfo.VipOpenListBean bean = vipAdapter.getSelectedVip();
                    purchaseVipItem(bean, true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Paths: an isAutoKf plan with pay_type "2" and wechat_sign_type 1, or with pay_type "1",
     * copies plan fields into the selected money bean and calls recharge with setVipZdkf(true);
     * pay_type "2" with another sign type calls orderVip; any other pay_type does nothing. For
     * other plans, an isKDPay option calls payVipPackage, and the rest copy fields, including
     * price_cur, and call recharge with setVipZdkf(false). Nothing happens when no money is
     * selected or its type is empty, except on the orderVip path, which does not check the type.
     */
    public final void purchaseVipItem(VipOpenListBeanInfo.VipOpenListBean bean, boolean bYearOpen) {
        if (rechargeAdapter == null) {
            return;
        }
        SuperMoneyBean superMoneyBean = rechargeAdapter.getSelectedMoney();

        if (bean.isAutoKf()) {
            if (superMoneyBean != null && TextUtils.equals(superMoneyBean.pay_type, "2")) {
                if (bean.wechat_sign_type == 1) {
                    if (superMoneyBean != null && !TextUtils.isEmpty(superMoneyBean.getType())) {
                        superMoneyBean.vip_price_id = bean.extend;
                        superMoneyBean.vipPayNum = bean.price;
                        superMoneyBean.deadline = bean.deadline;
                        superMoneyBean.price = bean.price;
                        superMoneyBean.plan_id = bean.planId;
                        // Only this path also copies wechat_sdk_id into the bean's id.
                        superMoneyBean.id = bean.wechat_sdk_id;
                        superMoneyBean.setVipZdkf(true);
                        payPresenter.recharge(superMoneyBean);
                    }
                } else {

                    // The flag is set before the order call, so a pause caused by leaving for
                    // payment is recorded by onPause.
                    awaitingPayResult = true;
                    payPresenter.orderVip(bean, bookId, "", "");
                }
            } else if (superMoneyBean != null && TextUtils.equals(superMoneyBean.pay_type, "1")) {
                if (superMoneyBean != null && !TextUtils.isEmpty(superMoneyBean.getType())) {
                    superMoneyBean.vip_price_id = bean.extend;
                    superMoneyBean.vipPayNum = bean.price;
                    superMoneyBean.deadline = bean.deadline;
                    superMoneyBean.price = bean.price;
                    superMoneyBean.plan_id = bean.planId;
                    superMoneyBean.setVipZdkf(true);
                    payPresenter.recharge(superMoneyBean);
                }
            }
        } else {
            SuperMoneyBean dikdItem = rechargeAdapter.getSelectedMoney();
            if (dikdItem != null && !TextUtils.isEmpty(dikdItem.getType())) {
                if (dikdItem.isKDPay()) {
                    payPresenter.payVipPackage(bean, false, false);
                } else {
                    dikdItem.vip_price_id = bean.extend;
                    dikdItem.vipPayNum = bean.price;
                    dikdItem.deadline = bean.deadline;
                    dikdItem.price = bean.price;
                    dikdItem.plan_id = bean.planId;
                    dikdItem.price_cur = bean.price_cur;
                    dikdItem.setVipZdkf(false);
                    payPresenter.recharge(dikdItem);
                }
            }
        }
    }

    public final void updatePriceText(VipOpenListBeanInfo.VipOpenListBean vipBean) {
        // Each price keeps 0 until parsed. If a parse throws, the values after it stay 0: for
        // example, a price_cur of "abc" leaves priceDiff and priceDikd at 0 while priceSource
        // keeps its parsed value.
        float priceSource = 0f;
        float priceDiff = 0f;
        float priceDikd = 0f;
        try {
            if (!TextUtils.isEmpty(vipBean.price_source)) {
                priceSource = Float.parseFloat(vipBean.price_source);
            }
            priceDiff = Float.parseFloat(vipBean.price_cur);
            priceDikd = Float.parseFloat(vipBean.price_dikd);
        } catch (Exception e) {

        }
        // For isAutoKf plans the main text shows priceDiff, parsed from price_cur, and the saving
        // shows only when positive: price_source "30" with price_cur "25" shows 5.0, while "20"
        // with "25" gives -5 and hides the line.
        if (vipBean.isAutoKf()) {
            float finalPrice = 0;
            if (finalPrice <= 0) {
                finalPrice = 0;
            }
            finalPrice += priceDiff;
            priceText.setText(String.format(getString(R.string.exchange_rate_balance), finalPrice));
            float diff = priceSource - priceDiff;
            if (diff <= 0) {
                priceDiffText.setVisibility(View.GONE);
            } else {
                priceDiffText.setText(String.format(getString(R.string.exchange_rate_money_price_yuan), diff));
                priceDiffText.setVisibility(View.VISIBLE);
            }
        } else if (vipBean.isZjxf()) {
            // Without a selected option with a non-empty type, both texts keep what they showed
            // before.
            SuperMoneyBean superMoneyBean = rechargeAdapter.getSelectedMoney();
            if (superMoneyBean != null && !TextUtils.isEmpty(superMoneyBean.getType())) {
                if (superMoneyBean.isKDPay()) {
                    // An isKDPay option shows a price of "0" and puts payTotal in the second line.
                    priceText.setText(String.format(getString(R.string.exchange_rate_free_price), "0"));
                    priceDiffText.setText(String.format(getString(R.string.exchange_rate_money_price), vipBean.payTotal));
                    priceDiffText.setVisibility(View.VISIBLE);
                } else {
                    // The raw price string is shown here, while the saving uses the same
                    // price_source minus price_cur rule as above.
                    priceText.setText(vipBean.price);
                    float diff = priceSource - priceDiff;
                    if (diff <= 0) {
                        priceDiffText.setVisibility(View.GONE);
                    } else {
                        priceDiffText.setText(String.format(getString(R.string.exchange_rate_money_price_yuan), diff));
                        priceDiffText.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // The remaining plans show price_dikd as given and the difference price_cur minus
            // price_dikd, for example 30 and 18 giving 12.0.
            priceText.setText(String.format(getString(R.string.exchange_rate_free_price), vipBean.price_dikd));
            priceDiffText.setText(String.format(getString(R.string.exchange_rate_money_price_dikd), priceDiff - priceDikd));
            priceDiffText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clicks less than 200 ms after lastClickTime are ignored but are still reported to
        // analytics.
        if (currentTimeMillis - lastClickTime > 200L) {
            lastClickTime = currentTimeMillis;
            if (v.getId() == R.id.pay_item_vip_service) {
                ActionRouter.getInstance().openVipPage(mActivity);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The time is recorded only while an order result is pending, so an ordinary pause leaves
        // returnedFromPay false.
        if (awaitingPayResult) {
            returnedFromPay = true;
            pauseTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageStat();
        // only handle the pay result when the fragment was paused for more than 300ms
        boolean resumeFromPause = (System.currentTimeMillis() - pauseTimeMillis) > 300L;
        if (returnedFromPay && resumeFromPause) {
            if (awaitingPayResult) {
                payPresenter.scheduleVipCheck(false, payPresenter.getOrderId(), loadingDialog);
                awaitingPayResult = false;
            }
            // Reset even when finishAwaitingPay has already cleared awaitingPayResult, so a stale
            // return is not handled on the next resume.
            returnedFromPay = false;
        }
    }
}
