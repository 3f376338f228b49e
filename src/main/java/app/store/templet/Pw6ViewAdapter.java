/*
 * Shows a templet as one Pw6View row, built from the context and presenter given at construction
 * and bound with the templet. It extends DelegateAdapter.Adapter directly and keeps its own
 * templet field instead of getting one from BaseTempletAdapter.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw6View;

public class Pw6ViewAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public TempletInfo templet;
    public Context context;
    public StoreTempletPresenter callback;

    public Pw6ViewAdapter(TempletInfo templet, Context context, StoreTempletPresenter callback) {
        super();
        this.context = context;
        this.callback = callback;
        this.templet = templet;
    }

    @Override
    public int getItemViewType(int position) {
        return 49;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the context from the constructor, not parent.getContext(), so that context must
        // still be usable whenever rows are created.
        Pw6View pw1View = new Pw6View(context, callback);
        TempletViewHolder vh = new TempletViewHolder(pw1View);

        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Only the templet is passed; the presenter went to the view when it was created.
        holder.bindPw6(this.templet);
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
