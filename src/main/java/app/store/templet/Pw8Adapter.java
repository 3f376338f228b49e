/*
 * Shows one Pw8View cell with view type 56 in a plain one-column grid. The templet goes only to
 * the base class, and nothing is bound onto the view.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw8View;

public class Pw8Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public Pw8Adapter(TempletInfo templet) {
        super(templet);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Pw8View(parent.getContext()));
    }

    /**
     * Binding does nothing, so the cell's content does not depend on the templet or the position.
     */
    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
    }

    @Override
    public int getItemViewType(int position) {
        return 56;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        return layoutParams;
    }


}
