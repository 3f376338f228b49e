/*
 * Builds a tabbed book section: a top header, a tab strip when there are two or more tabs, and a
 * three-column book grid filled from the first tab. Each entry of info.items is a tab, and that
 * tab's own items are its books. The inner TabHeaderAdapter shares the builder's templetInfo and
 * contentAdapter, and selectTab swaps the grid's books and tab id in place, so buildItems must run
 * before any tab is selected.
 */
package app.store.templet;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Xm0HTView;

import java.util.List;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class Xm0TempletBuilder {

    public Context context;
    public int sourceType;

    public StoreTempletPresenter listener;

    public TempletInfo templetInfo;
    public TopHeaderAdapter headerItem;
    public TabHeaderAdapter tabAdapter;
    public StoreSubTempletAdapter contentAdapter;

    public Xm0TempletBuilder(Context context, StoreTempletPresenter listener, int sourceType) {
        super();
        this.context = context;
        this.listener = listener;
        this.sourceType = sourceType;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo info) {
        this.templetInfo = info;
        // Cleared first, so that a rebuild whose first tab is null leaves no adapter from an
        // earlier build for selectTab to update.
        contentAdapter = null;
        headerItem = new TopHeaderAdapter(info, listener, false);
        items.add(headerItem);
        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 1) {
            int totalTabs = info.items.size();
            for (int i = 0; i < totalTabs; i++) {
                SubTempletInfo item = info.items.get(i);
                if (item != null) {
                    // Marks only the first tab as selected and unmarks every other non-null tab.
                    item.isXm0Selected = i == 0;
                }
            }
            tabAdapter = new TabHeaderAdapter();
            items.add(tabAdapter);
        }

        if (templetInfo != null && templetInfo.items != null && templetInfo.items.size() > 0) {
            // If the first tab is null, no content section is added and contentAdapter stays
            // null.
            SubTempletInfo tabItem = info.items.get(0);
            if (tabItem != null) {
                info.tab_id = tabItem.id;
                // The arguments mean divider shown, section index 4 and style 1, which gives three
                // columns and at most 6 books.
                contentAdapter = new StoreSubTempletAdapter(context, listener, info, true, 4, 1, sourceType);
                // Replaces the tab list taken from info.items with the first tab's books; no
                // notify is needed because the adapter has not been added yet.
                contentAdapter.updateItems(0, tabItem.items, false);
                items.add(contentAdapter);
            }
        }
    }

    public class TabHeaderAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return 21;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Xm0HTView(context, listener));

        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            // Hands the holder the templet's tabs together with this adapter.
            holder.bindTabs(templetInfo, this);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
            layoutParams.setBgColor(Color.WHITE);
            return layoutParams;
        }

        /**
         * The item must be non-null, and when there is no content adapter the call does nothing.
         * Example: selecting the second tab replaces the grid's books with that tab's items, sets
         * tab_id to its id and refreshes the grid.
         */
        public void selectTab(SubTempletInfo item) {
            if (contentAdapter != null) {
                contentAdapter.updateTab(item.items, true, item.id);
            }
        }
    }
}
