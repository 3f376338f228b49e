/*
 * Appends two adapters for one templet to the caller's list, in this order: a
 * BookHeaderTempletAdapter header, then a BookGridAdapter showing the templet's first books.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class BookRowTempletBuilder {

    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public BookRowTempletBuilder(Context context, StoreTempletPresenter callback, int position) {
        super();
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildTempletList(List<DelegateAdapter.Adapter> templetAdapterList, TempletInfo templet) {
        templetAdapterList.add(new BookHeaderTempletAdapter(templet, callback, context, 8, 1001));
        int mTitleLeftPadding = DensityUtils.dpToPx(context, 21);
        // at most three books are shown
        int itemCount = 3;
        if (templet != null && templet.items != null) {
            // Example: 5 items give 3 rows and 2 items give 2 rows; a null items list keeps the
            // default of 3.
            itemCount = Math.min(3, templet.items.size());
        }
        // The grid gets column count 8, style 1, and the 21 dp value as marginDis.
        templetAdapterList.add(new BookGridAdapter(context, callback, templet, mTitleLeftPadding, 8, itemCount, 1, position));
    }

}
