/*
 * Shows up to six books in a three-column grid of FreeSigleBooKViewV cells, like
 * FreeSingleBookVAdapter, except that its list can be replaced through setItems. The mixed builder
 * uses that to pass every item after the first. Top padding comes from the columns argument and
 * bottom padding is 21dp.
 */
package ui.store.section;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeSigleBooKViewV;

import java.util.List;

public class FreeSubListAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletPresenter presenter;
    public TempletInfo templet;
    /**
     * Starts as templet.items and is swapped by setItems. templet is still passed whole to each
     * cell, but the position given is the index in this list: in the mixed section, cell 0 shows
     * templet.items[1] yet is bound with position 0.
     */
    public List<SubTempletInfo> items;
    public int columns;
    public boolean showDivider;
    public int rowCount;
    public int sectionGap;


    /**
     * templet.items is read here, so templet must be non-null. columns is not a column count: it
     * is the second setPadding argument, in pixels.
     */
    public FreeSubListAdapter(Context context, TempletPresenter presenter, TempletInfo templet,
                               int columns, boolean showDivider, int sectionGap, int rowCount) {
        this.context = context;
        this.presenter = presenter;
        this.templet = templet;
        this.items = templet.items;
        this.columns = columns;
        this.showDivider = showDivider;
        this.sectionGap = sectionGap;
        this.rowCount = rowCount;
    }

    /**
     * Pass shouldNotify true once the adapter is attached so RecyclerView redraws; false suits
     * setup before it is added, as the mixed builder does.
     */
    public void setItems(List<SubTempletInfo> items, boolean shouldNotify) {
        this.items = items;
        if (shouldNotify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Capped at six: an empty list gives 0 rows and a 7-item list gives 6.
            return Math.min(6, items.size());
        } else {
            return 0;
        }
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        FreeSigleBooKViewV freeSigleBooKViewV = new FreeSigleBooKViewV(context);
        return new FreeTempletViewHolder(freeSigleBooKViewV);
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        // Guards against positions beyond the current list.
        if (contentPosition >= items.size()) {
            return;
        }
        SubTempletInfo subTempletInfo = items.get(contentPosition);
        if (subTempletInfo == null) {
            return;
        }
        // bindVertical sets the presenter on the cell before its data.
        holder.bindVertical(subTempletInfo, templet, presenter, showDivider, sectionGap, rowCount, contentPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper config = new GridLayoutHelper(3);
        int horizontalGapPx20 = DensityUtils.dpToPx(context, 20);
        int dividerPadding21 = DensityUtils.dpToPx(context, 21);
        int dividerActivePadding16 = DensityUtils.dpToPx(context, 16);
        int dividerNegativeMargin = DensityUtils.dpToPx(context, 19);
        // Top padding is the columns value in raw pixels (19dp from the mixed builder); the bottom
        // is 21dp, against 12dp in FreeSingleBookVAdapter.
        config.setPadding(horizontalGapPx20, columns, horizontalGapPx20, dividerPadding21);
        // 16dp between columns, 19dp between rows.
        config.setHGap(dividerActivePadding16);
        config.setVGap(dividerNegativeMargin);
        config.setAutoExpand(false);
        return config;
    }

    @Override
    public int getItemViewType(int position) {
        // Type id distinct from every other adapter in this package.
        return 7;
    }

}
