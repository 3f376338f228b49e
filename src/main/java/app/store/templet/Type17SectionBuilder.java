/*
 * Appends adapters for a type 17 section. A header comes first, then a grid of up to three lead
 * items with a 21 dp offset. Only when there are more than six items does a StoreSubTempletAdapter
 * for items 3 to 6 follow. Any exception thrown while building is caught and ignored, so the list
 * keeps whatever adapters were added before it.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class Type17SectionBuilder {

    public int sectionIndex;
    public Context context;
    public StoreTempletPresenter listener;

    public Type17SectionBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        try {
            //头部
            items.add(new BookHeaderTempletAdapter(templet, listener, context, 17, 1001));

            //中间部分
            int offset = DensityUtils.dpToPx(context, 21);
            // Defaults to 3 when the templet or its items are null. Otherwise two items give 2 and
            // ten items give 3.
            int size = 3;
            if (templet != null && templet.items != null) {
                size = Math.min(3, templet.items.size());
            }

            items.add(new BookGridAdapter(context, listener, templet, offset, 17, size, 1, sectionIndex));

            //底部
            if (templet != null && templet.items != null && templet.items.size() > 6) {
                StoreSubTempletAdapter lastTempletStyle1 = new StoreSubTempletAdapter(context, listener, templet, false, 17, 3, sectionIndex);
                // Holds exactly indices 3 to 6, four items; with ten items, indices 7 to 9 are
                // left out. The size > 6 test keeps the end index 7 within range.
                List<SubTempletInfo> tempItems = templet.items.subList(3, 7);
                lastTempletStyle1.updateItems(3, tempItems, false);
                items.add(lastTempletStyle1);
            }
        } catch (Exception e) {

        }
    }

}
