/*
 * Displays payment channels as plain rows with no click handling and keeps the selection as flags
 * on the beans. Callers load rows with addItems, move the selection with updateSelection and read
 * it back with getSelectedBean. None of these call a notify method, so rows redraw only after the
 * caller notifies. Each bind hands the RechargeView2 listener, the position and the total size to
 * the row view.
 */
package recharge.ui;

import app.comic.select.RechargeView2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargePayWayItemView;

import java.util.ArrayList;
import java.util.List;

public class SimplePayWayAdapter extends RecyclerView.Adapter<SimplePayWayAdapter.SimplePayWayHolder> {

    public List<RechargeListBean> items = new ArrayList<>();
    public RechargeView2 listener;

    public void setListener(RechargeView2 listener) {
        this.listener = listener;
    }

    /**
     * Returns the first non-null selected bean in list order, or null for an empty list or when
     * nothing is selected.
     */
    public RechargeListBean getSelectedBean() {
        if (items != null && items.size() > 0) {
            for (RechargeListBean bean : items) {
                if (bean != null && bean.isSelected) {
                    return bean;
                }
            }

        }
        return null;
    }

    public void addItems(List<RechargeListBean> rechargeListBeans) {
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (rechargeListBeans != null) {
            items.addAll(rechargeListBeans);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null input or an empty list changes nothing, and null beans are skipped. Beans with a
     * non-empty id equal to the given one are selected and all others cleared.
     */
    public void updateSelection(RechargeListBean rechargeListBean) {
        if (rechargeListBean != null && items.size() > 0) {

            for (RechargeListBean bean : items) {
                if (bean == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(rechargeListBean.getId())) {
                    bean.isSelected = true;
                } else {
                    bean.isSelected = false;
                }
            }
        }
    }

    @NonNull
    @Override
    public SimplePayWayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SimplePayWayHolder(new RechargePayWayItemView(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull SimplePayWayHolder viewHolder, int position) {
        if (items != null && position < items.size()) {
            RechargeListBean bean = items.get(position);
            if (bean != null) {
                viewHolder.bind(bean, position, items.size());
            }
        }
    }

    public class SimplePayWayHolder extends RecyclerView.ViewHolder {
        public RechargePayWayItemView payWayView;

        public SimplePayWayHolder(View itemView) {
            super(itemView);
            // Only a RechargePayWayItemView is kept; otherwise payWayView stays null and bind does
            // nothing.
            if (itemView != null && itemView instanceof RechargePayWayItemView) {
                payWayView = (RechargePayWayItemView) itemView;
            }
        }

        public void bind(RechargeListBean bean, int position, int allSize) {
            if (payWayView != null) {
                payWayView.setListUI(listener);
                payWayView.bind(bean, position, allSize);
            }
        }
    }

}
