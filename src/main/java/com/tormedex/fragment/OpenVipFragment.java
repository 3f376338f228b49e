/*
 * Shows a regular membership purchase screen with three parts: a list of membership items, a list
 * of pay ways tied to the selected item, and a price summary. Data arrives either from the
 * "vipinfo" argument or through showVipInfo, and the retry button asks the presenter to request it
 * again. The selected item in vipItemAdapter and the selected pay way in payWayAdapter are shared
 * state. Both updatePriceView and the pay button read them, so each selection callback updates the
 * adapter before recomputing the summary. The pay button picks one of pay, buyVip or
 * payByDeduction from the item's type and the pay way. After a direct buyVip, checkVipPayResult
 * queries the result once.
 */
package com.tormedex.fragment;

import adapter.VipItemAdapter;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.DialogLoading;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.utils.WebViewHelper;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.ObservableWebView;
import com.tormedex.view.recharge.SelfAdapterLinearLayoutManager;
import com.tormedex.view.vip.VipQyView;
import com.tormedex.view.vip.VipPayWayAdapter;
import com.melroro.R;

import presenter.VipPresenter;

import ui.VipView;

/**
 * 普通Vip
 */
public class OpenVipFragment extends AbsFragment implements VipView {

    /**
     * Set up through WebViewHelper in initView; loadWebUrl loads pages into it on the presenter's
     * request.
     */
    private ObservableWebView webView;

    private RecyclerView vipItemList;
    private VipItemAdapter vipItemAdapter;
    private DianzhongDefaultView defaultView;
    private RelativeLayout progressLayout;
    private VipPresenter presenter;
    private ImageView markImage;
    private VipQyView vipQyView;
    private LinearLayout vipOpenTitle;
    private RecyclerView payWayList;
    private VipPayWayAdapter payWayAdapter;
    private TextView numText;
    private TextView discountText;
    private TextView payText;
    private DialogLoading loadingDialog;

    private VipOpenListBeanInfo vipInfo;

    /**
     * Used to debounce the pay button. Clicks at 1000 ms and then 1300 ms leave the second ignored
     * (300 < 500), while one at 1600 ms is accepted (600 ≥ 500).
     */
    private long lastClickTime = 0L;

    /**
     * Set just before buyVip and cleared by checkVipPayResult, so each direct purchase leads to at
     * most one result check.
     */
    private boolean waitingVipPay = false;

    @Override
    public String getTagName() {
        return "OpenVipFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vip, container, false);
    }

    @Override
    protected void initView(View view) {
        webView = (ObservableWebView) view.findViewById(R.id.webview_wxzdkf);
        WebViewHelper.getInstance().initWebView(getContext(), webView);

        vipItemList = (RecyclerView) view.findViewById(R.id.recyclerView_vipitem);
        vipItemList.setNestedScrollingEnabled(false);
        vipItemList.setLayoutManager(new LinearLayoutManager(mActivity));

        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);
        progressLayout = (RelativeLayout) view.findViewById(R.id.relative_progressBar);
        markImage = (ImageView) view.findViewById(R.id.imageview_mark);
        vipQyView = (VipQyView) view.findViewById(R.id.vipqyview);
        vipOpenTitle = (LinearLayout) view.findViewById(R.id.vip_open_title);
        payWayList = (RecyclerView) view.findViewById(R.id.recyclerView_payway);
        payWayList.setNestedScrollingEnabled(false);
        payWayList.setLayoutManager(new SelfAdapterLinearLayoutManager(mActivity, false));
        numText = (TextView) view.findViewById(R.id.textview_num);
        discountText = (TextView) view.findViewById(R.id.textview_yh);
        payText = (TextView) view.findViewById(R.id.textview_pay);

        // The dialog cannot be cancelled by back or an outside touch, so it stays up until
        // dismissLoadingDialog runs or the presenter dismisses the instance passed to
        // checkPayResult.
        loadingDialog = new DialogLoading(mActivity);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        loadingDialog.setMessage(mActivity.getString(R.string.dialog_isLoading));
    }

    @Override
    protected void initData(View view) {
        vipItemAdapter = new VipItemAdapter(this);
        vipItemList.setAdapter(vipItemAdapter);

        presenter = new VipPresenter(this);
        payWayAdapter = new VipPayWayAdapter(this);
        payWayList.setAdapter(payWayAdapter);

        // The arguments are optional, and without "vipinfo" both lists stay empty until
        // showVipInfo is called.
        Bundle bundel = getArguments();
        if (bundel != null) {
            vipInfo = (VipOpenListBeanInfo) bundel.getSerializable("vipinfo");
        }
        if (vipInfo != null) {
            showVipInfo(vipInfo);
        }
    }

    @Override
    protected void setListener(View view) {
        // Toggles the benefits view, and the arrow image follows its visibility.
        vipOpenTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipQyView.getVisibility() == View.VISIBLE) {
                    markImage.setImageResource(R.drawable.ic_vip_boottom);
                    vipQyView.setVisibility(View.GONE);
                } else {
                    markImage.setImageResource(R.drawable.ic_vip_top);
                    vipQyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Retry hides the error view and asks the presenter to load the membership info again.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultView.setVisibility(View.GONE);
                presenter.requestVipInfo();
            }
        });

        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = nowTime;
                // Takes the item currently highlighted in vipItemAdapter, which every pay path
                // below uses as its source.
                VipOpenListBeanInfo.VipOpenListBean list = vipItemAdapter.getSelectedItem();

                // Items with auto-renew enabled and a wechat_sign_type of 1 go through the
                // selected pay way as a signing payment. Other auto-renew items are bought
                // directly through buyVip. Items without auto-renew pay through payByDeduction
                // when the pay way is a deduction, and otherwise through pay.
                if (list.isAutoKf()) {
                    if (list.wechat_sign_type == 1) {
                        //签约
                        if (payWayAdapter != null) {
                            SuperMoneyBean superMoneyBean = payWayAdapter.getSelectedItem();
                            if (superMoneyBean != null) {
                                // A pay way with an empty type is treated as unusable, and the
                                // click does nothing.
                                if (!TextUtils.isEmpty(superMoneyBean.getType())) {
                                    // These lines write the item's price, period and plan straight
                                    // onto the adapter's selected bean, so the same object carries
                                    // the values of the most recent click.
                                    superMoneyBean.vip_price_id = list.extend;
                                    superMoneyBean.vipPayNum = list.price;
                                    superMoneyBean.deadline = list.deadline;
                                    superMoneyBean.price = list.price;
                                    superMoneyBean.plan_id = list.planId;
                                    // Only the signing path replaces the id with the item's
                                    // wechat_sdk_id and marks the bean as auto-renew.
                                    superMoneyBean.id = list.wechat_sdk_id;
                                    superMoneyBean.setVipZdkf(true);

                                    presenter.pay(superMoneyBean);
                                }
                            }
                        }
                    } else {
                        //直接购买
                        waitingVipPay = true;
                        // The flag is raised before the call, so a later checkVipPayResult knows
                        // this purchase still needs its result checked.
                        presenter.buyVip(list);
                    }
                } else {
                    if (payWayAdapter != null) {
                        SuperMoneyBean superMoneyBean = payWayAdapter.getSelectedItem();
                        if (superMoneyBean != null) {
                            if (!TextUtils.isEmpty(superMoneyBean.getType())) {
                                if (superMoneyBean.isKDPay()) {
                                    presenter.payByDeduction(list, false, false);
                                } else {
                                    superMoneyBean.vip_price_id = list.extend;
                                    superMoneyBean.vipPayNum = list.price;
                                    superMoneyBean.deadline = list.deadline;
                                    superMoneyBean.price = list.price;
                                    superMoneyBean.plan_id = list.planId;
                                    superMoneyBean.setVipZdkf(false);

                                    presenter.pay(superMoneyBean);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The first item is the initial selection for the pay-way adapter and for the price summary.
     * If vipList is empty, the pay ways and the summary are left unchanged.
     */
    @Override
    public void showVipInfo(final VipOpenListBeanInfo vipInfo) {
        updateVipInfo(vipInfo);
        vipItemAdapter.setData(vipInfo.vipList);
        if (vipInfo.vipList.size() > 0) {
            //支付方式详情
            VipOpenListBeanInfo.VipOpenListBean listBean = vipInfo.vipList.get(0);
            payWayAdapter.setData(vipInfo.vipRechargelist, vipInfo.signRechargeList, listBean);
            updatePriceView(listBean);
        }
    }

    @Override
    public void selectVipItem(VipOpenListBeanInfo.VipOpenListBean vipInfo) {
        vipItemAdapter.setSelected(vipInfo);
        payWayAdapter.setVipItem(vipInfo);
        updatePriceView(vipInfo);
    }

    /**
     * The three prices are parsed in order inside one try, so a failure leaves that value and
     * every later one at 0. For example, price_cur "abc" keeps price_dikd at 0 even if it is
     * valid.
     */
    private void updatePriceView(VipOpenListBeanInfo.VipOpenListBean vipInfo) {
        float price_source = 0.0f;//未抵扣前的原价
        float price_cur = 0.0f;//当前金额 -- 现价
        float price_dikd = 0.0f;//抵扣金额 -- 和现价对应
        try {
            // An empty price_source stays 0, which makes the saving zero or negative and hides the
            // discount line.
            if (!TextUtils.isEmpty(vipInfo.price_source)) {
                price_source = Float.parseFloat(vipInfo.price_source);
            }
            price_cur = Float.parseFloat(vipInfo.price_cur);
            price_dikd = Float.parseFloat(vipInfo.price_dikd);
        } catch (Exception e) {
        }


        if (vipInfo.isAutoKf()) {
            numText.setText(vipInfo.price);

            // With price_source "30" and price_cur "25", the saving is 5.0, and that value is
            // formatted into the discount text.
            float yPrice = price_source - price_cur;
            if (yPrice <= 0) {
                discountText.setVisibility(View.GONE);
            } else {
                discountText.setText(String.format(getString(R.string.str_vip_yh), yPrice));
                discountText.setVisibility(View.VISIBLE);
            }
        } else if (vipInfo.isZjxf()) {
            SuperMoneyBean superMoneyBean = payWayAdapter.getSelectedItem();
            if (superMoneyBean != null) {
                if (!TextUtils.isEmpty(superMoneyBean.getType())) {
                    if (superMoneyBean.isKDPay()) {
                        // A deduction pay way shows 0 as the amount due and puts the item's
                        // payTotal in the discount line.
                        numText.setText(String.format(getString(R.string.str_vip_dkkd), "0"));
                        discountText.setText(String.format(getString(R.string.str_vip_kd), vipInfo.payTotal));
                        discountText.setVisibility(View.VISIBLE);
                    } else {
                        numText.setText(vipInfo.price);
                        float yPrice = price_source - price_cur;
                        if (yPrice <= 0) {
                            discountText.setVisibility(View.GONE);
                        } else {
                            discountText.setText(String.format(getString(R.string.str_vip_yh), yPrice));
                            discountText.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        } else {
            // The remaining items show the raw price_dikd string as the amount and the difference
            // as the saving. With price_cur 25 and price_dikd 10, that gives "10" and 15.0.
            numText.setText(String.format(getString(R.string.str_vip_dkkd), vipInfo.price_dikd));
            discountText.setText(String.format(getString(R.string.str_vip_dk), price_cur - price_dikd));
            discountText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPayTypeChanged(int payType) {
        //支付类型切换  直接不用写
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getHostActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void selectPayWay(SuperPayWayBean payWayBean) {
    }

    @Override
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Updates the pay-way selection together with the current item, then recomputes the summary,
     * because its direct-pay branch depends on the selected pay way.
     */
    @Override
    public void onMoneyBeanSelected(SuperMoneyBean moneyBean) {

        if (payWayAdapter != null) {
            payWayAdapter.setSelected(moneyBean, vipItemAdapter.getSelectedItem());
            updatePriceView(vipItemAdapter.getSelectedItem());
        }
    }

    @Override
    public void loadWebUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The checks skip a second show of a visible dialog and skip showing over a finishing
        // activity.
        if (loadingDialog != null && !loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !mActivity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The message is ignored and a no-network style is always shown. The view changes are posted
     * with runOnUiThread, and the retry listener set in setListener reloads the data.
     */
    @Override
    public void showEmptyView(String message) {
        hideProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                defaultView.setImageviewMark(R.drawable.ic_default_nonet);
                defaultView.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
                defaultView.setTextviewOper(getActivity().getString(R.string.string_reference));
                defaultView.setOprateTypeState(0);
                defaultView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateVipInfo(VipOpenListBeanInfo infoBean) {

    }

    @Override
    public boolean needUmengPv() {
        return false;
    }

    /**
     * Acts only when a buyVip is pending. The flag is cleared after the check is issued, so later
     * calls do nothing until the next direct purchase.
     */
    public void checkVipPayResult() {
        if (waitingVipPay) {
            presenter.checkPayResult(false, presenter.getPayOrder(), loadingDialog);
            waitingVipPay = false;
        }
    }
}
