package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjMoreTitleView;

/**
 * The title row above a templet's books: its title and, when it has an action, the "more" link.
 */
public class BookHeaderTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public StoreTempletPresenter listener;
    public Context context;
    public int type;
    public int viewType;

    public BookHeaderTempletAdapter(TempletInfo templet, StoreTempletPresenter listener, Context context, int type, int viewType) {
        super(templet);
        this.listener = listener;
        this.context = context;
        this.type = type;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        int side = DensityUtils.dpToPx(context, 20);
        layoutParams.setMargin(side, DensityUtils.dpToPx(context, 16), side, 0);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SjMoreTitleView(parent.getContext(), listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindHeader(templet, type, position);
    }
}
