/*
 * Renders a templet as a single JJSJEJ0ItemView row. The view receives the context, the presenter
 * and the section position when it is created. Binding passes only the templet, so each view keeps
 * the section position it was created with, not one supplied at bind time.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.JJSJEJ0ItemView;

public class JJSJEJ0ItemViewAdapter extends BaseTempletAdapter<TempletViewHolder> {
    /**
     * Context supplied at construction; view creation uses it rather than parent.getContext().
     */
    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public JJSJEJ0ItemViewAdapter(Context context, StoreTempletPresenter callback, int position, TempletInfo item) {
        super(item);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }


    @Override
    public int getItemViewType(int position) {
        return 45;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        JJSJEJ0ItemView headerView = new JJSJEJ0ItemView(context, callback, position);
        TempletViewHolder vh = new TempletViewHolder(headerView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // The row index is not passed on; only the templet reaches the view at bind time.
        holder.bindItem(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper cp = new GridLayoutHelper(1);
        cp.setBgColor(-1);
        return cp;
    }


    @Override
    public int getItemCount() {
        // Exactly one row, whatever the templet holds.
        return 1;
    }
}
