/*
 * Shows one Pw9View cell bound to the whole templet, inside a padded single-column section. The
 * section's background drawable is applied through a layout-view bind listener on the helper, so
 * it is set on the section's background view rather than on the cell.
 */
package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw9View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class SingleItemTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;

    public SingleItemTempletAdapter(TempletInfo templet, Context context) {
        super(templet);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 61;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built with the parent's context; the stored context is used only for dp conversion in
        // the layout helper.
        return new TempletViewHolder(new Pw9View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindSingleItem(templet);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutParams = new GridLayoutHelper(1);
        int top = DensityUtils.dpToPx(context, 19);
        int horizontalPadding = DensityUtils.dpToPx(context, 15);
        int bottom = DensityUtils.dpToPx(context, 4);
        gridLayoutParams.setPadding(horizontalPadding, top, horizontalPadding, bottom);
        gridLayoutParams.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper config) {
                // Runs each time vlayout binds the section's background view, so the drawable is
                // applied again on every rebind.
                view.setBackgroundResource(R.drawable.bg_pw9);
            }
        });

        return gridLayoutParams;
    }
}
