/*
 * Supplies the single title row that each section builder adds first: a FreeMoreTitleView built
 * from the stored context and presenter. The row is bound to the templet and laid out in a
 * single-column grid.
 */
package ui.store.section;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeMoreTitleView;

public class FreeMoreTitleAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletInfo templet;
    public TempletPresenter presenter;

    public FreeMoreTitleAdapter(Context context, TempletInfo templet, TempletPresenter presenter, int rowCount) {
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
        FreeMoreTitleView freeMoreTitleView = new FreeMoreTitleView(context, presenter);
        return new FreeTempletViewHolder(freeMoreTitleView);
    }


    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        // bindTitle uses titleView without a null check, so the holder must be one this adapter
        // created.
        holder.bindTitle(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(1);
    }

    @Override
    public int getItemViewType(int position) {
        // Type id distinct from every other adapter in this package.
        return 11;
    }
}
