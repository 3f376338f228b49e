package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iss.app.IssActivity;
import com.tormedex.bean.ConsumeSecondBean;
import com.tormedex.view.ConsumeSecondView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.ConsumePresenter;

/**
 * The spending of one book, or of one other kind (type "2" or "3"), record by record; a record with a detail
 * opens it.
 */
public class ConsumeSecondActivity extends ConsumeListActivity implements app.comic.select.ConsumeSecondView {
    public static final String TAG = "ConsumeSecondActivity";
    private ConsumePresenter presenter;
    private final List<ConsumeSecondBean> items = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ConsumeSecondView row = new ConsumeSecondView(parent.getContext());
            row.setPresenter(presenter);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ConsumeSecondView) holder.itemView).bindData(items.get(position), position == items.size() - 1);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public static void launch(Activity activity, String type, String nextId) {
        Intent intent = new Intent(activity, ConsumeSecondActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("nextId", nextId);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new ConsumePresenter(this);
        presenter.readIntentExtras();
        listView.setAdapter(adapter);
        loadPage(true);
    }

    @Override
    public void loadPage(boolean isRefresh) {
        if (isRefresh) {
            presenter.loadConsumeData(true);
        } else {
            presenter.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setBookConsumeSum(List<ConsumeSecondBean> list, boolean isFirst) {
        if (isFirst) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        adapter.notifyDataSetChanged();
        showList();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
