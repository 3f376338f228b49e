/*
 * Appends a mixed section: a title row, one horizontal row for the first book, then the remaining
 * books in a three-column grid. templet.items is read before the null check below, so callers must
 * pass a non-null templet.
 */
package ui.store.section;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class FreeMixedSectionBuilder {

    public TempletInfo templet;
    public Context context;
    public TempletPresenter presenter;
    public int columns;

    public FreeMixedSectionBuilder(Context context, TempletPresenter presenter, int columns) {
        this.context = context;
        this.presenter = presenter;
        this.columns = columns;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templet) {
        this.templet = templet;
        adapters.add(new FreeMoreTitleAdapter(context, templet, presenter, columns));
        // Side padding is added only when the list has exactly one item; with more, the first row
        // gets no horizontal padding.
        int firstSectionGapPx = 0;
        if (templet.items != null && templet.items.size() == 1) {
            firstSectionGapPx = DensityUtils.dpToPx(context, 21);
        }
        // the first book gets its own row, the remaining ones follow in a grid
        adapters.add(new FreeSingleBookHAdapter(context, presenter, templet, firstSectionGapPx, 6, 1, columns));
        if (this.templet != null && this.templet.items != null && this.templet.items.size() > 1) {
            int itemGapPx = DensityUtils.dpToPx(context, 19);
            // 19dp goes into the columns slot, which FreeSubListAdapter uses as its top padding in
            // pixels.
            FreeSubListAdapter gStoreBooKViewVAdapter = new FreeSubListAdapter(context, presenter, templet, itemGapPx, false, 6, columns);
            int start = 1;
            int end = templet.items.size();
            // Items from index 1 onward, with no notify since the adapter is not yet in adapters;
            // with 8 items the sublist holds 7 and the grid shows 6.
            gStoreBooKViewVAdapter.setItems(templet.items.subList(start, end), false);
            adapters.add(gStoreBooKViewVAdapter);
        }
    }
}
