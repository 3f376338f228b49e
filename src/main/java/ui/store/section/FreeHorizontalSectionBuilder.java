/*
 * Appends a horizontal section to a DelegateAdapter list: a title row followed by up to three
 * single-book rows, both reading the same templet.
 */
package ui.store.section;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class FreeHorizontalSectionBuilder {

    public Context context;
    public TempletPresenter presenter;
    public int sourceType;

    public FreeHorizontalSectionBuilder(Context context, TempletPresenter presenter, int sourceType) {
        this.context = context;
        this.presenter = presenter;
        this.sourceType = sourceType;
    }

    public void addSections(List<DelegateAdapter.Adapter> adapters, TempletInfo templet) {
        adapters.add(new FreeMoreTitleAdapter(context, templet, presenter, sourceType));
        int horizontalPaddingPx = DensityUtils.dpToPx(context, 21);
        // Capped at the list size: 5 items give 3 rows, 2 give 2; with no list the count stays 3
        // and each bind returns early.
        int maxItems = 3;
        if (templet != null && templet.items != null) {
            maxItems = Math.min(maxItems, templet.items.size());
        }
        // Added after the title adapter so the book rows lay out below it; 8 is forwarded to each
        // book view as its span count.
        adapters.add(new FreeSingleBookHAdapter(context, presenter, templet, horizontalPaddingPx, 8, maxItems, sourceType));
    }
}
