/*
 * Supplies a single one-column cell that renders the templet through a Bn3View wired to the
 * presenter. The constant view type 50 links creation and binding: a holder is built only for that
 * type, and binding passes the templet and section index only when the type matches.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Bn3View;

public class Bn3Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    /**
     * Section position forwarded to the holder on every bind.
     */
    public int sectionIndex;

    public Bn3Adapter(Context context, TempletInfo templet, StoreTempletPresenter listener, int sectionIndex) {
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
        // Only type 50 gets a holder, the same value getItemViewType returns for every position.
        if (viewType == 50) {
            return new TempletViewHolder(new Bn3View(parent.getContext(), listener));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        if (getItemViewType(position) == 50) {
            // A null templet leaves the view unbound.
            if (templet != null) {
                holder.bindBn3(templet, sectionIndex);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 50;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
