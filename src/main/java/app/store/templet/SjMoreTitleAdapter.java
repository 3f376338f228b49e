/*
 * Shows a templet's title as one SjMoreTitleNewStyleView row, created with the stored context and
 * presenter and bound through bindSjMore. Its layout helper paints the section background from a
 * drawable resource instead of a flat colour.
 */
package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleNewStyleView;

public class SjMoreTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public Context context;
    public StoreTempletPresenter callback;
    public TempletInfo templet;

    /**
     * 标题模块
     */
    public SjMoreTitleAdapter(TempletInfo templet, StoreTempletPresenter callback, Context context) {
        super();
        this.context = context;
        this.callback = callback;
        this.templet = templet;
    }

    @Override
    public int getItemViewType(int position) {
        return 53;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The presenter goes to the view at creation; binding later passes only the templet.
        SjMoreTitleNewStyleView titleTemplateView = new SjMoreTitleNewStyleView(context, callback);
        TempletViewHolder vh = new TempletViewHolder(titleTemplateView);
        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindSjMore(this.templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        BaseLayoutHelper cp = new GridLayoutHelper(1);
        // The listener runs when vlayout binds the section's background layout view, so the
        // drawable is applied to that view and not to the row's own view.
        cp.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper config) {
                // drawable resource id
                view.setBackgroundResource(2131233050);
            }
        });
        return cp;
    }

    @Override
    public int getItemCount() {
        // Fixed at one row, whatever the templet holds.
        return 1;
    }

}
