/*
 * Supplies a single-cell, one-column section showing a Db2View built from the presenter and bound
 * to the whole templet, and relays RecyclerView scroll callbacks to that view. The view is created
 * in onCreateViewHolder and kept in bannerView, which both scroll methods read; until a view has
 * been created, scroll events are dropped.
 */
package app.store.templet;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Db2View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import listener.PageScrollListener;

public class Db2TempletAdapter extends BaseTempletAdapter<TempletViewHolder> implements PageScrollListener {

    /**
     * The most recently created view, replaced each time onCreateViewHolder runs.
     */
    public Db2View bannerView;
    public StoreTempletPresenter listener;
    public int sourceType;

    public Db2TempletAdapter(TempletInfo templet, StoreTempletPresenter listener, int sourceType) {
        super(templet);
        this.listener = listener;
        this.sourceType = sourceType;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (bannerView != null) {
            bannerView.onScrolled(recyclerView, dx, dy);
        }


    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (bannerView != null) {
            bannerView.onScrollStateChanged(recyclerView, newState);

        }

    }

    @Override
    public int getItemCount() {
        // Always one cell, whatever the templet's item list holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 64;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bannerView = new Db2View(parent.getContext(), listener);
        return new TempletViewHolder(bannerView);
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Binds the whole templet plus sourceType; position is not used because there is only one
        // cell.
        holder.bindBanner(templet, sourceType);
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(1);
    }
}
