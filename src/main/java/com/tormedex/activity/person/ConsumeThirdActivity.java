package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Intent;

import com.iss.app.IssActivity;
import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.bean.ConsumeThirdBeanInfo;

import java.util.List;

import app.comic.select.ConsumeThirdView2;
import app.http.TaskRunner;
import app.reader.BookApi;
import app.ui.adapter.ConsumeThirdAdapter;

/**
 * The detail of one spending record (its chapters or items), page by page.
 */
public class ConsumeThirdActivity extends ConsumeListActivity implements ConsumeThirdView2 {
    public static final String TAG = "ConsumeThirdActivity";
    private ConsumeThirdAdapter adapter;
    private String consumeId;
    private String bookId;
    private int page = 1;

    /** consumeId is the record's, bookId the book it was spent on. */
    public static void launch(Activity activity, String consumeId, String bookId) {
        Intent intent = new Intent(activity, ConsumeThirdActivity.class);
        intent.putExtra("consumeId", consumeId);
        intent.putExtra("bookId", bookId);
        activity.startActivity(intent);
        IssActivity.showActivity(activity);
    }

    @Override
    public void initData() {
        super.initData();
        consumeId = getIntent().getStringExtra("consumeId");
        bookId = getIntent().getStringExtra("bookId");
        adapter = new ConsumeThirdAdapter(this);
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
                ConsumeThirdBeanInfo info = null;
                try {
                    info = BookApi.getInstance(ConsumeThirdActivity.this).getConsumeThird(bookId, consumeId, requested + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ConsumeThirdBeanInfo result = info;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPage(result, isRefresh);
                    }
                });
            }
        });
    }

    public final void showPage(ConsumeThirdBeanInfo info, boolean isRefresh) {
        dismissLoadProgress();
        if (!isRefresh) {
            stopLoadMore();
        }
        if (info == null || !info.isSuccess()) {
            showNoNetView();
        } else if (info.isExistData() && info.consumeThirdBeans != null) {
            setBookConsumeSum(info.consumeThirdBeans, isRefresh);
        } else if (isRefresh) {
            showNoDataView();
        } else {
            setHasMore(false);
        }
    }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void setBookConsumeSum(List<ConsumeThirdBean> list, boolean isFirst) {
        adapter.addItems(list, isFirst);
        showList();
    }

    @Override
    public String getTagName() {
        return TAG;
    }
}
