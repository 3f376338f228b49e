/*
 * Adds the two adapters that render one grid-style section to the shared adapter list: a header
 * adapter, then a sub-templet adapter, both built from the same section data. The order in
 * adapterList is the screen order, so the header comes first.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class GridTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public int sectionIndex;

    public GridTempletBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {
        int numColumns = 5;
        adapterList.add(new BookHeaderTempletAdapter(templet, listener, context, numColumns, 1001));
        adapterList.add(new StoreSubTempletAdapter(context, listener, templet, false, 5, 1, sectionIndex));
    }
}
