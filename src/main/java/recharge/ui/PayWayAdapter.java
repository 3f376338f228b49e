/*
 * Shows payment channels and handles their selection. An ordinary channel is selected by id and
 * reported to the RechargeView2 listener. A channel flagged isOtherWay is selected by reference
 * and opens a RechargeOtherPayDialog listing dialogItems; the dialog's current choice is then
 * reported. The adapter keeps its RecyclerView to scroll the clicked row into view and to choose a
 * row layout from the layout manager.
 */
package recharge.ui;

import app.comic.select.RechargeView2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.dialog.RechargeOtherPayDialog;
import com.tormedex.view.recharge.RechargePayWayItemViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付渠道
 * Payment channels
 *
 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayHolder> {

    public List<RechargeListBean> items = new ArrayList<>();
    /**
     * Read only when the dialog is first created; a later setDialogItems call does not reach an
     * existing dialog.
     */
    public List<RechargeListBean> dialogItems;
    public final RecyclerView recyclerView;
    /**
     * Created lazily on the first isOtherWay click and reused for every later one.
     */
    public RechargeOtherPayDialog otherPayDialog;
    public RechargeView2 listener;

    public PayWayAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setDialogItems(List<RechargeListBean> dialogItems) {
        this.dialogItems = dialogItems;
    }

    public final void smoothScrollTo(int position) {
        recyclerView.smoothScrollToPosition(position);
    }

    public void setListener(RechargeView2 listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PayWayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid layouts get item views built with false and any other layout manager with true; the
        // layout manager is read each time a holder is created.
        if (layoutManager instanceof GridLayoutManager) {
            return new PayWayHolder(new RechargePayWayItemViewNew(viewGroup.getContext(), false));
        }
        return new PayWayHolder(new RechargePayWayItemViewNew(viewGroup.getContext(), true));
    }

    /**
     * Every bean whose non-empty id equals the given bean's id becomes selected and the rest are
     * cleared, so equal ids can leave several selected; empty ids never match.
     */
    public final void markSelectedById(RechargeListBean rechargeListBean) {
        for (RechargeListBean bean : items) {
            if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(rechargeListBean.getId())) {
                bean.isSelected = true;
            } else {
                bean.isSelected = false;
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Selects by reference: it clears every item, then sets the given bean even if that bean is
     * not in items or has no id.
     */
    public final void selectExclusively(RechargeListBean rechargeListBean) {
        for (RechargeListBean bean : items) {
            bean.isSelected = false;
        }

        rechargeListBean.isSelected = true;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place without notifying; null input just empties the list.
     */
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

    @Override
    public void onBindViewHolder(@NonNull PayWayHolder viewHolder, int position) {
        if (items != null && position < items.size()) {
            RechargeListBean bean = items.get(position);
            if (bean != null) {
                viewHolder.bind(bean);
                // Captured at bind so that, if this click creates the dialog, the dialog uses the
                // row view's context.
                Context context = viewHolder.itemView.getContext();

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public long lastClickTime = 0;

                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long between = (currentTimeMillis - lastClickTime);
                        // Clicks within 500 ms of the previous recorded click on this listener are
                        // ignored, though their time is still recorded below.
                        if (between > 500) {
                            // Scrolls to the position captured when this row was bound.
                            smoothScrollTo(position);
                            if (bean.isOtherWay) { ///选择的其它支付方式
                                selectExclusively(bean);
                                if (otherPayDialog == null) {
                                    otherPayDialog = new RechargeOtherPayDialog(context);
                                    // Filled only here, once, with the dialogItems and listener of
                                    // that moment.
                                    otherPayDialog.showPayList(dialogItems, listener);
                                }
                                otherPayDialog.show();

                                //更新被选中的状态
                                if (listener != null) {
                                    // Dialog.show() does not wait for the user, so this reports
                                    // the item the dialog holds as selected when it opens.
                                    RechargeListBean selectedItem = otherPayDialog.getSelectedItem();
                                    listener.referenceSelectPaywayView(selectedItem);
                                }

                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                // Returns before lastClickTime is set, so other-way clicks do not
                                // start a debounce window.
                                return;
                            } else {
                                //直接跳过 如果已经被选中的情况了
                                if (bean.isSelected) {
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }

                                //更新数据
                                if (listener != null) {
                                    // As in the other path, no listener means no selection change.
                                    markSelectedById(bean);
                                    listener.referenceSelectPaywayView(bean);
                                }
                            }
                        }
                        lastClickTime = currentTimeMillis;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }
        }

    }

    /**
     * Returns the id of the first selected bean, or an empty string when none is selected.
     */
    public String getSelectedId() {
        for (RechargeListBean bean : items) {
            if (bean.isSelected) {
                return bean.id;
            }
        }
        return "";
    }

    public class PayWayHolder extends RecyclerView.ViewHolder {
        public RechargePayWayItemViewNew payWayView;

        public PayWayHolder(View itemView) {
            super(itemView);
            if (itemView instanceof RechargePayWayItemViewNew) {
                payWayView = (RechargePayWayItemViewNew) itemView;
                // The listener is read once, when the holder is created, not on each bind.
                payWayView.setListUI(listener);
            }
        }

        public void bind(RechargeListBean bean) {
            if (payWayView != null) {
                payWayView.bind(bean);
            }
        }

    }
}
