/*
 * Appends adapters for a type 15 section to the caller's list in order. A header comes first, then
 * a grid adapter for the lead item. When the templet has more than one item, a
 * StoreSubTempletAdapter for the rest follows, so the header sits above the grid and the remainder
 * below it.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class Type15SectionBuilder {

    public int sectionIndex;
    public Context context;
    public StoreTempletPresenter listener;
    public TempletInfo templet;

    public Type15SectionBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        // The templet must be non-null, since templet.items is read right after.
        this.templet = templet;
        //头部
        items.add(new BookHeaderTempletAdapter(templet, listener, context, 15, 1001));

        //中间部分
        int offset = 0;
        // A single item gives the grid a 21 dp offset; zero, two or more items keep offset 0.
        if (templet.items != null && templet.items.size() == 1) {
            offset = DensityUtils.dpToPx(context, 21);
        }

        items.add(new BookGridAdapter(context, listener, templet, offset, 15, 1, 2, sectionIndex));

        //底部
        if (this.templet != null && this.templet.items != null && this.templet.items.size() > 1) {
            StoreSubTempletAdapter lastTempletStyle1 = new StoreSubTempletAdapter(context, listener, templet, false, 15, 2, sectionIndex);
            // With five items this takes indices 1 to 4, and 1 is passed to updateItems as the
            // matching start index.
            List<SubTempletInfo> tempItems = templet.items.subList(1, templet.items.size());
            lastTempletStyle1.updateItems(1, tempItems, false);
            items.add(lastTempletStyle1);
        }

    }

}
