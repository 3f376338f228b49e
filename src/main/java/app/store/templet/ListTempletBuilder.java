/*
 * Appends a templet's sections to a shared adapter list. A BookHeaderTempletAdapter header is
 * always added, and a SubTempletListAdapter body follows only when the templet holds at least two
 * items.
 */
package app.store.templet;

import android.content.Context;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;

public class ListTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public TempletInfo templetInfo;
    public int sourceType;

    public ListTempletBuilder(Context context, StoreTempletPresenter listener, int sourceType) {
        super();
        this.context = context;
        this.listener = listener;
        this.sourceType = sourceType;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo info) {
        this.templetInfo = info;
        BookHeaderTempletAdapter header = new BookHeaderTempletAdapter(info, listener, context, 25, 1001);
        items.add(header);

        // Example: one item yields just the header, and two or more yield header and body. A null
        // info still gets a header.
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 1) {
            SubTempletListAdapter content = new SubTempletListAdapter(context, listener, info, sourceType);
            items.add(content);
        }
    }
}
