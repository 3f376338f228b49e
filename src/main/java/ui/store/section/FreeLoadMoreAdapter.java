/*
 * Supplies one load-more row for a templet: a FreeLoadMoreView created with the parent's context
 * and the presenter. It is bound through the holder's bindLoadMore, which does nothing unless the
 * holder wraps that view type.
 */
package ui.store.section;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeLoadMoreView;

public class FreeLoadMoreAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletInfo templet;
    public TempletPresenter presenter;


    public FreeLoadMoreAdapter(Context context, TempletInfo templet, TempletPresenter presenter, int rowCount) {
        this.context = context;
        this.templet = templet;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        return new FreeTempletViewHolder(new FreeLoadMoreView(parent.getContext(), presenter));
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        holder.bindLoadMore(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper gridLayoutParams = new GridLayoutHelper(1);
        // The 15dp gap is a top margin on the layout helper, so it sits outside the row; it is
        // converted to pixels for the current density.
        int paddingTop = DensityUtils.dpToPx(context, 15);
        gridLayoutParams.setMargin(0, paddingTop, 0, 0);
        return gridLayoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        // Type id distinct from every other adapter in this package.
        return 9;
    }

}
