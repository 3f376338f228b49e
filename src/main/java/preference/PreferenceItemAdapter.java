/*
 * Shows one section of selectable preference items as a three-column grid inside a vlayout
 * DelegateAdapter. Each bound cell mirrors its bean's isSelect flag. A tap goes through the
 * PreferenceSetPresenter, which either drops the items tied to an isAll entry or refuses a new
 * pick once the selection is full. The presenter then adds or removes the item, the bean's flag is
 * flipped and the section is redrawn. The items list is kept by reference, so flags change on the
 * caller's beans in place.
 */
package preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.PreferenceSetPresenter;
import app.widget.ToastUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.PreferenceSetInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class PreferenceItemAdapter extends DelegateAdapter.Adapter<PreferenceItemAdapter.ItemViewHolder> {

    public Context context;
    /**
     * Presenter passed to every item section by PreferenceSetAdapter; it answers isSelectionFull
     * and getTips and receives each add and remove.
     */
    public PreferenceSetPresenter listener;
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> items;

    public PreferenceItemAdapter(Context context, ArrayList<PreferenceSetInfo.PreferenceSetItemBean> items, PreferenceSetPresenter listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the cell layout by its raw resource id without attaching it to the parent; the
        // holder then looks up container and text_name in it.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(2131493362, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Skips binding for a null or empty list, a null holder or a position past the end, so the
        // view keeps whatever it showed before.
        if (items != null && items.size() > 0 && holder != null && position < items.size()) {
            final PreferenceSetInfo.PreferenceSetItemBean item = items.get(position);
            // Items with sex 2 get one background drawable, and any other value gets the other
            // one.
            if (item.sex == 2) {
                holder.container.setBackgroundResource(2131232622);
            } else {
                holder.container.setBackgroundResource(2131232621);
            }
            // The container and the label both get the selected state, so a state-based drawable
            // on either follows isSelect.
            holder.container.setSelected(item.isSelect);
            holder.nameView.setSelected(item.isSelect);
            holder.nameView.setText(item.name);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    boolean isSelectAll = item.isAll();
                    // For an isAll item the presenter first drops the items of its sex. The
                    // full-selection check is skipped for it, so such an item can be toggled at
                    // any time.
                    if (isSelectAll) {
                        listener.removeItemsOfSex(item);
                    } else {
                        //单次选择限制
                        if (listener.isSelectionFull() && !item.isSelect) {
                            // At the limit a new pick is refused with the presenter's tip. An item
                            // that is already selected still passes this check so it can be
                            // deselected. The click is reported to the analytics helper before
                            // returning, as on the normal path.
                            ToastUtils.showShortGravity(listener.getTips());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        //选择了男生和女生的时候去除全选
                        listener.removeAllOption(item);
                    }
                    // The presenter is updated from the old flag, so this must run before the
                    // flip. Flipping first would add a selected item and remove an unselected one.
                    if (item.isSelect) {
                        listener.removeItemById(item);
                    } else {
                        listener.addItem(item);
                    }
                    item.isSelect = !item.isSelect;
                    // Redraws every cell of this section, not only the tapped one.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns. Padding is 15dp on the sides, 10dp on top and 20dp at the bottom, with
        // 7dp between rows and 15dp between columns, all converted to pixels for this context.
        GridLayoutHelper gridLayoutParams = new GridLayoutHelper(3);
        int topDp = DensityUtils.dpToPx(context, 10);
        int paddingDp = DensityUtils.dpToPx(context, 15);
        gridLayoutParams.setPadding(paddingDp, topDp, paddingDp, topDp + topDp);
        gridLayoutParams.setVGap(DensityUtils.dpToPx(context, 7));
        gridLayoutParams.setHGap(DensityUtils.dpToPx(context, 15));
        gridLayoutParams.setAutoExpand(false);
        return gridLayoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell shares one view type, which differs from the 10001 used by
        // PreferenceTitleAdapter.
        return 10002;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
            nameView = (TextView) itemView.findViewById(R.id.text_name);
        }
    }
}
