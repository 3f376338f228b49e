/*
 * Shows one title row for a section, using a Jjsj0TitleView in a single-column grid and binding
 * the whole section to the holder each time.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0TitleView;

public class TitleTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;

    public TitleTempletAdapter(TempletInfo tempInfo, StoreTempletPresenter listener) {
        super(tempInfo);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view takes the parent's context and the listener given to the constructor.
        return new TempletViewHolder(
                new Jjsj0TitleView(parent.getContext(), listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Reads the templet field on every bind, so a replaced section shows once the row is
        // rebound.
        holder.bindTitle(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        return layoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }
}
