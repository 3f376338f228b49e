/*
 * Sells a super VIP plan from a SuperVipBean passed in the arguments under "svipinfo". The money
 * list starts with the first pay way's amounts, and the pay-way list holds all pay ways. The
 * adapters and VipPresenter2 all receive this fragment: setPayWay swaps in the amounts for a
 * chosen pay way, and setSelection moves the selected amount. The open button requires the
 * agreement box to be checked, then passes the selected amount to the presenter's recharge. Page
 * views are logged by the fragment itself on each resume, and a data error offers an action that
 * sends an event and closes the activity.
 */
package app.ui.fragment;

import app.analytics.ReportParamBuilder;
import app.analytics.StatisticsManager;
import app.comic.select.VipPayView;
import app.config.AppState;
import app.core.AppInfoUtil;
import app.core.ImageLoader2;
import app.core.PrefsStore;
import app.dialog.ConfirmBottomDialog;
import app.maintype.BaseFragment2;
import app.presenter.VipPresenter2;
import app.ui.adapter.SuperMoneyAdapter;
import app.ui.adapter.VipPayWayAdapter;
import util.TextFormatUtils;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.ElasticScrollView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 开通超级vip页面
 *
 */
@SensorsDataFragmentTitle(title = "OpenSuperVipFragment")
public class OpenSuperVipFragment extends BaseFragment2 implements VipPayView {

    private ImageView vipImage;
    private TextView superVipRuleText;
    /**
     * 金额列表
     */
    private CustomerListView moneyListView;
    /**
     * 支付方式
     */
    private RecyclerView payWayList;
    private DianzhongDefaultView defaultView;
    private Button openButton;
    private ElasticScrollView scrollView;
    private VipPresenter2 presenter;
    private CheckBox agreeCheckBox;
    private TextView agreementButton;
    private RelativeLayout agreementLayout;
    private SuperMoneyAdapter moneyAdapter;
    private VipPayWayAdapter payWayAdapter;
    /**
     * Read from the arguments in loadSuperVipData; if it is null or has no pay ways, the error
     * view is shown.
     */
    private SuperVipBean superVipBean;

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supervip, container, false);
    }

    @Override
    public void initView(View contentView) {
        moneyListView = contentView.findViewById(R.id.supervip_lv_supermoney);
        openButton = contentView.findViewById(R.id.supervip_btn_open);
        vipImage = contentView.findViewById(R.id.supervip_iv_vip_img);
        superVipRuleText = contentView.findViewById(R.id.supervip_tv_rule);
        payWayList = contentView.findViewById(R.id.supervip_rv_paylist);
        defaultView = contentView.findViewById(R.id.supervip_rl_sacnning_network_error);
        payWayList.setLayoutManager(new LinearLayoutManager(getContext()));
        agreeCheckBox = contentView.findViewById(R.id.cb_agree_ok);
        agreementButton = contentView.findViewById(R.id.btn_agreement_text);
        scrollView = contentView.findViewById(R.id.supervip_scroll_count);
        agreementLayout = contentView.findViewById(R.id.supervip_agreement_linearlayout);
    }

    @Override
    public void initData(View contentView) {
        presenter = new VipPresenter2(this);
        // Both adapters receive the fragment and must exist before loadSuperVipData fills them.
        moneyAdapter = new SuperMoneyAdapter(this);
        moneyListView.setAdapter(moneyAdapter);
        payWayAdapter = new VipPayWayAdapter(this);
        payWayList.setAdapter(payWayAdapter);

        loadSuperVipData();
    }

    /**
     * 结束当前activity
     */
    @Override
    public void finishActivity() {
        // Finishes only a host that is present and not already finishing, so a second call does
        // nothing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 加载超级vip数据
     */
    private void loadSuperVipData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            superVipBean = (SuperVipBean) bundle.getSerializable("svipinfo");
        }
        // Missing arguments and a missing bean both end here, before any list or image is touched.
        if (superVipBean == null) {
            showDataError("");
            return;
        }
        List<SuperPayWayBean> payWayBeans = superVipBean.getVipList();
        if (payWayBeans != null && payWayBeans.size() > 0) {
            // The money list starts out with the amounts of the first pay way.
            moneyAdapter.setData(payWayBeans.get(0).getMoneyList(), false, true);
            payWayAdapter.addItems(payWayBeans);
        } else {
            // Unlike a missing bean, an empty pay-way list shows the error view but still loads
            // the header image below.
            showDataError("");
        }
        ImageLoader2.getInstance().loadUrlWithPlaceholder(getActivity(), vipImage, superVipBean.getSuperVipImg(), R.drawable.ic_speader_bg_default);
    }

    /**
     * 主动调用一个pv事件
     */
    private void reportPageView() {
        // The current JSON params are added to the map, and the tag name is used as the page name.
        HashMap<String, String> params = ReportParamBuilder.addCurrentJsonParams(new HashMap<>());
        StatisticsManager.getInstance().logPageView(getTagName(), params, null);
    }

    /**
     * 添加统计自调用
     *
     * @return isCustomPv
     */
    @Override
    public boolean isCustomPv() {
        // Returns true; the page view is logged by reportPageView on each resume instead.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
    }

    @Override
    public void setListener(View contentView) {
        superVipRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the bean's super VIP rule text in a bottom dialog that has a fixed
                // question as its title.
                String message = superVipBean.getSuperVipRule();
                String title = "什么是超级VIP？";
                ConfirmBottomDialog confirmDialog = new ConfirmBottomDialog(getHostActivity());
                confirmDialog.showContent(message, title);
            }
        });
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without agreement, the scroll view jumps to the agreement row's y position and a
                // toast asks for consent, and no purchase starts.
                if (!agreeCheckBox.isChecked()) {
                    int bottom = (int) agreementLayout.getY();
                    scrollView.scrollTo(0, bottom);
                    ToastUtils.showShortGravity(getResources().getString(R.string.open_agreement_notise));
                    return;
                }
                // With no selected amount, the tap does nothing.
                SuperMoneyBean superMoneyBean = moneyAdapter.getSelectedItem();
                if (superMoneyBean != null) {
                    ALog.debug(
                            superMoneyBean.getId() + " ::: " + superMoneyBean.getName() + " ::: " + superMoneyBean.getDeadline() + " ::: " + superMoneyBean.getType());
                    presenter.recharge(superMoneyBean);
                }
            }
        });
        agreementButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreementPage();
            }
        });
    }

    private void openAgreementPage() {
        Intent intent = new Intent(getContext(), CenterDetailActivity.class);
        String url = PrefsStore.initInstance(getContext()).getVipAgreementUrl();
        // Each placeholder is replaced in turn: the app name and the short and full company names,
        // URL-encoded as UTF-8, then the current time in milliseconds. If a step throws, the error
        // is logged and the URL keeps the replacements made so far.
        try {
            url = TextFormatUtils.replaceParam(url, "appname", URLEncoder.encode(AppState.getAppName(getContext()), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "company", URLEncoder.encode(AppInfoUtil.getCompanyName(getContext()), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "companyl", URLEncoder.encode(AppInfoUtil.getCompanyFullName(getContext()), "utf-8"));
            url = TextFormatUtils.replaceParam(url, "time", System.currentTimeMillis() + "");
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        // The detail page receives the built URL and a fixed title.
        intent.putExtra("url", url);
        intent.putExtra("notiTitle", "vip会员协议");
        getContext().startActivity(intent);
        IssActivity.showActivity(getContext());
    }

    @Override
    public SuperMoneyBean getSuperMoneyBean() {
        // Returns null before initData has created the adapter.
        if (moneyAdapter != null) {
            return moneyAdapter.getSelectedItem();
        }
        return null;
    }

    /**
     * 获取当前活动
     *
     * @return Activity
     */
    @Override
    public Activity getHostActivity() {
        // Returns null once the host is gone or finishing, which is the activity the rule dialog
        // is built with.
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }

    @Override
    public void showLoaddingDialog() {
        
    }

    @Override
    public void setSelection(int position) {
        // Moves the money selection first, then redraws the pay-way list.
        moneyAdapter.setSelectedIndex(false, position);
        payWayAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVipOpenItem(VipOpenListBeanInfo.VipOpenListBean vipOpenListBean) {

    }

    @Override
    public void setVipOpenData(VipOpenListBeanInfo vipOpenItem) {

    }

    @Override
    public void setSuperMoney(SuperMoneyBean superMoneyBean) {

    }

    @Override
    public void setPayWay(SuperPayWayBean superPayWayBean) {
        // Marks the chosen pay way, then replaces the money list with that pay way's amounts.
        payWayAdapter.selectPayWay(superPayWayBean);
        updateMoneyList(superPayWayBean);
    }

    private void updateMoneyList(SuperPayWayBean payWayBean) {
        List<SuperMoneyBean> moneyBeans = payWayBean.getMoneyList();
        moneyAdapter.setData(moneyBeans, true, false);
    }

    @Override
    public void showDataError(String desc) {
        defaultView.setImageviewMark(R.drawable.ic_default_common);
        // Shows the common content tip with a fixed action label and operation state 0.
        defaultView.settextViewTitle(getActivity().getString(R.string.default_content_tip));
        defaultView.setTextviewOper(getActivity().getString(R.string.default_oper));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
        // The action sends event 30025 to "MainShelfPresenterImpl" with the bookstore type
        // "store", then closes this activity.
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                finishActivity();
            }
        });
    }

    @Override
    public void showPayTip(String message) {
        
    }

    @Override
    public void showLoadProgress() {
        
    }

    @Override
    public void dissLoadProgress() {
        
    }
    
    @Override
    public String getTagName() {
        // Also used as the page name that reportPageView logs.
        return "OpenSuperVipFragment";
    }
    
    
    @Override
    public void hideLoaddingDialog() {
        
    }
}
