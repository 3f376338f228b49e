/*
 * Shows one loading-area row whose LD0View is given the current page state on each bind. Callers
 * change the state with setState, and the shown row picks it up on its next bind, such as after a
 * notify call.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.store.LD0View;

public class LoadingTempletAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    /**
     * Starts as Loading, so the first bind shows the loading state before any setState call.
     */
    public PageState state = PageState.Loading;

    public LoadingTempletAdapter(TempletInfo templet, Context context) {
        super(templet);
        this.context = context;
    }

    public void setState(PageState state) {
        this.state = state;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new LD0View(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.setState(state);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single full-width column, padded 24 dp above and below.
        GridLayoutHelper layoutParams = new GridLayoutHelper(1);
        int dpPa = DensityUtils.dpToPx(context, 24);
        layoutParams.setPadding(0, dpPa, 0, dpPa);
        return layoutParams;
    }

    @Override
    public int getItemViewType(int position) {
        return 11;
    }

}
