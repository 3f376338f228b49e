/*
 * Shows a paid-membership purchase screen built from a serialized bean passed in the fragment
 * arguments under "svipinfo". The screen has a pay-way list and a price list, and the price list
 * first holds the money list of the first pay way. When a pay way is chosen, the adapters call
 * back through selectPayWay, which swaps the price list to that pay way's money list. The order
 * button hands the selected price item to the presenter's pay call. initData depends on the views
 * that initView binds, and it creates both adapters before loadVipInfo fills them.
 */
package com.tormedex.fragment;

import adapter.SuperPayWayAdapter;
import adapter.VipPriceAdapter;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.SuperVipBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.dialog.SuperVipRuleDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.fragment.main.AbsFragment;
import com.dz.lib.utils.ALog;
import com.tormedex.utils.ImageLoaderHelper;
import com.tormedex.view.CustomerListView;
import com.tormedex.view.DianzhongDefaultView;
import com.melroro.R;

import java.util.List;

import presenter.VipPresenter;

import ui.VipView;

/**
 * 超级VIP
 */
public class OpenSuperVipFragment extends AbsFragment implements VipView {

    private DianzhongDefaultView defaultView;
    private CustomerListView vipPriceList;
    private VipPriceAdapter priceAdapter;
    private Button orderButton;
    private ImageView superTopImage;
    private TextView goVipStoreText;
    private RecyclerView payWayList;
    private SuperPayWayAdapter payWayAdapter;
    /**
     * Set only in loadVipInfo from the arguments, and it stays null when they are absent.
     */
    private SuperVipBean superVipBean;
    private VipPresenter presenter;

    @Override
    public String getTagName() {
        return "OpenSuperVipFragment";
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_super_vip, container, false);
    }

    @Override
    protected void initView(View view) {
        vipPriceList = (CustomerListView) view.findViewById(R.id.listview_vip_price_list);
        orderButton = (Button) view.findViewById(R.id.bt_order);
        superTopImage = (ImageView) view.findViewById(R.id.img_super_top);
        goVipStoreText = (TextView) view.findViewById(R.id.tv_go_vip_store);
        payWayList = (RecyclerView) view.findViewById(R.id.rcy_pay_way);
        defaultView = (DianzhongDefaultView) view.findViewById(R.id.defaultview_nonet);

        // A RecyclerView lays out no rows until it has a layout manager, so this must be set
        // before the adapter is attached.
        payWayList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData(View view) {


        // Both adapters and the presenter receive this fragment as their VipView, which is how a
        // selection in a list reaches selectPayWay here.
        presenter = new VipPresenter(this);
        priceAdapter = new VipPriceAdapter(this);
        vipPriceList.setAdapter(priceAdapter);

        payWayAdapter = new SuperPayWayAdapter(this);
        payWayList.setAdapter(payWayAdapter);


        // Must run after both adapters exist, because it pushes data straight into them.
        loadVipInfo();
    }

    @Override
    protected void setListener(View view) {
        goVipStoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuperVipRuleDialog superVipRuleDialog = new SuperVipRuleDialog(getHostActivity());
                // The rule text comes from the bean read out of the arguments in loadVipInfo.
                String content = superVipBean.getSuperVipRule();
                superVipRuleDialog.showRule(content, "什么是超级VIP？");
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no price row is selected, the click does nothing.
                SuperMoneyBean bean = priceAdapter.getSelectedItem();
                if (bean != null) {
                    ALog.debug((Object) (bean.getId() + " ::: " + bean.getName() + " ::: " + bean.getDeadline() + " ::: " + bean.getType()));
                    presenter.pay(bean);
                }
            }
        });
    }


    /**
     * Three outcomes are possible. With no bean, the empty view is shown. With a bean but an empty
     * or null pay-way list, the empty view is shown and the header image still loads. Otherwise,
     * for pay ways A and B, the pay-way list shows A and B and the price list shows A's money
     * list.
     */
    private void loadVipInfo() {
        Bundle bundel = getArguments();
        if (bundel != null) {
            superVipBean = (SuperVipBean) bundel.getSerializable("svipinfo");
        }
        if (superVipBean == null) {
            showEmptyView("");
        } else {
            List<SuperPayWayBean> list = superVipBean.getVipList();
            if (list != null && list.size() > 0) {
                // The first fill passes the flags false, true, while later refills from
                // updatePriceList pass true, false.
                priceAdapter.setData(list.get(0).getMoneyList(), false, true);
                payWayAdapter.setData(list);
            } else {
                showEmptyView("");
            }

            ImageLoaderHelper.getInstance().loadImage(getActivity(), superTopImage, superVipBean.getSuperVipImg(),
                    R.drawable.ic_discover_net_bk);
        }
    }

    /**
     * Finishes the host only while it is attached and not already finishing, which avoids a second
     * finish.
     */
    @Override
    public void finishActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Returns null when detached or finishing, so callers such as the rule dialog constructor can
     * receive null.
     */
    @Override
    public Activity getHostActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            return getActivity();
        }
        return null;
    }


    /**
     * Highlights the chosen pay way first, then rebuilds the price list from that pay way's own
     * money list.
     */
    @Override
    public void selectPayWay(SuperPayWayBean bean) {
        payWayAdapter.setSelected(bean);
        updatePriceList(bean);
    }

    /**
     * The message argument is ignored, and the title and button text always come from string
     * resources. The button posts a bookstore-switch bundle to the shelf presenter tag through
     * EventBusUtils and then closes the host.
     */
    @Override
    public void showEmptyView(String message) {
        defaultView.setImageviewMark(R.drawable.ic_default_empty);
        defaultView.settextViewTitle(getActivity().getString(R.string.string_vip_empty));
        defaultView.setTextviewOper(getActivity().getString(R.string.str_go_store));
        defaultView.setOprateTypeState(0);
        defaultView.setVisibility(View.VISIBLE);
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("event_bookstore_type", "store");
                EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);
                finishActivity();
            }
        });
    }

    /**
     * This screen shows no progress or loading UI, so these VipView callbacks and the ones below
     * are left empty.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onMoneyBeanSelected(SuperMoneyBean bean) {

    }

    @Override
    public void loadWebUrl(String url) {

    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    /**
     * Forwards the presenter's pay-type code to the price adapter with the first flag false.
     */
    @Override
    public void onPayTypeChanged(int code) {
        priceAdapter.setPayType(false, code);
    }

    /**
     * Swaps the price list to the given pay way's money list; the flags are the reverse of the
     * initial fill in loadVipInfo.
     */
    private void updatePriceList(SuperPayWayBean payWayBean) {
        List<SuperMoneyBean> list = payWayBean.getMoneyList();
        priceAdapter.setData(list, true, false);
    }

    @Override
    public void showVipInfo(VipOpenListBeanInfo vipInfo) {

    }


    @Override
    public void selectVipItem(final VipOpenListBeanInfo.VipOpenListBean vipInfo) {

    }
}
