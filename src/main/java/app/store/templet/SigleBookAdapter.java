/*
 * Lays out up to six book cells of a templet in a two-column grid. Each cell is a SigleBooKViewVH
 * bound to one sub-item, the column value, its index and this section's position. The item list is
 * read from the templet once, in the constructor, so a later reassignment of templet.items is not
 * seen.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVH;

import java.util.List;

/**
 * 长度 固定6个
 *
 */
public class SigleBookAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    /**
     * Section position. The parameter of onBindViewHolder shadows it, so it is read there as
     * this.position.
     */
    public int position;
    public int column;
    public Context context;
    public StoreTempletPresenter listener;
    public List<SubTempletInfo> items;
    public TempletInfo templet;

    /**
     * templet must be non-null, since its items field is read here.
     */
    public SigleBookAdapter(Context context, StoreTempletPresenter listener, TempletInfo templet, int column, int position) {
        this.context = context;
        this.listener = listener;
        this.templet = templet;
        this.items = templet.items;
        this.column = column;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        // Caps the count at six. Eight items give six cells in three rows of two; two items give
        // one row.
        if (items != null) {
            return Math.min(6, items.size());
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 30;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewVH(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Skips binding when the list is shorter than the position being bound.
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                holder.bindSigleBook(item, templet, listener,column, position, this.position);
            }
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutParams = new GridLayoutHelper(2);
        // 15 dp margin on the left, right and bottom and none on top, with a 16 dp gap between
        // cells both ways.
        int dp15 = DensityUtils.dpToPx(context, 15);
        int dp16 = DensityUtils.dpToPx(context, 16);
        layoutParams.setMargin(dp15, 0, dp15, dp15);
        layoutParams.setHGap(dp16);
        layoutParams.setVGap(dp16);
        // With auto expand off, a short last row keeps normal cell widths instead of stretching to
        // fill the row.
        layoutParams.setAutoExpand(false);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }
}
