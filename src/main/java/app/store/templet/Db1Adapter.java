/*
 * Provides one Db1View cell for the templet inside a one-column grid. The grid has 20 dp side
 * margins, a 12 dp top margin and a 14 dp bottom margin. Binding hands the holder the templet, the
 * section index and the item position.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Db1View;

public class Db1Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    /**
     * Needed by onCreateLayoutHelper to turn dp into pixels, so it must be set before the layout
     * helper is requested.
     */
    public Context context;
    public int sectionIndex;

    public Db1Adapter(Context context, TempletInfo templet, StoreTempletPresenter listener, int sectionIndex) {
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
        return 6;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        // Margins are converted per call, so the pixel sizes follow the context's screen density.
        int w20 = DensityUtils.dpToPx(context, 20);
        layoutParams.setMargin(w20, DensityUtils.dpToPx(context, 12),
                w20, DensityUtils.dpToPx(context, 14));

        layoutParams.setBgColor(-1);
        return layoutParams;
    }


    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(
                new Db1View(parent.getContext(), this.listener));
    }


    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The templet is passed without a null check. The position is always 0 because the count
        // is 1.
        holder.bindDb1(templet, sectionIndex, position);
    }

}
