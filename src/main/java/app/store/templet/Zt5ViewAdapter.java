/*
 * Shows a templet as one Zt5View row, built from the stored context and presenter. It is bound
 * with the templet, the row index (always 0, since the count is fixed at 1) and the section
 * position. Its layout helper insets the section on all four sides and fills it with opaque white
 * (-1).
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Zt5View;

public class Zt5ViewAdapter extends BaseTempletAdapter<TempletViewHolder> {
    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public Zt5ViewAdapter(TempletInfo templet, Context context, StoreTempletPresenter callback, int position) {
        super(templet);
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public int getItemViewType(int position) {
        return 40;
    }

    @NonNull
    @Override
    public TempletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Zt5View zt5View = new Zt5View(context, callback);
        TempletViewHolder vh = new TempletViewHolder(zt5View);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull TempletViewHolder holder, int position) {
        // The parameter shadows the field, so the section position has to be read as
        // this.position.
        holder.bindZt5(this.templet, position, this.position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One value serves both left and right, so the side insets match; 20, 16 and 9 are dp
        // figures converted to pixels with the stored context.
        int mRightPadding = DensityUtils.dpToPx(context, 20);
        int mTopPadding = DensityUtils.dpToPx(context, 16);
        int mBottomPadding = DensityUtils.dpToPx(context, 9);
        GridLayoutHelper cp = new GridLayoutHelper(1);
        // vlayout's setPadding takes left, top, right, bottom, so this gives equal side insets
        // with a larger top inset than bottom.
        cp.setPadding(mRightPadding, mTopPadding, mRightPadding, mBottomPadding);
        cp.setBgColor(-1);
        return cp;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
