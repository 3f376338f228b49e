/*
 * Appends a header adapter to the shared adapter list and, when the templet has any items, a
 * SubTempletListAdapter body after it.
 */
package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

public class TitledTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public TempletInfo templetInfo;
    public int sourceType;

    public TitledTempletBuilder(Context context, StoreTempletPresenter listener, int sourceType) {
        super();
        this.context = context;
        this.listener = listener;
        this.sourceType = sourceType;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo info) {
        this.templetInfo = info;
        // This header differs from ListTempletBuilder's only in its first int argument, 27 instead
        // of 25.
        BookHeaderTempletAdapter header = new BookHeaderTempletAdapter(info, listener, context, 27, 1001);
        items.add(header);

        // A single item is enough for a body here, unlike ListTempletBuilder, which needs two; a
        // null or empty list yields the header alone.
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            SubTempletListAdapter content = new SubTempletListAdapter(context, listener, info, sourceType);
            items.add(content);
        }
    }
}
