/*
 * Adds a header adapter and then a single-book adapter for one section to the shared adapter list.
 * Both are built from the same section, listener and context.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class SingleRowTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public int sectionIndex;

    public SingleRowTempletBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {
        adapterList.add(new BookHeaderTempletAdapter(templet, listener, context, 16, 1001));
        // Added after the header, so it renders directly beneath it.
        adapterList.add(new SigleBookAdapter(context, listener, templet, 16, sectionIndex));
    }
}
