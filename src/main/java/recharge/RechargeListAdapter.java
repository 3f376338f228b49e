package recharge;

import app.comic.select.VipPayView;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.vip.VipSelectPayWayView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay ways under OpenVipFragment's plans, one VipSelectPayWayView each, shown for the selected
 * plan; a tap hands the way to the VipPayView, which selects it here. The first enabled way starts
 * selected unless one already is.
 */
public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.PayWayHolder> {

    public List<SuperMoneyBean> moneyList = new ArrayList<>();
    public VipOpenListBeanInfo.VipOpenListBean vipBean;
    public VipPayView vipPayView;

    public RechargeListAdapter(VipPayView vipPayView) {
        this.vipPayView = vipPayView;
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayWayHolder(new VipSelectPayWayView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder holder, int position) {
        holder.payWayView.setVipUI(vipPayView);
        holder.payWayView.setData(moneyList.get(position), vipBean, true);
    }

    @Override
    public int getItemCount() {
        return moneyList.size();
    }

    public void setData(List<SuperMoneyBean> list, VipOpenListBeanInfo.VipOpenListBean vipBean) {
        this.vipBean = vipBean;
        moneyList.clear();
        if (list != null) {
            moneyList.addAll(list);
        }
        if (getSelectedMoney() == null) {
            for (SuperMoneyBean bean : moneyList) {
                if (bean.isEnable) {
                    bean.isSelected = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void selectMoney(SuperMoneyBean selected, VipOpenListBeanInfo.VipOpenListBean vipBean) {
        this.vipBean = vipBean;
        for (SuperMoneyBean bean : moneyList) {
            bean.isSelected = bean == selected;
        }
        notifyDataSetChanged();
    }

    /** The selected way, or null when none is. */
    public SuperMoneyBean getSelectedMoney() {
        for (SuperMoneyBean bean : moneyList) {
            if (bean.isSelected) {
                return bean;
            }
        }
        return null;
    }

    public static class PayWayHolder extends RecyclerView.ViewHolder {
        public final VipSelectPayWayView payWayView;

        public PayWayHolder(VipSelectPayWayView payWayView) {
            super(payWayView);
            this.payWayView = payWayView;
        }
    }
}
