/*
 * Turns one templet into a run of delegate adapters. A header adapter is always added, a tab title
 * row only when the templet has more than one sub-templet, and then a two-column grid of the first
 * sub-templet's items. buildItems appends them in that order and stores the templet and the grid
 * adapter in fields the inner adapters read later. Picking another sub-templet goes through
 * TitleAdapter.applyInfo, which swaps the grid's list and the templet's action in place. The inner
 * classes are non-static and share context, host and position with the section.
 */
package app.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;
import app.store.templet.SjMoreTitleAdapter;
import app.store.templet.TempletViewHolder;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Phb2ItemView;
import com.tormedex.view.store.Phb2SubTitleView;

import java.util.List;

/**
 * 模板的套皮adapter
 */
public class TempletSection {
    public Context context;

    public StoreTempletPresenter host;

    /**
     * Section index passed to every bind call alongside the item index.
     */
    public int position = 0;

    public TempletInfo templetInfo;
    
    public SubItemAdapter subItemAdapter;

    public class TitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
        public int index = 0;
        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Phb2SubTitleView view = new Phb2SubTitleView(context, host);
            return new TempletViewHolder(view);
        }
        
        /**
         * Points the grid at the chosen sub-templet's items and redraws it, so buildItems must
         * already have created subItemAdapter. If the sub-templet has an action, it first takes
         * the current action's title and then replaces it. For example, a current title "More" and
         * a new action titled "B" leave templetInfo.action as the new object titled "More".
         */
        public void applyInfo(SubTempletInfo info) {
            subItemAdapter.setSubItems(info.items);
            subItemAdapter.notifyDataSetChanged();
            if (info.action != null) {
                if(templetInfo.action != null){
                    info.action.title = templetInfo.action.title;
                }
                templetInfo.action = info.action;
            }
        }
        @Override
        public int getItemViewType(int i) {
            return 58;
        }

        @Override
        public void onBindViewHolder(TempletViewHolder vh, int i) {
            vh.bindPhb2SubTitle(templetInfo, this, position);
            
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            GridLayoutHelper layoutParams = new GridLayoutHelper(1);
            // -1 is the ARGB int 0xFFFFFFFF, an opaque white background.
            layoutParams.setBgColor(-1);
            int sideGap = DensityUtils.dpToPx(context, 15);
            int topGap = DensityUtils.dpToPx(context, 19);
            layoutParams.setMargin(sideGap, topGap, sideGap, DensityUtils.dpToPx(context, 4));
            return layoutParams;
        }
    }


    public class SubItemAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {

        public List<SubTempletInfo> subItems;

        public SubItemAdapter( List<SubTempletInfo> subItems) {
            this.subItems = subItems;
        }

        @Override
        public int getItemViewType(int i) {
            return 59;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid then shows no rows.
            return subItems != null ? subItems.size() : 0;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TempletViewHolder(new Phb2ItemView(context, host));
        }
        
        public void setSubItems(List<SubTempletInfo> subItems) {
            this.subItems = subItems;
        }

        @Override
        public void onBindViewHolder(TempletViewHolder templetViewHolder, int i) {
            // Positions past the current list and null entries are skipped, which leaves that
            // holder unbound.
            if(i < subItems.size()){
                SubTempletInfo subTemplet = subItems.get(i);
                if(subTemplet != null)  templetViewHolder.bindPhb2Item(templetInfo, subTemplet, i, position);
            }
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Two columns with 15dp side margins, 16dp top and 19dp bottom, 39dp between rows and
            // 15dp between columns. Auto-expand is off, so a lone item in the last row keeps one
            // column's width.
            GridLayoutHelper layoutParams = new GridLayoutHelper(2);
            int hGap = DensityUtils.dpToPx(context, 15);
            int topGap = DensityUtils.dpToPx(context, 19);
            int itemSizeLeft = DensityUtils.dpToPx(context, 15);
            layoutParams.setMargin(hGap, DensityUtils.dpToPx(context, 16), hGap, topGap);
            layoutParams.setVGap(DensityUtils.dpToPx(context, 39));
            layoutParams.setHGap(itemSizeLeft);
            layoutParams.setAutoExpand(false);
            layoutParams.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
                @Override
                public void onBind(View view, BaseLayoutHelper layoutConfig) {
                    view.setBackgroundResource( R.drawable.adp_pub_white_to_gray);
                }
            });
            return layoutParams;
        }
    }


    public TempletSection(Context context, StoreTempletPresenter host, int pos) {
        this.context = context;
        this.host = host;
        this.position = pos;
    }

    public void buildItems(List<DelegateAdapter.Adapter> sections, TempletInfo templet) {
        templetInfo = templet;
        
        // The header is added even when templet is null or has no sub-templets.
        sections.add(new SjMoreTitleAdapter(templet, host,context));
        
        if (null != templet
                && templet.items != null
                && templet.items.size() > 0) {
            // With several sub-templets, the first one's action inherits the templet's action
            // title and then becomes the templet action, matching what applyInfo does for later
            // tabs.
            if (templet.items.size() > 1) {
                sections.add(new TitleAdapter());
                SubTempletInfo first = templet.items.get(0);
                if(first != null && first.action != null){
                    if(templet.action != null){
                        first.action.title = templet.action.title;
                    }
                    templet.action = first.action;
                }
            }
            SubTempletInfo first = templet.items.get(0);
            if (first != null) {
                // The grid keeps the first sub-templet's item list by reference. If that
                // sub-templet is null, no grid is added and subItemAdapter stays unset.
                subItemAdapter = new SubItemAdapter( first.items);
                sections.add(subItemAdapter);
            }
        }
    }
    
}
