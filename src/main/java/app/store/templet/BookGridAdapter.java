/*
 * Lays out one store templet's books as a single-column vlayout grid section with a fixed row
 * count. Each row is created as an Sj3View holder and bound through TempletViewHolder.bindSj3 with
 * the book at that row's index in items, the row index offset by startIndex, and the section's
 * position. updateItems swaps the list and the offset, and with refresh set it redraws the rows
 * from the new list.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleSmallBooKViewH;
import com.tormedex.view.store.Sj3View;

import java.util.List;

public class BookGridAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

    public int columnCount;
    public int viewStyle;
    public TempletInfo templet;
    public Context context;
    public StoreTempletPresenter callback;
    public List<SubTempletInfo> items;
    /**
     * Row count reported to the layout; it is set at construction and does not follow
     * items.size(), so rows past the end of the list stay unbound.
     */
    public int itemCount;
    /**
     * Offset added to each row's index before binding, so rows report their place in a larger
     * list; it stays zero until updateItems sets it.
     */
    public int startIndex;
    /**
     * Position of the whole section, passed to the binders next to the row index;
     * onBindViewHolder's own position parameter shadows it, which is why that method reads
     * this.position.
     */
    public int position;

    public BookGridAdapter(Context context, StoreTempletPresenter callback, TempletInfo templet, int marginDis,
                           int columnCount, int itemCount, int style, int position) {
        super();
        this.context = context;
        this.callback = callback;
        this.templet = templet;
        this.columnCount = columnCount;
        this.itemCount = itemCount;
        // marginDis and style are not applied; the Sj3View style is always used
        this.viewStyle = 1;
        this.position = position;
        this.items = templet.items;
    }

    /**
     * Replaces the list that onBindViewHolder reads; with refresh false, the new list is only
     * picked up the next time rows are bound.
     */
    public void updateItems(int startIndex, List<SubTempletInfo> items, boolean refresh) {
        this.items = items;
        this.startIndex = startIndex;

        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public int getItemViewType(int position) {
        // The constructor fixes viewStyle at 1, so this returns 18 unless the public field is
        // changed afterwards.
        if (viewStyle == 1) {
            return 18;
        } else {
            return 27;
        }
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TempletViewHolder vh;
        if (viewStyle == 1) {
            Sj3View pw4View = new Sj3View(context);
            vh = new TempletViewHolder(pw4View);
        } else {
            vh = new TempletViewHolder(new SigleSmallBooKViewH(context));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Example: with itemCount 3 and a list of 2, row 2 fails this check and keeps whatever the
        // holder showed when it was created or last bound.
        if (position < items.size()) {
            SubTempletInfo subTemplet = items.get(position);
            if (subTemplet != null) {
                if (viewStyle == 1) {
                    // Example: with startIndex 1, row 0 binds items.get(0) but reports index 1.
                    holder.bindSj3(subTemplet, templet, callback, columnCount, position + startIndex, this.position);
                } else {
                    holder.bindSmallBook(subTemplet, templet, callback, columnCount, position + startIndex, this.position);
                }
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One span per row gives every book a full-width row; -1 is opaque white as an ARGB int.
        GridLayoutHelper mGridLp = new GridLayoutHelper(1);
        mGridLp.setAutoExpand(false);
        mGridLp.setBgColor(-1);
        return mGridLp;
    }
}
