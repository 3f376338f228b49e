/*
 * Lays out a templet's items as a white grid of ModuleItemView cells. The constructor chooses the
 * column count and how many items to show, and only once. The chosen visibleItems list drives
 * getItemCount and binding, and the GridLayoutHelper created alongside it is padded later in
 * onCreateLayoutHelper according to that count.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ModuleItemView;

import java.util.List;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class ModuleItemAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    public GridLayoutHelper gridConfig;
    public Context context;
    /**
     * Either the templet's own list or a subList view of it, so changes to the backing list show
     * through.
     */
    public List<SubTempletInfo> visibleItems;
    public int style;
    public TempletInfo templet3;

    public ModuleItemAdapter(TempletInfo templet, Context context, StoreTempletPresenter listener, int style) {
        super(templet);
        this.context = context;
        this.templet3 = templet;
        this.listener = listener;
        this.style = style;
        // The templet and its item list must be non-null here, because size() is read without a
        // check.
        List<SubTempletInfo> items = templet.items;
        int total = items.size();

        // Worked counts: 3 items give 3 columns with all shown; 6 or 7 give 5 columns with the
        // first 5; 8 or 9 give 4 columns with the first 8 in two rows; 10 or more give 5 columns
        // with the first 10. An empty list gives GridLayoutHelper(0).
        if (total < 5) {
            gridConfig = new GridLayoutHelper(total);
            visibleItems = items;
        } else if (total < 8) {
            gridConfig = new GridLayoutHelper(5);
            visibleItems = items.subList(0, 5);
        } else if (total < 10) {
            gridConfig = new GridLayoutHelper(4);
            visibleItems = items.subList(0, 8);
        } else {
            gridConfig = new GridLayoutHelper(5);
            visibleItems = items.subList(0, 10);
        }
    }

    @Override
    public int getItemCount() {
        // Never more than 10, because the constructor caps visibleItems.
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ModuleItemView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        if (position < visibleItems.size()) {
            SubTempletInfo item = visibleItems.get(position);
            // Null entries are skipped, which leaves that cell unbound.
            if (item != null) {
                holder.bindModuleItem(item, listener, templet3, position, style);
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int itemCount = visibleItems.size();
        int topPadding = DensityUtils.dpToPx(context, 4);
        int paddingBottom = DensityUtils.dpToPx(context, 16);
        // Counts without a listed case, such as 0 or 1, keep zero side padding.
        int horizontalPadding = 0;

        // 8 and 10 items are laid out in two rows
        final int rowCount = itemCount != 8 && itemCount != 10 ? 1 : 2;

        // Example: 10 items give 5dp side padding in a 5-column, two-row grid, and 3 items give
        // 20dp in one row.
        if (itemCount == 2) {
            horizontalPadding = DensityUtils.dpToPx(context, 15);
        } else if (itemCount == 3) {
            horizontalPadding = DensityUtils.dpToPx(context, 20);
        } else if (itemCount == 4 || itemCount == 8) {
            horizontalPadding = DensityUtils.dpToPx(context, 16);
        } else if (itemCount == 5 || itemCount == 10) {
            horizontalPadding = DensityUtils.dpToPx(context, 5);
        }
        gridConfig.setPadding(horizontalPadding, topPadding, horizontalPadding, paddingBottom);

        // Only the two-row layouts get a 16dp gap between columns; single rows keep the helper's
        // default gap.
        if (rowCount == 2) {
            int horizontalSpacing = DensityUtils.dpToPx(context, 16);
            gridConfig.setHGap(horizontalSpacing);
        }

        gridConfig.setBgColor(Color.WHITE);
        return gridConfig;
    }


}
