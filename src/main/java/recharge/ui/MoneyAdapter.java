/*
 * Shows recharge amount options, one row per RechargeMoneyBean, picking each row's view class from
 * the bean's view type. addItems replaces the whole list. The style and the RechargeView2 listener
 * are handed to the row views. Each bind also passes the beans before and after the bound one, so
 * a row sees its neighbours.
 */
package recharge.ui;

import app.comic.select.RechargeView2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.recharge.RechargeCustomMoneyItemView;
import com.tormedex.view.recharge.RechargeMoneyItemView1;
import com.tormedex.view.recharge.RechargeMoneyItemView2;
import com.tormedex.view.recharge.RechargeMoneyItemView3;
import com.tormedex.view.recharge.RechargeMoneyItemView4;
import com.tormedex.view.recharge.RechargeMoneyItemViewCellRecharge;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomFirst;
import com.tormedex.view.recharge.RechargeMoneyItemViewRandomNormal;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额列表
 */
public class MoneyAdapter extends RecyclerView.Adapter<MoneyAdapter.MoneyHolder> {

    //风格类型
    public int style;
    /**
     * This is the list getItems returns and the adapter binds from.
     */
    public List<RechargeMoneyBean> items = new ArrayList<>();
    /**
     * Handed to the row view on every bind, so a later setListener reaches existing rows at their
     * next bind.
     */
    public RechargeView2 listener;

    public MoneyAdapter(int style) {
        this.style = style;
    }

    public List<RechargeMoneyBean> getItems() {
        return items;
    }

    /**
     * Replaces the contents in place and calls no notify method; null input just empties the list.
     */
    public void addItems(List<RechargeMoneyBean> rechargeListBeans) {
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

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to RecyclerView's default type 0, which
        // onCreateViewHolder maps to the RechargeMoneyItemView3 default.
        if (items != null && position < items.size()) {
            return items.get(position).getView_type();
        }

        return super.getItemViewType(position);
    }

    public void setListener(RechargeView2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public MoneyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int tpye) {
        // Codes 1, 2, 4, 5, 6, 7 and 99 get their own view class; 3 and every unlisted code fall
        // through to RechargeMoneyItemView3.
        if (tpye == 1) {
            return new MoneyHolder(new RechargeMoneyItemView1(viewGroup.getContext(), style));
        } else if (tpye == 2) {
            return new MoneyHolder(new RechargeMoneyItemView2(viewGroup.getContext(), style));
        } else if (tpye == 4) {
            return new MoneyHolder(new RechargeMoneyItemView4(viewGroup.getContext(), style));
        } else if (tpye == 5) {
            return new MoneyHolder(new RechargeMoneyItemViewRandomFirst(viewGroup.getContext(), style));
        } else if (tpye == 6) {
            return new MoneyHolder(new RechargeMoneyItemViewRandomNormal(viewGroup.getContext(), style));
        } else if (tpye == 7) {
            // Type 7's view is the only one built without the style value.
            return new MoneyHolder(new RechargeMoneyItemViewCellRecharge(viewGroup.getContext()));
        } else if (tpye == 99) {
            return new MoneyHolder(new RechargeCustomMoneyItemView(viewGroup.getContext(), style));
        }

        //默认
        return new MoneyHolder(new RechargeMoneyItemView3(viewGroup.getContext(), style));
    }

    @Override
    public void onBindViewHolder(@NonNull MoneyHolder viewHolder, int position) {
        if (items != null && position < items.size()) {
            RechargeMoneyBean bean = items.get(position);
            // Neighbours are null at the ends: with three items, position 0 gets previous null and
            // next items[1], and position 2 gets previous items[1] and next null.
            RechargeMoneyBean previousBean = position - 1 >= 0 && position - 1 < items.size() ? items.get(position - 1) : null;
            RechargeMoneyBean lastBean = position + 1 >= 0 && position + 1 < items.size() ? items.get(position + 1) : null;
            // A null bean is skipped, leaving the recycled holder showing whatever it last bound.
            if (bean != null) {
                viewHolder.bind(bean, position, previousBean, lastBean);
            }
        }
    }


    public class MoneyHolder extends RecyclerView.ViewHolder {

        /**
         * Every view given to this holder must also be a View, because the constructor casts it to
         * one for RecyclerView.
         */
        public RechargeSelectMoneyView.MoneyItemCallback moneyItemView;

        public MoneyHolder(RechargeSelectMoneyView.MoneyItemCallback moneyView) {
            super((View) moneyView);
            this.moneyItemView = moneyView;
        }

        public void bind(RechargeMoneyBean bean, int position, RechargeMoneyBean previousBean, RechargeMoneyBean nextBean) {
            if (moneyItemView != null) {
                moneyItemView.setListUI(listener);
                moneyItemView.onSelectChanged(bean, position, previousBean, nextBean);
            }
        }

    }
}
