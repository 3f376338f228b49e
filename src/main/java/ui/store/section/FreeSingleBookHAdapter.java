/*
 * Lays out maxItems single-book rows in a one-column grid, each a FreeSigleBooKViewH bound to the
 * item at the same index of templet.items. The row count is given by the caller rather than read
 * from the list, so binding checks bounds before reading.
 */
package ui.store.section;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;

import java.util.List;

public class FreeSingleBookHAdapter extends DelegateAdapter.Adapter<FreeTempletViewHolder> {

    public Context context;
    public TempletPresenter presenter;
    public TempletInfo templet;
    /**
     * Not the grid's span, since the grid always has one column; it is only forwarded to the book
     * view's bindData.
     */
    public int spanCount;
    public int sourceType;
    public int maxItems;
    /**
     * Applied as equal left and right padding of the whole section, in pixels; the builders pass
     * 21dp or 0.
     */
    private int offsetPx;

    public FreeSingleBookHAdapter(Context context, TempletPresenter presenter, TempletInfo templet, int offsetPx, int spanCount, int maxItems, int sourceType) {
        this.context = context;
        this.presenter = presenter;
        this.templet = templet;
        this.offsetPx = offsetPx;
        this.spanCount = spanCount;
        this.maxItems = maxItems;
        this.sourceType = sourceType;
    }

    @Override
    public int getItemCount() {
        // Taken as given: the horizontal builder caps it at the list size, and the mixed builder
        // passes 1.
        return maxItems;
    }

    @Override
    public FreeTempletViewHolder onCreateViewHolder(ViewGroup parent, int contentViewType) {
        FreeSigleBooKViewH freeSigleBooKViewH = new FreeSigleBooKViewH(context);
        return new FreeTempletViewHolder(freeSigleBooKViewH);
    }

    @Override
    public void onBindViewHolder(FreeTempletViewHolder holder, int contentPosition) {
        List<SubTempletInfo> items = templet == null ? null : templet.items;
        // maxItems can exceed the list: the mixed builder always asks for one row. Such positions,
        // a missing list and null entries are skipped.
        if (items == null || contentPosition >= items.size()) {
            return;
        }
        SubTempletInfo subTempletInfo = items.get(contentPosition);
        if (subTempletInfo == null) {
            return;
        }
        // The view gets the presenter on every bind, before its data.
        holder.bindHorizontal(subTempletInfo, templet, presenter, spanCount, sourceType, contentPosition);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridConfig = new GridLayoutHelper(1);
        gridConfig.setPadding(offsetPx, 0, offsetPx, 0);
        // Items are not stretched to fill a partly empty row.
        gridConfig.setAutoExpand(false);
        return gridConfig;
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }
}
