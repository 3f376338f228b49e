/*
 * Wraps one Sj16View in a white single-column section with no padding, and binds it to the whole
 * templet, the presenter, its position and style.
 */
package app.store.templet;

import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj16View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class Sj16TempletAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public StoreTempletPresenter listener;
    public int style;

    public Sj16TempletAdapter(TempletInfo templet, StoreTempletPresenter listener, int style) {
        super(templet);
        this.listener = listener;
        this.style = style;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 57;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The presenter goes into the view's constructor here and is passed again to bindSj16 on
        // each bind.
        return new TempletViewHolder(new Sj16View(listener, parent.getContext()));
    }


    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // position is always 0, because getItemCount returns 1.
        holder.bindSj16(templet, listener, position, style);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Declared as BaseLayoutHelper, though the object is a one-column GridLayoutHelper; only
        // the background colour is configured.
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(Color.WHITE);
        return layoutParams;
    }
}
