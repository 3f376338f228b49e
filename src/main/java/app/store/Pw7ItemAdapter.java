/*
 * Supplies exactly one row, which shows the whole inherited templet in a Pw7View laid out by a
 * one-column grid helper. Every bind passes that same templet whatever the position, and the
 * layout helper applies a drawable background to the row's layout view.
 */
package app.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.store.templet.BaseTempletAdapter;
import app.store.templet.TempletViewHolder;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw7View;

public class Pw7ItemAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;

    public Pw7ItemAdapter(TempletInfo info, Context context) {
        super(info);
        this.context = context;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TempletViewHolder(new Pw7View(viewGroup.getContext()));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder templetViewHolder, int i) {
        templetViewHolder.bindPw7(templet);
    }

    @Override
    public int getItemViewType(int i) {
        return 55;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper params = new GridLayoutHelper(1);
        int topGap = DensityUtils.dpToPx(context, 19);
        int sidGap = DensityUtils.dpToPx(context, 15);
        int bottomGap = DensityUtils.dpToPx(context, 4);
        params.setMargin(sidGap,topGap,sidGap,bottomGap);
        params.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper layoutConfig) {
                view.setBackgroundResource(R.drawable.adp_pub_store_subitem_8corners);
            }
        });
        return params;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
