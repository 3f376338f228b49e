/*
 * Appends up to three adapters for one templet: a header, a single-book row for the whole templet
 * and, when there is more than one item, a StoreSubTempletAdapter for the remaining entries. The
 * templet is kept in a field and checked there before the extra adapter is built.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class MultiBookTempletBuilder {

    public Context context;
    public StoreTempletPresenter callback;
    public int spanCount;
    public TempletInfo templet;

    public MultiBookTempletBuilder(Context context, StoreTempletPresenter callback, int spanCount) {
        super();
        this.context = context;
        this.callback = callback;
        this.spanCount = spanCount;
    }

    public void buildTempletList(List<DelegateAdapter.Adapter> templetAdapterList, TempletInfo templet) {
        this.templet = templet;
        templetAdapterList.add(new BookHeaderTempletAdapter(templet, callback, context, 6, 1001));
        // spanCount is passed in the slot CommenSingleBookAdapter treats as its section position,
        // and the divider is turned off.
        templetAdapterList.add(new CommenSingleBookAdapter(templet, callback, false, spanCount));
        // the first book is shown on its own, the rest in the sub templet list
        if (this.templet != null && this.templet.items != null && this.templet.items.size() > 1) {
            StoreSubTempletAdapter storeSubTempletAdapter = new StoreSubTempletAdapter(context, callback, templet, false, 6, 1, spanCount);
            // subList returns a view backed by templet.items, so later changes to that list show
            // through; example: 4 items give entries 1 to 3.
            List<SubTempletInfo> subTempletInfos = templet.items.subList(1, templet.items.size());
            // A start index of 1 matches the entries' place in templet.items; refresh is false
            // because the adapter has not yet been added to the list.
            storeSubTempletAdapter.updateItems(1, subTempletInfos, false);
            templetAdapterList.add(storeSubTempletAdapter);
        }
    }

}
