/*
 * Shows up to six books of a templet in a three-column grid of FreeSigleBooKViewV cells, each
 * bound to the item at its index. The list is taken from templet.items once, at construction, so
 * later reassignment of that field is not seen. The vertical builder adds it right after the title
 * row.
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

public class FreeSingleBookVAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletPresenter presenter;
    public TempletInfo templet;
    /**
     * Same list object as templet.items when constructed; when null, the adapter has zero rows.
     */
    public List<SubTempletInfo> items;
    public int columns;
    /**
     * showDivider, sectionGap and rowCount are not used for layout; they are only forwarded to
     * each cell in bindVertical.
     */
    public boolean showDivider;
    public int sectionGap;
    public int rowCount;


    /**
     * templet must be non-null. columns is the second setPadding argument in pixels (0 from
     * the vertical builder), not a column count.
     */
    public FreeSingleBookVAdapter(Context context, TempletPresenter presenter, TempletInfo templet,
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

    @Override
    public int getItemCount() {
        if (items != null) {
            // Capped at six, two full rows of three: 10 items show 6, and 4 items show a row of
            // three plus one cell.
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
        // items is non-null here, because a null list gives zero rows and so no bind calls.
        if (contentPosition >= items.size()) {
            return;
        }
        SubTempletInfo subTempletInfo = items.get(contentPosition);
        // Null entries are skipped, leaving the cell's view unbound.
        if (subTempletInfo == null) {
            return;
        }
        holder.bindVertical(subTempletInfo, templet, presenter, showDivider, sectionGap, rowCount, contentPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper config = new GridLayoutHelper(3);
        int horizontalGapPx20 = DensityUtils.dpToPx(context, 20);
        int dividerPadding12 = DensityUtils.dpToPx(context, 12);
        int dividerActivePadding16 = DensityUtils.dpToPx(context, 16);
        int dividerNegativeMargin = DensityUtils.dpToPx(context, 19);
        // Left and right 20dp; the top is the columns value in raw pixels (0 from the vertical
        // builder); the bottom is 12dp.
        config.setPadding(horizontalGapPx20, columns, horizontalGapPx20, dividerPadding12);
        // setHGap is the space between columns (16dp) and setVGap the space between rows (19dp).
        config.setHGap(dividerActivePadding16);
        config.setVGap(dividerNegativeMargin);
        config.setAutoExpand(false);
        return config;
    }

    @Override
    public int getItemViewType(int position) {
        // Type id distinct from every other adapter in this package.
        return 8;
    }

}
