/*
 * Provides a one-cell section holding a ZT9View wired to the presenter and bound to the whole
 * templet with its position and style. The section is a single white column with a 16dp top margin
 * and no side or bottom padding.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT9View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class SingleViewTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public StoreTempletPresenter listener;
    public int style;

    public SingleViewTempletAdapter(TempletInfo templet, Context context, StoreTempletPresenter listener, int style) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.style = style;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built with the stored context rather than the parent's.
        return new TempletViewHolder(new ZT9View(context, listener));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // position is always 0, since getItemCount returns 1.
        holder.bindSingleView(templet, position, style);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int top = DensityUtils.dpToPx(context, 16);
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        // Only top padding is set, so the card spans the full width.
        layoutParams.setPadding(0, top, 0, 0);
        layoutParams.setBgColor(Color.WHITE);
        return layoutParams;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 47;
    }
}
