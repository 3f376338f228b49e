/*
 * Shows catalog entries in a RecyclerView, one SingCatalogItemView per row. addItems replaces the
 * whole list and reverseOrder flips its order in place, and each refreshes every row. The
 * presenter set through setPresenter is handed to each row when it binds, so it reaches only rows
 * bound after the call.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.CatalogPresenter;

import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.SingCatalogItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.CatalogViewHolder> {


    private List<CatelogInfo> catalogs = new ArrayList<>();

    private CatalogPresenter presenter;


    /**
     * Copies the given entries into the adapter's own list after clearing it, so later changes to
     * the caller's list do not touch the rows; it expects a non-null list.
     */
    public void addItems(List<CatelogInfo> catelogInfos) {
        catalogs.clear();
        catalogs.addAll(catelogInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CatalogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View catalogView = new SingCatalogItemView(parent.getContext());
        CatalogViewHolder catalogViewHolder = new CatalogViewHolder(catalogView);

        return catalogViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CatalogViewHolder holder, int position) {
        // Out-of-range positions and null entries are skipped, leaving the row as it was last
        // bound.
        if (position < catalogs.size()) {
            CatelogInfo catelogInfo = catalogs.get(position);
            if (catelogInfo != null) {
                holder.bind(catelogInfo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    public void reverseOrder() {
        Collections.reverse(catalogs);
        notifyDataSetChanged();
    }

    public void setPresenter(CatalogPresenter presenter) {
        this.presenter = presenter;
    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder {

        private SingCatalogItemView catalogView;

        public CatalogViewHolder(@NonNull View itemView) {
            super(itemView);
            // For any other view class catalogView stays null and bind does nothing.
            if (itemView != null) {
                if (itemView instanceof SingCatalogItemView) {
                    catalogView = (SingCatalogItemView) itemView;
                }
            }
        }

        public void bind(CatelogInfo catelogInfo) {
            if (catalogView != null) {
                catalogView.setPresenter(presenter);
                catalogView.setData(catelogInfo);
            }


        }
    }
}
