/*
 * Shows one Pl0View row built from the parent's context. The base class holds the templet, but
 * nothing is bound into the view.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pl0View;

public class Pl0ViewAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Pl0ViewAdapter(TempletInfo templet) {
        super(templet);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TempletViewHolder vh = null;
        // getItemViewType always returns 1, so this branch always runs and the null value is never
        // returned.
        if (viewType == 1) {
            Pl0View titleTemplateView = new Pl0View(parent.getContext());
            vh = new TempletViewHolder(titleTemplateView);
        }
        return vh;
    }

    /**
     * Empty on purpose: the view shows only what it draws by itself.
     */
    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper cp = new GridLayoutHelper(1);
        cp.setBgColor(-1);
        return cp;
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the templet holds.
        return 1;
    }


}
