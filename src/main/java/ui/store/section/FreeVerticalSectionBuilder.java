/*
 * Appends a vertical section: a title row, then up to six books in a three-column grid, both built
 * from the same templet.
 */
package ui.store.section;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class FreeVerticalSectionBuilder {

    public Context context;
    public TempletPresenter presenter;
    public int rowCount;

    public FreeVerticalSectionBuilder(Context context, TempletPresenter presenter, int rowCount) {
        this.context = context;
        this.presenter = presenter;
        this.rowCount = rowCount;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templet) {
        adapters.add(new FreeMoreTitleAdapter(context, templet, presenter, rowCount));
        // 0 is the grid's top padding in pixels, not a column count; 5 is the section gap
        // forwarded to each cell.
        adapters.add(new FreeSingleBookVAdapter(context, presenter, templet, 0, false, 5, rowCount));
    }
}
