package app.store.templet;

import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj16View;

import adapter.ItemDecoration;
import layout.GridLayoutParams;
import layout.LayoutConfig;

/**
 * One cell. The listener is given both to the view constructor and to each bind.
 */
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
        return new TempletViewHolder(new Sj16View(listener, parent.getContext()));
    }


    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // The position is always 0 because the count is fixed at 1.
        holder.bindSj16(templet, listener, position, style);
    }

    @Override
    public ItemDecoration getItemDecoration() {
        // White background with no padding.
        LayoutConfig layoutParams = new GridLayoutParams();
        layoutParams.setBgColor(Color.WHITE);
        return layoutParams;
    }
}
