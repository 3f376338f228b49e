/*
 * Shows up to four of a section's items as ZT7View cells in a two-column grid, so at most two
 * rows. The count, the binding and the layout all read the templet field from the base class. Each
 * bind hands the section, the item, its position and the type value to the holder.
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
import com.tormedex.view.store.ZT7View;

public class ImageRowTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public StoreTempletPresenter listener;
    public int type;

    public ImageRowTempletAdapter(TempletInfo templet, Context context, StoreTempletPresenter listener, int type) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Capped at four: five items give 4, three items give 3, and a null or empty list gives 0.
        return templet != null && templet.items != null && templet.items.size() > 0 ? Math.min(4, templet.items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 37;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new ZT7View(context, listener));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // Same checks as getItemCount; a position past the list leaves the holder unbound.
        if (templet != null && templet.items != null && position < templet.items.size()) {
            SubTempletInfo item = templet.items.get(position);
            holder.bindZt7Item(templet, item, position, type);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with 20 dp side padding, 16 dp top padding and 9 dp bottom padding. The 10
        // dp value serves as both the horizontal and the vertical gap.
        GridLayoutHelper layoutConfig = new GridLayoutHelper(2);
        int dpPxPaddingHorizontal = DensityUtils.dpToPx(context, 20);
        int dpPxPaddingTop = DensityUtils.dpToPx(context, 16);
        int dpPxPaddingBottom = DensityUtils.dpToPx(context, 9);
        layoutConfig.setPadding(dpPxPaddingHorizontal, dpPxPaddingTop, dpPxPaddingHorizontal, dpPxPaddingBottom);
        int dpPxHorizontal = DensityUtils.dpToPx(context, 10);

        layoutConfig.setHGap(dpPxHorizontal);

        layoutConfig.setVGap(dpPxHorizontal);

        // With three items, the lone cell on the second row keeps single-column width instead of
        // stretching across the row.
        layoutConfig.setAutoExpand(false);
        return layoutConfig;
    }
}
