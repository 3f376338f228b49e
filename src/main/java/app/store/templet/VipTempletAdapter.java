/*
 * Shows one VIP row for a section and binds the section, the current enabled flag and the listener
 * to a VipStoreView. The flag starts false and is changed through setVipEnabled, and the row
 * reflects it on its next bind.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.VipStoreView;

public class VipTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    public boolean vipEnabled;

    public VipTempletAdapter(Context context, TempletInfo templet, StoreTempletPresenter listener) {
        super(templet);
        this.listener = listener;
        vipEnabled = false;
    }

    public void setVipEnabled(boolean vipEnabled) {
        this.vipEnabled = vipEnabled;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the parent's context; the listener is supplied later, at bind time.
        return new TempletViewHolder(new VipStoreView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Reads vipEnabled at bind time, so the row must be rebound after setVipEnabled before it
        // shows the new value.
        holder.bindVip(templet, vipEnabled, listener);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        return layoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }
}
