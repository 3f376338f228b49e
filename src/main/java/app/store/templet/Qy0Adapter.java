/*
 * Shows one Qy0View cell, built with the presenter as listener, in a one-column grid. The grid has
 * a 5 dp top margin, a 10 dp bottom margin and no side margins. Binding does nothing, so the
 * templet passed to the constructor is held only by the base class.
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
import com.tormedex.view.store.Qy0View;

public class Qy0Adapter extends BaseTempletAdapter<TempletViewHolder> {
    public StoreTempletPresenter listener;
    /**
     * Used for the dp-to-pixel conversion of the margins in onCreateLayoutHelper.
     */
    public Context context;


    public Qy0Adapter(Context context, TempletInfo templet, StoreTempletPresenter listener) {
        super(templet);
        this.listener = listener;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return 1;
    }



    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Qy0View(parent.getContext(), listener));
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return 33;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        // Both margins are converted with the stored context, so they scale with its screen
        // density.
        int st = DensityUtils.dpToPx(context, 10);
        layoutParams.setMargin(0, DensityUtils.dpToPx(context, 5), 0, st);

        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
