/*
 * Base for the store's section adapters: it holds the section data that each subclass reads when
 * counting, creating and binding its rows.
 */
package app.store.templet;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.tormedex.bean.Store.TempletInfo;

public abstract class BaseTempletAdapter<VH extends RecyclerView.ViewHolder> extends
        DelegateAdapter.Adapter<VH> {

    public TempletInfo templet;

    public BaseTempletAdapter(TempletInfo templet) {
        this.templet = templet;
    }
}
