/*
 * Shows up to four FreeZtView cells for a templet in a two-column grid, so at most two rows. Each
 * cell receives the whole templet and its own item, plus the adapter's fixed position and its
 * index in the list.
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
import com.tormedex.view.freeArea.FreeZtView;

import java.util.List;

public class FreeZtAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletPresenter presenter;
    public TempletInfo templet;
    /**
     * Read from templet.items in the constructor, so templet must be non-null; a null list gives
     * zero cells.
     */
    public List<SubTempletInfo> items;

    /**
     * Forwarded to bindZt as the column index for every cell.
     */
    public int position;


    public FreeZtAdapter(Context context, TempletPresenter presenter, TempletInfo templet, int position) {
        this.context = context;
        this.presenter = presenter;
        this.templet = templet;
        this.items = templet.items;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // For example, 5 items show 4 as two rows of two; 3 items show a full row and one cell
            // in the left column.
            return Math.min(4, items.size());
        } else {
            return 0;
        }
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        FreeZtView freeZtView = new FreeZtView(context, presenter);
        return new FreeTempletViewHolder(freeZtView);
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        if (contentPosition >= items.size()) {
            return;
        }
        SubTempletInfo subTempletInfo = items.get(contentPosition);
        // The entry may be null; only the view type is checked before binding.
        holder.bindZt(templet, subTempletInfo, position, contentPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridConfig = new GridLayoutHelper(2);
        int offxetLeftPx = DensityUtils.dpToPx(context, 20);
        gridConfig.setPadding(offxetLeftPx, 0, offxetLeftPx, 0);
        gridConfig.setHGap(DensityUtils.dpToPx(context, 20));
        // No vertical gap, so rows touch, while columns are 20dp apart and 20dp in from each edge.
        gridConfig.setVGap(0);
        gridConfig.setAutoExpand(false);
        return gridConfig;
    }

    @Override
    public int getItemViewType(int viewPosition) {
        // Type id distinct from every other adapter in this package.
        return 5;
    }

}
