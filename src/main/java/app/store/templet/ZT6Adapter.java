/*
 * Shows one ZT6View cell, created from the stored context and presenter, inside a one-column grid
 * with 16 dp margins above and below and none at the sides. Binding hands the holder the templet,
 * the position and the section index.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.ZT6View;

public class ZT6Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    /**
     * Used both to build the view and to convert the 16 dp margin to pixels, so it must be set
     * before either is needed.
     */
    public Context context;
    public int sectionIndex;

    public ZT6Adapter(TempletInfo templet,Context context, StoreTempletPresenter listener, int sectionIndex) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 36;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built from the stored context rather than the parent's, unlike most sibling adapters.
        ZT6View view = new ZT6View(context,listener );
        return new TempletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // Position is always 0 because getItemCount returns 1.
        holder.bindZt6(templet, position, sectionIndex);
    }



    @Override
    public LayoutHelper onCreateLayoutHelper() {
        int st = DensityUtils.dpToPx(context, 16);
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setMargin(0, st, 0, st);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
