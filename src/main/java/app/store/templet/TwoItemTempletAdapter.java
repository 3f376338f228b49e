/*
 * Shows up to two of a section's items side by side as ZT4View cells in a two-column grid, so a
 * single row. The count, the binding and the layout read the base class's templet field. Each bind
 * hands the section, the item, its position and the type to the holder.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT4View;

public class TwoItemTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public StoreTempletPresenter listener;
    public int type;

    public TwoItemTempletAdapter(TempletInfo templet, Context context, StoreTempletPresenter listener, int type) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Three items give 2, one item gives 1, and a null or empty list gives 0.
        return templet != null && templet.items != null && templet.items.size() > 0 ? Math.min(2, templet.items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 35;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ZT4View(context, listener));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // Same checks as the count; a position past the list leaves the holder unbound.
        if (templet != null && templet.items != null && position < templet.items.size()) {
            SubTempletInfo item = templet.items.get(position);
            holder.bindZt4Item(templet, item, position, type);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 20 dp side padding, 16 dp top padding, 9 dp bottom padding and a 7 dp gap between the
        // two cells. No vertical gap is set, since there is only one row.
        GridLayoutHelper layoutConfig = new GridLayoutHelper(2);
        int dpPxPaddingHorizontal = DensityUtils.dpToPx(context, 20);
        int dpPxPaddingTop = DensityUtils.dpToPx(context, 16);
        int dpPxPaddingBottom = DensityUtils.dpToPx(context, 9);
        layoutConfig.setPadding(dpPxPaddingHorizontal, dpPxPaddingTop, dpPxPaddingHorizontal, dpPxPaddingBottom);
        int dpPxHorizontal = DensityUtils.dpToPx(context, 7);

        layoutConfig.setHGap(dpPxHorizontal);

        // With a single item, that cell keeps half width rather than filling the row.
        layoutConfig.setAutoExpand(false);
        return layoutConfig;
    }
}
