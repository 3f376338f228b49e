/*
 * Lists batch-purchase options in a RecyclerView with at most one option selected. addItem
 * replaces the list and selects the first entry. A tap on a row passes its bound position to
 * setSelection, which reports the choice to the OnItemCheckedListener and redraws every row.
 * onBindViewHolder fills a row's texts and draws the selected row disabled, with the _sel
 * background and white text.
 */
package com.tormedex.recharge.order;

import app.core.ColoredTextBuilder;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OrderLotAdapter extends RecyclerView.Adapter<OrderLotAdapter.OrderLotViewHolder> {
    private OnItemCheckedListener mListener;
    /**
     * Index of the selected row; it becomes -1 after an empty list is loaded.
     */
    private int selectIndex = 0;
    /**
     * Public and changed by addItem; edits made elsewhere bypass the adapter's notify calls.
     */
    public ArrayList<PayLotOrderPageBeanInfo.LotOrderBean> beanList = new ArrayList<>();

    @NonNull
    @Override
    public OrderLotViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lot_info, viewGroup, false);
        return new OrderLotViewHolder(view);
    }

    private void setSelection(int index) {
        // Clamps only from above: with 3 items, index 5 becomes 2; with 0 items, any index becomes
        // -1, so no listener call follows.
        index = Math.min(index, beanList.size() - 1);
        selectIndex = index;
        // an empty list leaves no item to report
        if (mListener != null && selectIndex >= 0) {
            mListener.onItemChecked(selectIndex, beanList.get(selectIndex));
        }
        // A full refresh is needed so that both the old and the new selected rows are restyled.
        notifyDataSetChanged();
    }

    public void addItem(List<PayLotOrderPageBeanInfo.LotOrderBean> settingBeanList) {
        // Null or empty input leaves the list cleared, and setSelection(0) then resolves to -1.
        beanList.clear();
        if (settingBeanList != null && settingBeanList.size() > 0) {
            beanList.addAll(settingBeanList);
        }
        setSelection(0);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setOnItemCheckedListener(OnItemCheckedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull OrderLotViewHolder holder, int position) {
        holder.bindData(position);
        // Only the selected row is passed enabled = false.
        holder.setEnabled(position != selectIndex);
    }

    public class OrderLotViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_discount, textView_chapterIndex, textView_price, textView_discountPrice;
        /**
         * Position from the last bind, read by the click listener so that a recycled holder
         * selects the row it currently shows.
         */
        private int position;

        public OrderLotViewHolder(@NonNull View itemView) {
            super(itemView);
            textView_discount = itemView.findViewById(R.id.textView_discount);
            textView_chapterIndex = itemView.findViewById(R.id.textView_chapterIndex);
            textView_price = itemView.findViewById(R.id.textView_price);
            textView_discountPrice = itemView.findViewById(R.id.textView_discountPrice);

            itemView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    setSelection(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        private void setEnabled(boolean enabled) {
            itemView.setEnabled(enabled);
            int bgResId = enabled ? R.drawable.shap_lot_order_bj : R.drawable.shap_lot_order_bj_sel;
            textView_discount.setBackgroundResource(bgResId);
            Resources resources = textView_discount.getResources();
            // Unselected rows use color_666666 and the selected row uses white, applied to both
            // the discount badge and the discount price.
            int colorRes = enabled ? resources.getColor(R.color.color_666666) : resources.getColor(R.color.white);
            textView_discount.setTextColor(colorRes);
            textView_discountPrice.setTextColor(colorRes);
        }

        /**
         * Null or empty text hides the view instead of leaving it blank.
         */
        private void setText(TextView textView, CharSequence text) {
            if (textView == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

        public void bindData(int position) {
            this.position = position;
            PayLotOrderPageBeanInfo.LotOrderBean orderBean = beanList.get(position);
            setText(textView_discount, orderBean.discount);
            setText(textView_chapterIndex, orderBean.tips);
            CharSequence price = null;
            // An empty totalPriceTips leaves price null, so textView_price is hidden.
            if (!TextUtils.isEmpty(orderBean.totalPriceTips)) {
                ColoredTextBuilder builder = new ColoredTextBuilder();
                builder.append(orderBean.totalPriceTips);
                price = builder;
            }
            setText(textView_price, price);
            setText(textView_discountPrice, orderBean.discountTips);
        }
    }

    public interface OnItemCheckedListener {
        void onItemChecked(int position, PayLotOrderPageBeanInfo.LotOrderBean item);
    }

}
