package com.tormedex.activity.person;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melroro.R;
import com.tormedex.bean.NewRechargeRecordBean;
import com.tormedex.bean.NewRechargeRecordBeanInfo;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.RechargeRecordView;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * The user's recharges, newest first, page by page.
 */
public class RechargeRecordActivity extends ConsumeListActivity implements RechargeRecordView {
    public static final String TAG = "RechargeRecordActivity";
    private final List<NewRechargeRecordBean> items = new ArrayList<>();
    private int page = 1;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new com.tormedex.view.person.RechargeRecordView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((com.tormedex.view.person.RechargeRecordView) holder.itemView).bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    @Override
    public void initView() {
        super.initView();
        title.setTitle(getString(R.string.recharge_record_title));
    }

    @Override
    public void initData() {
        super.initData();
        listView.setAdapter(adapter);
        loadPage(true);
    }

    @Override
    public void loadPage(final boolean isRefresh) {
        page = isRefresh ? 1 : page + 1;
        if (isRefresh) {
            showLoadProgress();
        }
        final int requested = page;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                NewRechargeRecordBeanInfo info = null;
                try {
                    info = BookApi.getInstance(RechargeRecordActivity.this).getNewRechargeRecord(requested + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final NewRechargeRecordBeanInfo result = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadProgress();
                        if (!isRefresh) {
                            stopLoadMore();
                        }
                        if (result == null || !result.isSuccess()) {
                            showNoNetView();
                        } else if (result.isExistData && result.rechargeRecordBeans != null) {
                            setRecordList(result.rechargeRecordBeans, isRefresh);
                        } else if (isRefresh) {
                            showEmptyView();
                        } else {
                            setHasMore(false);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setRecordList(List<NewRechargeRecordBean> list, boolean isFromPull) {
        if (isFromPull) {
            items.clear();
        }
        items.addAll(list);
        adapter.notifyDataSetChanged();
        showList();
    }

    @Override
    public void showEmptyView() {
        showNoDataView();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
