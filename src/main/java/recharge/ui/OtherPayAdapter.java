/*
 * Lists the alternative payment methods and marks the tapped one as chosen. A handled click
 * selects the bean by id through updateSelection. It then tells the RechargeView2 listener to take
 * one of two paths, depending on selectMoneyType. The list passed to the constructor is stored and
 * used directly.
 */
package recharge.ui;

import app.comic.select.RechargeView2;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.view.recharge.RechargeOtherPayDialogItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 其它支付方式
 *
 */
public class OtherPayAdapter extends RecyclerView.Adapter<OtherPayAdapter.OtherPayHolder> {

    public List<RechargeListBean> items;
    public RechargeView2 listener;

    public OtherPayAdapter(List<RechargeListBean> items) {
        this.items = items;
    }

    public void setListener(RechargeView2 listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Beans whose non-empty id equals the given bean's id become selected and all others are
     * cleared, then every row is rebound; a bean with an empty id is never selected.
     */
    public final void updateSelection(RechargeListBean rechargeListBean) {
        for (RechargeListBean bean : items) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(rechargeListBean.getId())) {
                bean.isSelected = true;
            } else {
                bean.isSelected = false;
            }
        }
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OtherPayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OtherPayHolder(new RechargeOtherPayDialogItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull OtherPayHolder viewHolder, int position) {
        if (items != null && position < items.size()) {
            RechargeListBean bean = items.get(position);
            if (bean != null) {
                viewHolder.bind(bean, position, items.size());
                viewHolder.itemView.getContext();
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    // Held per listener instance, and a new instance is set on every bind,
                    // including the rebinds that updateSelection triggers.
                    public long lastClickTime = 0;

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long between = (currentTimeMillis - lastClickTime);
                        // Debounce: a click at 1300 ms after one at 1000 ms on the same listener
                        // gives 300, so it is ignored, but it still becomes lastClickTime.
                        if (between > 500) {
                            //直接跳过 如果已经被选中的情况了
                            if (bean.isSelected) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            //更新数据
                            if (listener != null) {
                                updateSelection(bean);
                                // selectMoneyType 0 reports the bean through
                                // referenceSelectPaywayView; any other value goes to
                                // intentToTwoLevelPage.
                                if (bean.selectMoneyType == 0) {
                                    listener.referenceSelectPaywayView(bean);
                                } else {
                                    listener.intentToTwoLevelPage(bean);
                                }
                            }
                        }

                        lastClickTime = currentTimeMillis;
                        // Analytics tracking runs on every path out of onClick, including ignored
                        // clicks.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    public class OtherPayHolder extends RecyclerView.ViewHolder {
        public RechargeOtherPayDialogItemView dialogItemView;

        public OtherPayHolder(View itemView) {
            super(itemView);
            // Only a RechargeOtherPayDialogItemView is kept; any other view leaves dialogItemView
            // null, and bind then does nothing.
            if (itemView instanceof RechargeOtherPayDialogItemView) {
                dialogItemView = (RechargeOtherPayDialogItemView) itemView;
            }
        }

        public void bind(RechargeListBean bean, int position, int allSize) {
            if (dialogItemView != null) {
                dialogItemView.bindData(bean, position, allSize);
            }
        }

    }

}
