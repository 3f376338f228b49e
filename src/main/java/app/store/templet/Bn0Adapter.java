/*
 * Supplies a single one-column cell that renders the templet through a Bn0View wired to the
 * presenter. The constant view type 3 ties the three adapter steps together. getItemViewType
 * reports it, onCreateViewHolder builds a holder only for it, and onBindViewHolder binds only when
 * it matches, passing the templet and section index to the holder.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Bn0View;

public class Bn0Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    /**
     * Section position forwarded to the holder on every bind.
     */
    public int sectionIndex;

    public Bn0Adapter(Context context, TempletInfo templet, StoreTempletPresenter listener, int sectionIndex) {
        super(templet);
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 gets a holder, which matches the single value getItemViewType returns.
        if (viewType == 3) {
            return new TempletViewHolder(new Bn0View(parent.getContext(), listener));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        if (getItemViewType(position) == 3) {
            // A null templet leaves the view unbound.
            if (templet != null) {
                holder.bindBn0(templet, sectionIndex);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 3;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
