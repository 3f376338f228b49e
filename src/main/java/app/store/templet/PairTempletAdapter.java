/*
 * Renders a fixed pair of Zt11View cells side by side in a white two-column grid. The constructor
 * keeps the templet's item list, and onBindViewHolder hands each cell its item by position, or
 * null when there is none. Both cells are therefore always bound, even with fewer than two items.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zt11View;

import java.util.List;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class PairTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    /**
     * Null when the constructor gets a null templet; binding then gives both cells a null item.
     */
    public List<SubTempletInfo> subItems;
    public StoreTempletPresenter listener;
    public int style;

    public PairTempletAdapter(Context context, TempletInfo templet, StoreTempletPresenter listener, int style) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.style = style;
        if (templet != null) {
            subItems = templet.items;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at two, whether the templet has zero, one or more items; any items after the
        // second are not shown.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 23;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Zt11View(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Example: a one-item list binds position 0 with that item and position 1 with null.
        if (subItems != null && position < subItems.size()) {
            SubTempletInfo item = subItems.get(position);
            if (item != null) {
                holder.bindPairItem(templet, item, position, style);
            } else {
                holder.bindPairItem(templet, null, position, style);
            }
        } else {
            holder.bindPairItem(templet, null, position, style);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridConfig = new GridLayoutHelper(2);
        int topPadding = DensityUtils.dpToPx(context, 32);
        int horizontalPadding = DensityUtils.dpToPx(context, 15);
        int paddingBottom = DensityUtils.dpToPx(context, 5);

        gridConfig.setPadding(horizontalPadding, topPadding, horizontalPadding, paddingBottom);
        // A 32dp top padding sits above the pair, and only a 1dp row gap is set, so the column gap
        // keeps its default.
        gridConfig.setVGap(DensityUtils.dpToPx(context, 1));

        gridConfig.setAutoExpand(false);
        gridConfig.setBgColor(Color.WHITE);
        return gridConfig;
    }

}
