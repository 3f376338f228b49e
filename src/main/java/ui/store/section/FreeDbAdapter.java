/*
 * Supplies exactly one full-width row to a vlayout DelegateAdapter: a FreeDbView built from the
 * parent's context and the shared presenter, then bound to the templet. The holder's bindDb does
 * nothing unless the item view is a FreeDbView, so creation and binding must stay paired.
 */
package ui.store.section;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeDbView;

public class FreeDbAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public TempletInfo templet;
    public TempletPresenter presenter;
    /**
     * Passed to bindDb as its column index, next to the adapter-relative position; it is fixed at
     * construction.
     */
    public int position;


    public FreeDbAdapter(TempletInfo templet, TempletPresenter presenter, int position) {
        this.templet = templet;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        FreeDbView freeDbView = new FreeDbView(parent.getContext(), presenter);
        return new FreeTempletViewHolder(freeDbView);
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        holder.bindDb(templet, position, contentPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new GridLayoutHelper(1);
    }

    @Override
    public int getItemViewType(int viewPosition) {
        // Fixed type id, different from every other adapter in this package; sharing another
        // adapter's value could let holders built for other views be reused here.
        return 3;
    }

}
