/*
 * Adds one single-column row showing a FreeEmptyView for a templet, built from the context and
 * presenter given at construction. FreeTempletViewHolder records that view as emptyView, and
 * binding goes through it.
 */
package ui.store.section;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeEmptyView;

public class FreeEmptyAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletPresenter presenter;
    public TempletInfo templet;


    public FreeEmptyAdapter(Context context, TempletPresenter presenter, TempletInfo templet) {
        this.context = context;
        this.presenter = presenter;
        this.templet = templet;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        // Uses the stored context rather than parent.getContext(), unlike the db and load-more
        // adapters.
        FreeEmptyView freeEmptyView = new FreeEmptyView(context, presenter);
        return new FreeTempletViewHolder(freeEmptyView);
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        // bindEmpty calls emptyView without a null check, so this only works on holders this
        // adapter created.
        holder.bindEmpty(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type id distinct from every other adapter in this package.
        return 12;
    }

}
