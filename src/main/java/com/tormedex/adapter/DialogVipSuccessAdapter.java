/*
 * Shows a list of VIP description rows in a RecyclerView, each with a title, an optional
 * description and a nested set of child item views built in code. Callers fill the shared vipItems
 * list through addItems, which replaces any earlier contents. getItemCount and onBindViewHolder
 * both read that list. addItems does not notify the adapter, so the caller has to trigger the
 * refresh after filling it.
 */
package com.tormedex.adapter;

import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.view.vip.VipDialogSuccessItemView;

import java.util.ArrayList;
import java.util.List;

public class DialogVipSuccessAdapter extends RecyclerView.Adapter<DialogVipSuccessAdapter.DialogVipSuccessViewHolder> {

    public Context context;
    public List<VipCheckBean.VipDesItemBean> vipItems;

    public class DialogVipSuccessViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout contentLayout;
        public TextView titleView;
        public TextView descView;
        public LinearLayout itemsContainer;

        public DialogVipSuccessViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_content);
            titleView = itemView.findViewById(R.id.textview_title);
            descView = itemView.findViewById(R.id.textview_desc);
            itemsContainer = itemView.findViewById(R.id.layout_items_container);
        }

    }

    public DialogVipSuccessAdapter(Context context) {
        this.context = context;
        this.vipItems = new ArrayList<>();

    }

    @NonNull
    @Override
    public DialogVipSuccessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so this call does not apply the layout params
        // from the root of the item layout.
        View view = View.inflate(context, R.layout.item_vip_success_dialog, null);
        return new DialogVipSuccessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DialogVipSuccessViewHolder holder, int position) {
        // Guards against a list that shrank or was set to null after the count was reported. In
        // that case the holder keeps whatever it showed before.
        if (vipItems == null || position >= vipItems.size()) {
            return;
        }

        VipCheckBean.VipDesItemBean itemBean = vipItems.get(position);
        if (itemBean != null) {
            holder.titleView.setText(itemBean.mItemTitle.trim());
            ViewUtils2.applyTextStyle(holder.titleView);
            // The background follows the data, not the position. A row with a description gets the
            // normal background, and a row without one hides the description and uses the
            // first-row background.
            if (!TextUtils.isEmpty(itemBean.mItemTitleDes)) {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(itemBean.mItemTitleDes);
                holder.contentLayout.setBackgroundResource(R.drawable.dialog_open_vip_item_bg);
            } else {
                holder.descView.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundResource(R.drawable.dialog_open_vip_item_first_bg);
            }

            ArrayList<VipCheckBean.VipDesItemChildBean> tempList = itemBean.items;
            // Old child views are removed before the new ones are added, so a recycled holder
            // does not keep the children of the row it showed before, even when this row has none.
            holder.itemsContainer.removeAllViews();
            if (tempList != null && tempList.size() > 0) {
                int size = itemBean.items.size();
                // A new VipDialogSuccessItemView is built for each child on every bind. Rebinding
                // a row with three children creates three fresh views.
                for (int i = 0; i < size; i++) {
                    VipDialogSuccessItemView itemView = new VipDialogSuccessItemView(context);
                    itemView.showContent(itemBean.items.get(i).imgUrl, itemBean.items.get(i).name, itemBean.items.get(i).des);
                    holder.itemsContainer.addView(itemView);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0.
        return (vipItems != null && vipItems.size() > 0) ? vipItems.size() : 0;
    }

    /**
     * addItems
     *
     * @param items items
     */
    public void addItems(List<VipCheckBean.VipDesItemBean> items) {
        // Clearing first makes this a replace, not an append: calling it with 3 items and then
        // with 4 leaves 4 rows. A null argument leaves the list empty.
        if (vipItems != null && vipItems.size() > 0) {
            vipItems.clear();
        }
        if (items != null) {
            vipItems.addAll(items);
        }
    }
}
