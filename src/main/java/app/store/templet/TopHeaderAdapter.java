package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.XmTitleView;

/**
 * The limited-free templet's title row with its countdown; a tap opens the templet's list.
 */
public class TopHeaderAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    public boolean simple;

    public TopHeaderAdapter(TempletInfo templet, StoreTempletPresenter listener, boolean simple) {
        super(templet);
        this.listener = listener;
        this.simple = simple;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 9;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new XmTitleView(parent.getContext(), simple, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindCountdownTitle(templet, position);
    }
}
