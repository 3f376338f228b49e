/*
 * Lays out up to six books of a templet in a three-column grid, so at most two rows. Each cell is
 * a SigleBooKViewVNewStyle bound to its sub-item, the templet, the presenter, its shifted index
 * and the section position. The layout helper also gives the grid's background view a drawable
 * resource when that view is bound.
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

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVNewStyle;

import java.util.List;

public class SigleBookNewStyleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
    /**
     * Added to each cell index passed to the holder. With the default 0, indices run 0 to 5; with
     * 6 they would run 6 to 11.
     */
    public int offset;
    public Context context;
    public StoreTempletPresenter listener;
    public TempletInfo templet;
    public List<SubTempletInfo> items;
    /**
     * Section position. It is read as this.position in onBindViewHolder because the parameter
     * shadows it.
     */
    public int position;

    /**
     * templet must be non-null, since its items are read here once.
     */
    public SigleBookNewStyleAdapter(Context context, StoreTempletPresenter listener, TempletInfo templet, int position) {
        this.context = context;
        this.listener = listener;
        this.templet = templet;
        this.items = templet.items;
        this.position = position;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            // Five items give five cells: a full first row of three and two cells in the second
            // row.
            return Math.min(6, items.size());
        } else {
            return 0;
        }
    }


    @Override
    public int getItemViewType(int position) {
        return 54;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewVNewStyle(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Skips binding when the list is shorter than the position being bound.
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                holder.bindSigleBookNewStyle(item, templet,listener, position + offset, this.position);
            }
        }
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        //组信息设置
        GridLayoutHelper layoutParams = new GridLayoutHelper(3);
        int dp15 = DensityUtils.dpToPx(context, 15);
        int dp19 = DensityUtils.dpToPx(context, 19);
        int dp20 = DensityUtils.dpToPx(context, 20);
        int dp27 = DensityUtils.dpToPx(context, 27);
        // 15 dp side margins and 19 dp top and bottom margins, with 27 dp between columns and 20
        // dp between rows.
        layoutParams.setMargin(dp15, dp19, dp15, dp19);
        layoutParams.setHGap(dp27);
        layoutParams.setVGap(dp20);
        // With auto expand off, a second row of one or two books keeps the normal cell width.
        layoutParams.setAutoExpand(false);

        // Runs when the background view of this range is bound, and sets a drawable resource as
        // its background.
        layoutParams.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View itemView, BaseLayoutHelper params) {
                itemView.setBackgroundResource(2131233043);
            }
        });

        return layoutParams;
    }
}
