/*
 * Lists up to six sub-templets of a section as Sj12View cells in a two-column grid, so at most
 * three rows. The item list is taken from the section once, in the constructor. Each bind passes
 * the section, the item, its position and the type to the holder.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj12View;

import java.util.List;

public class SubTempletListAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public List<SubTempletInfo> items;
    public Context context;
    public StoreTempletPresenter listener;
    public int type;

    public TempletInfo templet;

    public SubTempletListAdapter(Context context, StoreTempletPresenter listener, TempletInfo templet, int type) {
        this.context = context;
        this.listener = listener;
        this.templet = templet;
        // Keeps a reference to the section's own list, so later changes to templet.items show up
        // here. The constructor needs a non-null templet.
        items = templet.items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Eight items give 6; four items give 4.
            return Math.min(6, items.size());
        }
        return 0;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Sj12View(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // A position past the list leaves the holder unbound.
        if (items != null && position < items.size()) {
            SubTempletInfo item = items.get(position);
            holder.bindSubTemplet(templet, item, position, type);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with 20 dp side padding, 8 dp top padding and 4 dp bottom padding, a 10 dp
        // gap between columns and a 16 dp gap between rows.
        GridLayoutHelper layoutConfig = new GridLayoutHelper(2);
        int dpPxPadding = DensityUtils.dpToPx(context, 20);
        int dpPxTop = DensityUtils.dpToPx(context, 8);
        int dpPxBottom = DensityUtils.dpToPx(context, 4);
        layoutConfig.setPadding(dpPxPadding, dpPxTop, dpPxPadding, dpPxBottom);

        int dpPxHorizontal = DensityUtils.dpToPx(context, 10);

        layoutConfig.setHGap(dpPxHorizontal);

        int dpPxVertical = DensityUtils.dpToPx(context, 16);

        layoutConfig.setVGap(dpPxVertical);

        // A short last row keeps its column widths.
        layoutConfig.setAutoExpand(false);
        return layoutConfig;
    }

    @Override
    public int getItemViewType(int position) {
        return 38;
    }
}
