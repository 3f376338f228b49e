/*
 * Shows up to four sub-templet cards from one templet in a white two-column grid. getItemCount
 * caps the card count at four, onCreateViewHolder gives every cell a Zt8View, and onBindViewHolder
 * passes the parent templet, the matching item, its position and style to the holder.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zt8View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class FourItemTempletAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public TempletInfo templet;
    public StoreTempletPresenter listener;
    public int style;

    public FourItemTempletAdapter(Context context, TempletInfo templet, StoreTempletPresenter listener, int style) {
        this.context = context;
        this.templet = templet;
        this.listener = listener;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        if (templet != null && templet.items != null) {
            // Example: 6 items give 4 cells in two rows, 3 items give 3 cells, and a null templet
            // or list gives 0.
            return Math.min(templet.items.size(), 4);
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 48;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Zt8View(context, listener));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // The size check skips binding when the position has no matching item, so a recycled view
        // keeps whatever it showed before.
        if (templet != null && templet.items != null && position < templet.items.size()) {
            SubTempletInfo subTemplet = templet.items.get(position);
            holder.bindFourItem(templet, subTemplet, position, style);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridConfig = new GridLayoutHelper(2);
        int horizontalPadding = DensityUtils.dpToPx(context, 20);
        int verticalPadding = DensityUtils.dpToPx(context, 16);
        int paddingBottom = DensityUtils.dpToPx(context, 8);

        gridConfig.setPadding(horizontalPadding, verticalPadding, horizontalPadding, paddingBottom);
        // The 16dp value named verticalPadding is used for both the column gap and the row gap.
        gridConfig.setHGap(verticalPadding);
        gridConfig.setVGap(verticalPadding);

        // With auto-expand off, a lone card in the last row keeps its half-width cell instead of
        // stretching across both columns.
        gridConfig.setAutoExpand(false);
        gridConfig.setBgColor(Color.WHITE);
        return gridConfig;
    }
}
