/*
 * Shows up to ten sub-items of one store section in a five-column grid, one Fl1View per item. The
 * constructor copies and trims the item list once, and getItemCount and onBindViewHolder both read
 * that trimmed list. onCreateLayoutHelper configures the grid helper built in the constructor,
 * adding a top margin, a vertical gap and a background on the layout view.
 */
package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Fl1View;

import java.util.ArrayList;
import java.util.List;

public class FlowTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    /**
     * Trimmed copy of the section's items; both the count and the binding read this list.
     */
    public List<SubTempletInfo> items;
    public Context context;
    public StoreTempletPresenter listener;
    public TempletInfo templetInfo;
    public int sectionIndex;

    public GridLayoutHelper gridConfig;

    public FlowTempletAdapter(TempletInfo templet, Context context, StoreTempletPresenter listener, int sectionIndex) {
        super(templet);
        this.context = context;
        this.templetInfo = templet;
        this.listener = listener;
        this.sectionIndex = sectionIndex;

        // at most ten items are shown
        List<SubTempletInfo> modItems = new ArrayList<>();
        // The copy holds the same item objects, so trimming it never changes templet.items. Both
        // templet and its item list must be non-null here.
        modItems.addAll(templet.items);
        if (modItems.size() < 10) {
            gridConfig = new GridLayoutHelper(5);
            items = modItems;
        } else {
            gridConfig = new GridLayoutHelper(5);
            // With 14 items this keeps indices 0 to 9, so getItemCount returns 10. Both branches
            // build the same five-column helper.
            items = modItems.subList(0, 10);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new Fl1View(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Guards against a position past the trimmed list. A null item leaves its holder unbound.
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                holder.bindFlowItem(item, listener, templetInfo, position, sectionIndex, items.size());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // 15 dp converted to pixels; it serves as both the top margin and the vertical gap between
        // rows.
        int dpPxSize = DensityUtils.dpToPx(context, 15);
        // This changes the shared gridConfig field, so each call sets the same margin and
        // bind listener on one object.
        gridConfig.setMargin(0, dpPxSize, 0, 0);

        // Every bound layout view gets the same background resource.
        gridConfig.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutConfig) {
                view.setBackgroundResource(2131233042);
            }
        });

        gridConfig.setVGap(dpPxSize);
        // With auto expand off, a short last row keeps the five-column widths. For example, seven
        // items give a second row of two normal-width cells.
        gridConfig.setAutoExpand(false);
        return gridConfig;
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }

}
