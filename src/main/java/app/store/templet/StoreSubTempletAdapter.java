/*
 * Shows a grid of book cells for one templet section, with the cell view, bind method and grid
 * shape picked by style. Style 1 gives three columns of SigleBooKViewV, style 2 four columns of
 * SigleBooKViewVSmall, and style 3 four columns of SigleBooKViewVSj9. The cell list starts as the
 * templet's items and can be swapped by updateTab or updateItems; both replace subItems and can
 * call notifyDataSetChanged. startIndex offsets the position each cell reports when it is bound.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewV;
import com.tormedex.view.store.SigleBooKViewVSj9;
import com.tormedex.view.store.SigleBooKViewVSmall;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class StoreSubTempletAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public StoreTempletPresenter listener;
    public List<SubTempletInfo> subItems;
    /**
     * Set only by the constructor: 3 for style 1, 4 for styles 2 and 3, and otherwise the int
     * default of 0.
     */
    public int columnCount;

    public boolean showDivider;
    public int sectionIndex;
    /**
     * Added to each cell's position at bind time; with startIndex 6, the cell at position 2 is
     * bound as index 8.
     */
    public int startIndex;
    public int style = 1;
    public TempletInfo templetInfo;
    public int sourceType;


    public StoreSubTempletAdapter(Context context, StoreTempletPresenter listener, TempletInfo templetInfo, boolean showDivider, int sectionIndex, int style, int sourceType) {
        this.context = context;
        this.listener = listener;
        this.templetInfo = templetInfo;
        // templetInfo must be non-null, and its items become the initial cell list.
        this.subItems = templetInfo.items;
        this.showDivider = showDivider;
        this.sectionIndex = sectionIndex;
        this.style = style;
        this.sourceType = sourceType;
        if (style == 1) {
            columnCount = 3;
        } else if (style == 2 || style == 3) {
            columnCount = 4;
        }

    }

    public void updateTab(List<SubTempletInfo> subItems, boolean notify, String tabId) {
        // Writes the tab id into the shared TempletInfo, so any other holder of the same object
        // sees the newly selected tab.
        this.templetInfo.tab_id = tabId;
        this.subItems = subItems;
        // With notify false, the RecyclerView is not told of the new list until the caller
        // refreshes the adapter.
        if (notify) notifyDataSetChanged();
    }

    public void updateItems(int startIndex, List<SubTempletInfo> subItems, boolean notify) {
        this.subItems = subItems;
        this.startIndex = startIndex;
        if (notify) notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (subItems != null) {
            if (columnCount == 4) {
                // Example: 10 items in four columns show 8 cells in two rows, and in three columns
                // they show 6.
                return Math.min(8, subItems.size());
            }
            return Math.min(6, subItems.size());
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (style == 3)
            return 32;
        if (style == 2)
            return 31;
        return 17;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (style == 3) {
            return new TempletViewHolder(new SigleBooKViewVSj9(context));
        }
        if (style == 2) {
            return new TempletViewHolder(new SigleBooKViewVSmall(context));
        }
        return new TempletViewHolder(new SigleBooKViewV(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // subItems is not null-checked here, because a position exists only when getItemCount
        // found it non-null.
        if (position < subItems.size()) {
            SubTempletInfo item = subItems.get(position);
            if (item != null) {
                if (style == 3) {
                    holder.bindVipStyle(item, templetInfo, listener, showDivider,
                            sectionIndex, position + startIndex, sourceType);
                } else if (style == 2) {
                    holder.bindSmallStyle(item, templetInfo, listener, showDivider,
                            sectionIndex, position + startIndex, sourceType);
                } else {
                    holder.bindDefaultStyle(item, templetInfo, listener, showDivider,
                            sectionIndex, position + startIndex, sourceType);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Four-column grids use 15dp sides, 7dp bottom and a 12dp row gap; three-column grids use
        // 20dp sides, 12dp bottom and a 16dp row gap. Both use a 12dp column gap and no top
        // padding.
        GridLayoutHelper decoration = new GridLayoutHelper(columnCount);
        int paddingHorizontal = DensityUtils.dpToPx(context, 20);
        int paddingBottom = DensityUtils.dpToPx(context, 12);

        int paddingVertical = DensityUtils.dpToPx(context, 16);
        if (columnCount == 4) {
            paddingHorizontal = DensityUtils.dpToPx(context, 15);
            paddingBottom = DensityUtils.dpToPx(context, 7);
            decoration.setHGap(DensityUtils.dpToPx(context, 12));
            paddingVertical = DensityUtils.dpToPx(context, 12);
        } else {
            decoration.setHGap(DensityUtils.dpToPx(context, 12));
        }
        decoration.setPadding(paddingHorizontal, 0, paddingHorizontal, paddingBottom);
        decoration.setVGap(paddingVertical);

        // With auto-expand off, a short last row keeps normal cell widths.
        decoration.setAutoExpand(false);
        decoration.setBgColor(Color.WHITE);
        return decoration;
    }


}
