/*
 * Builds a ranking section from two linked adapters: a one-row title adapter and a two-column list
 * of ranked items. buildItems stores the section and adds the title adapter. It adds the item
 * adapter only when the section has a non-null first sub-templet, whose own items seed the list.
 * The title row can later swap the list to another sub-templet's items through bindSubTemplet,
 * which works through the shared itemsAdapter field. Both inner classes read the builder's
 * context, listener, type and templet fields.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb1ItemView;
import com.tormedex.view.store.Phb1TitleView;

import java.util.List;

public class PhbTempletBuilder {

    /**
     * Set by buildItems and read by both inner adapters when binding, so buildItems must run
     * before any binding.
     */
    public TempletInfo templet;
    public Context context;
    public StoreTempletPresenter listener;
    public int type;
    /**
     * Stays null when the section has no usable first sub-templet, and bindSubTemplet then does
     * nothing.
     */
    public RankItemsAdapter itemsAdapter;

    public PhbTempletBuilder(Context context, StoreTempletPresenter listener, int type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }


    public void buildItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {
        this.templet = templet;
        // The title row is added even when there are no items to list.
        adapterList.add(new RankTitleAdapter());
        if (templet != null && templet.items != null && templet.items.size() > 0) {
            SubTempletInfo subTemplet = templet.items.get(0);
            if (subTemplet != null) {
                itemsAdapter = new RankItemsAdapter(subTemplet.items);
                adapterList.add(itemsAdapter);
            }
        }
    }

    public class RankItemsAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        /**
         * Replaced through setItems when the title switches sub-templet. A null list gives a count
         * of zero.
         */
        public List<SubTempletInfo> items;

        public RankItemsAdapter(List<SubTempletInfo> items) {
            this.items = items;
        }

        public void setItems(List<SubTempletInfo> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Phb1ItemView(context, listener));
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            // Guards against positions past the current list. A null item leaves its holder
            // unbound.
            if (position < items.size()) {
                SubTempletInfo item = items.get(position);
                if (item != null) {
                    holder.bindPhbItem(templet, item, position, type);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return 52;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Two columns with 20 dp side padding, 15 dp bottom padding and a 23 dp gap between
            // the columns.
            GridLayoutHelper layoutConfig = new GridLayoutHelper(2);
            int dpPxPadding = DensityUtils.dpToPx(context, 20);
            layoutConfig.setPadding(dpPxPadding, 0, dpPxPadding, DensityUtils.dpToPx(context, 15));

            int dpPxHorizontal = DensityUtils.dpToPx(context, 23);

            layoutConfig.setHGap(dpPxHorizontal);

            // A short last row keeps its column widths.
            layoutConfig.setAutoExpand(false);
            return layoutConfig;
        }
    }

    /**
     * One-row adapter that passes itself to the title view in bindPhbTitle, so the view can call
     * bindSubTemplet to change the list below.
     */
    public class RankTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        public SubTempletInfo subTemplet;

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new Phb1TitleView(context, listener));
        }

        // switches the ranking list below to the items of the given sub-templet
        public void bindSubTemplet(SubTempletInfo subTemplet) {
            if (itemsAdapter == null) {
                return;
            }
            itemsAdapter.setItems(subTemplet.items);
            // Redraws the whole list, because the new items may differ in both count and content.
            itemsAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            holder.bindPhbTitle(templet, this, type);
        }

        @Override
        public int getItemViewType(int position) {
            return 51;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
            return layoutParams;
        }

        public SubTempletInfo getSubTemplet() {
            return subTemplet;
        }
    }
}
