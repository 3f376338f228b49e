/*
 * Backs the consumption list by holding all rows in one list and building a ConsumeBookSumView for
 * each row, then binding that row's bean and the shared presenter into it. Rows arrive a page at a
 * time through addItems or append, and the first-page flag replaces the old rows instead of adding
 * to them.
 */
package com.tormedex.activity.person;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.ConsumeBookSumPresenter;

import com.tormedex.bean.ConsumeBookSumBean;
import com.tormedex.view.ConsumeBookSumView;

import java.util.ArrayList;
import java.util.List;

public class ConsumeBookSumAdapter extends RecyclerView.Adapter<ConsumeBookSumAdapter.VouchersViewHolder> {


    /**
     * Created in the constructor; getDataList returns this same list, so edits made by a caller
     * change the adapter's rows without any notify.
     */
    private List<ConsumeBookSumBean> adapterList = null;
    private ConsumeBookSumPresenter mPresenter;

    public ConsumeBookSumAdapter(ConsumeBookSumPresenter presenter) {
        adapterList = new ArrayList<>();
        mPresenter = presenter;
    }

    /**
     * A null list returns before the first-page clear, so existing rows stay: 10 rows then a null
     * first page still leaves 10. Otherwise 10 rows followed by a first page of 3 gives 3, and a
     * next page of 2 then gives 5.
     */
    public void addItems(List<ConsumeBookSumBean> list, boolean isFirstPage) {
        if (list == null) {
            return;
        }
        if (isFirstPage) {
            adapterList.clear();
        }

        adapterList.addAll(list);
        notifyDataSetChanged();
    }

    public void append(List<ConsumeBookSumBean> list, boolean isFirstPage) {

        // Unlike addItems, the clear runs even for a null or empty list, so append(null, true)
        // empties the rows and still notifies.
        if (isFirstPage) {
            adapterList.clear();
        }
        if (list != null && list.size() > 0) {
            adapterList.addAll(list);
        }
        notifyDataSetChanged();

    }

    public List<ConsumeBookSumBean> getDataList() {
        return adapterList;
    }

    @Override
    public int getItemCount() {
        if (adapterList != null) {
            return adapterList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(VouchersViewHolder holder, int position) {

        // A position past the end of the list skips binding and leaves the holder's old content.
        if (adapterList == null || position >= adapterList.size()) {
            return;
        }
        ConsumeBookSumBean info = adapterList.get(position);
        // Null entries are skipped the same way, so a reused row view keeps whatever it last
        // showed.
        if (info != null) {
            holder.bindData(info);
        }
    }

    @Override
    public VouchersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row is a new ConsumeBookSumView and viewType is ignored, so all rows share one
        // view type.
        ConsumeBookSumView mainListView = new ConsumeBookSumView(parent.getContext());

        return new VouchersViewHolder(mainListView);
    }


    public class VouchersViewHolder extends RecyclerView.ViewHolder {
        private ConsumeBookSumView vouchersListView;

        public VouchersViewHolder(View itemView) {
            super(itemView);
            vouchersListView = (ConsumeBookSumView) itemView;
        }

        public void bindData(ConsumeBookSumBean bean) {
            vouchersListView.setData(bean);
            // The inner class reads the adapter's presenter, and it is set again on every bind, so
            // a recycled row view always points at this adapter's presenter.
            vouchersListView.setMainShelfPresenter(mPresenter);
        }
    }
}
