/*
 * Splits one section into up to three stacked adapters: a header, a row adapter holding the first
 * four items, and a grid holding up to three of the items after those. Sections with fewer than
 * four items add nothing at all, not even the header.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class SplitTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public int sectionIndex;

    public SplitTempletBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {

        // A null section or a null item list adds no adapters.
        if (templet != null && templet.items != null) {
            try {
                int itemsSize = templet.items.size();
                // For example, three items add nothing, four items add the header and the row
                // adapter only, and seven items add all three adapters.
                if (itemsSize >= 4) {
                    adapterList.add(new BookHeaderTempletAdapter(templet, listener, context, 18, 1001));
                    int dpPxDecoration = DensityUtils.dpToPx(context, 21);
                    // the first four books form the upper row, up to three more go to the grid below
                    StoreSubTempletAdapter subTempletAdapter = new StoreSubTempletAdapter(context, listener, templet, false, 18, 3, sectionIndex);
                    subTempletAdapter.updateItems(0, templet.items.subList(0, 4), false);
                    adapterList.add(subTempletAdapter);
                    if (itemsSize > 4) {
                        // Nine items give min(3, 5) = 3 grid cells; five items give 1.
                        int num = Math.min(3, itemsSize - 4);

                        BookGridAdapter bookGridAdapter = new BookGridAdapter(context, listener, templet,
                                dpPxDecoration, 18, num, 2, sectionIndex);
                        bookGridAdapter.updateItems(4, templet.items.subList(4, itemsSize), false);
                        adapterList.add(bookGridAdapter);

                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
