/*
 * Builds a tabbed section of three rows: a title, a sub-title row, and a content row showing the
 * items of the chosen sub templet. buildTempletList stores the templet, marks only the first sub
 * templet as selected, and creates the content adapter from that sub templet's items. The two
 * inner adapters are non-static and read the builder's context, callback, templet, spanCount and
 * subAdapter. buildTempletList must therefore run before they bind, and SubTitleAdapter.bindItems
 * reaches the content row through subAdapter.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Jjsj0SubTitleView;
import com.tormedex.view.store.Jjsj0View;

import java.util.List;

public class Jjsj0TempletBuilder {

    public Context context;
    public StoreTempletPresenter callback;
    /**
     * Set only when the templet has a non-null first sub templet; otherwise it stays null.
     */
    public Jjsj0Adapter subAdapter;
    /**
     * Both inner adapters read this at bind time, so a later buildTempletList call with another
     * templet changes what existing rows bind.
     */
    public TempletInfo templet;
    public int spanCount;

    public Jjsj0TempletBuilder(Context context, StoreTempletPresenter callback, int spanCount) {
        this.context = context;
        this.callback = callback;
        this.spanCount = spanCount;
    }

    public void buildTempletList(List<DelegateAdapter.Adapter> templetAdapterList, TempletInfo templet) {
        this.templet = templet;
        templetAdapterList.add(new TitleTempletAdapter(templet, callback));
        if (templet != null && templet.items != null) {
            // the first sub templet starts out selected
            for (int i = 0; i < templet.items.size(); i++) {
                SubTempletInfo item = templet.items.get(i);
                if (item != null) {
                    // Every other entry is explicitly set to false, which clears any earlier
                    // selection left in the data; example: three items give true, false, false.
                    item.isSj14Selected = i == 0;
                }
            }
            // Added whenever items is non-null, even when the list is empty; the content row below
            // also needs a non-null first entry.
            templetAdapterList.add(new SubTitleAdapter());
        }
        if (templet != null && templet.items != null && templet.items.size() > 0) {
            SubTempletInfo subTempletInfo = templet.items.get(0);
            if (subTempletInfo != null) {
                // The content row starts with the first sub templet's own items list.
                subAdapter = new Jjsj0Adapter(subTempletInfo.items);
                templetAdapterList.add(subAdapter);
            }
        }

    }

    /**
     * Single content row that binds the builder's templet with the current items, the constant 29,
     * and spanCount.
     */
    public class Jjsj0Adapter extends DelegateAdapter.Adapter<TempletViewHolder> {
        public List<SubTempletInfo> items;

        public Jjsj0Adapter(List<SubTempletInfo> items) {
            super();
            this.items = items;
        }

        /**
         * Swapping the list and calling notifyDataSetChanged rebinds the one row with the new
         * items.
         */
        public void setItems(List<SubTempletInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return 44;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Jjsj0View pl1View = new Jjsj0View(context, callback);
            TempletViewHolder vh = new TempletViewHolder(pl1View);
            return vh;
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            holder.bindHorizontal(templet, items, 29, spanCount);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper cp = new GridLayoutHelper(1);
            cp.setBgColor(-1);
            return cp;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Single sub-title row whose view is bound with the templet and with this adapter.
     */
    public class SubTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return 43;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Jjsj0SubTitleView pl1View = new Jjsj0SubTitleView(context, callback);
            TempletViewHolder vh = new TempletViewHolder(pl1View);
            return vh;
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            holder.bindSubTitle(templet, this);
        }

        /**
         * Requires subAdapter to be non-null, meaning buildTempletList found a first sub templet;
         * it moves the content row onto the given sub templet's items.
         */
        public void bindItems(SubTempletInfo mSubTempletInfo) {
            subAdapter.setItems(mSubTempletInfo.items);
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            BaseLayoutHelper cp = new GridLayoutHelper(1);
            cp.setBgColor(-1);
            return cp;
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

}
