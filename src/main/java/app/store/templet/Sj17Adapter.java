/*
 * Shows one Sj17View cell with view type 62 in a one-column grid. The view gets the presenter at
 * creation, and on every bind the holder receives the templet, presenter, position and section
 * index.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj17View;

public class Sj17Adapter extends BaseTempletAdapter<TempletViewHolder> {
    public StoreTempletPresenter listener;
    /**
     * Section position forwarded to the holder on every bind.
     */
    public int sectionIndex;

    public Sj17Adapter(TempletInfo templet, StoreTempletPresenter listener, int sectionIndex) {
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
        return new TempletViewHolder(new Sj17View(listener, parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Position is always 0 because the count is 1, and the templet is passed without a null
        // check.
        holder.bindSj17(templet, listener, position, sectionIndex);
    }

    @Override
    public int getItemViewType(int position) {
        return 62;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
