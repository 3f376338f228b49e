package app.ui.adapter;

import app.comic.select.VipPayView;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.view.vip.NewVipOpenItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP plans of OpenVipFragment, one NewVipOpenItemView each; a tap hands the plan to the
 * VipPayView, which selects it here. The first plan starts selected.
 */
public class VipListAdapter extends RecyclerView.Adapter<VipListAdapter.VipViewHolder> {

    public List<VipOpenListBeanInfo.VipOpenListBean> vipList = new ArrayList<>();
    public VipPayView vipPayView;

    public VipListAdapter(VipPayView vipPayView) {
        this.vipPayView = vipPayView;
    }

    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipViewHolder(new NewVipOpenItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, int position) {
        holder.itemView.setVipOpenUI(vipPayView);
        holder.itemView.bindData(vipList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return vipList.size();
    }

    /** Replaces the plans; the first starts selected unless one already is. */
    public void addItem(List<VipOpenListBeanInfo.VipOpenListBean> items) {
        vipList.clear();
        if (items != null) {
            vipList.addAll(items);
        }
        if (getSelectedVip() == null && !vipList.isEmpty()) {
            vipList.get(0).isSelected = true;
        }
        notifyDataSetChanged();
    }

    public void selectVip(VipOpenListBeanInfo.VipOpenListBean selected) {
        for (VipOpenListBeanInfo.VipOpenListBean bean : vipList) {
            bean.isSelected = bean == selected;
        }
        notifyDataSetChanged();
    }

    /** The selected plan, or null when none is. */
    public VipOpenListBeanInfo.VipOpenListBean getSelectedVip() {
        for (VipOpenListBeanInfo.VipOpenListBean bean : vipList) {
            if (bean.isSelected) {
                return bean;
            }
        }
        return null;
    }

    public static class VipViewHolder extends RecyclerView.ViewHolder {
        public final NewVipOpenItemView itemView;

        public VipViewHolder(NewVipOpenItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
