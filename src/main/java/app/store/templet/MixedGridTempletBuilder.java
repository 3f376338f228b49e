/*
 * Adds a header adapter and then a book grid adapter for one section to the shared adapter list.
 * The grid is limited to at most the first four items.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class MixedGridTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public int sectionIndex;

    public MixedGridTempletBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {
        adapterList.add(new BookHeaderTempletAdapter(templet, listener, context, 8, 1001));

        int dpPxDecoration = DensityUtils.dpToPx(context, 21);
        int num = 4;
        // Falls back to four when the section or its items are null. Otherwise six items give 4
        // and two items give 2.
        if (!(templet == null || templet.items == null)) {
            num = Math.min(4, templet.items.size());
        }
        adapterList.add(new BookGridAdapter(context, listener, templet,
                dpPxDecoration, 14, num, 2, sectionIndex));

    }
}
