/*
 * Appends two adapters for a type 19 section: a header, then a StoreSubTempletAdapter given the
 * whole templet. Unlike the type 15 and 17 builders, no updateItems call follows.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class Type19SectionBuilder {

    public int sectionIndex;
    public Context context;
    public StoreTempletPresenter listener;

    public Type19SectionBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    /**
     * Nothing is null-checked here, so both adapters receive the templet exactly as passed.
     */
    public void addItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        items.add(new BookHeaderTempletAdapter(templet, listener, context, 19, 1001));
        items.add(new StoreSubTempletAdapter(context, listener, templet, false, 19, 3, sectionIndex));
    }

}
