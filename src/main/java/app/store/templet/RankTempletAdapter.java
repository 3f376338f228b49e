/*
 * Shows a whole ranking section as a single PhbView row and hands the full section data to the
 * holder on bind. The view is built from the parent's context, with the listener and type passed
 * to the constructor.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.PhbView;

public class RankTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    public int type;

    public RankTempletAdapter(TempletInfo templet, StoreTempletPresenter listener, int type) {
        super(templet);
        this.listener = listener;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context, so no context needs to be stored in this adapter.
        return new TempletViewHolder(new PhbView(parent.getContext(), listener, type));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // A null section leaves the row unbound.
        if (templet != null) {
            holder.bindPhb(templet);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        return layoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        return 25;
    }

}
