package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.MainTypeDetailTopView;

import java.util.ArrayList;

import app.http.TaskRunner;
import app.presenter.MainTypeDetailView;
import app.reader.BookApi;
import app.ui.adapter.ClassifyBookAdapter;
import model.ParamHolder;

/**
 * One category's books (extras title, cid, channelId; "vip" for the VIP library), opened from the
 * category and store pages: the server's (285) sort and status rows over the list, a page at a time.
 */
public class MainTypeDetailActivity extends IssActivity implements MainTypeDetailView {
    public DianZhongCommonTitle titleView;
    public PullLoadMoreRecyclerViewLinearLayout listView;
    public DianzhongDefaultView emptyView;
    public ClassifyBookAdapter adapter;
    public MainTypeDetailTopView topView;
    public TextView footerView;
    public LinearLayout header;
    public ParamHolder category;
    public String cid;
    public String sort = "";
    public String tag = "";
    public int page;
    public MainTypeDetailBean.ItemBean choice;
    public final ArrayList<ClassifyBook> books = new ArrayList<>();
    private int loadGeneration;

    public static void launch(Context context, String title, String cid, String channelId) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public static void launchVip(Context context, String title, String cid) {
        Intent intent = new Intent(context, MainTypeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cid", cid);
        intent.putExtra("vip", true);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new DianZhongCommonTitle(this);
        root.addView(titleView);
        emptyView = new DianzhongDefaultView(this);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        header = new LinearLayout(this);
        root.addView(header);
        listView = new PullLoadMoreRecyclerViewLinearLayout(this);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(this);
        footerView.setPadding(0, 24, 0, 24);
        footerView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        setContentView(root);
    }

    @Override
    public void initView() {
        listView.setLinearLayout();
    }

    @Override
    public void initData() {
        titleView.setTitle(getTypeName());
        cid = getIntent().getStringExtra("cid");
        category = new ParamHolder();
        category.key = getTypeName();
        category.value = cid;
        category.type = getIntent().getBooleanExtra("vip", false) ? "vip" : getIntent().getStringExtra("channelId");
        topView = createTopView(listView, header, footerView);
        adapter = new ClassifyBookAdapter(this, category);
        listView.setAdapter(adapter);
        loadPage(1);
    }

    @Override
    public void setListener() {
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        emptyView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshRequested();
            }
        });
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }

            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });
    }

    /** Page 1 replaces the list (a new filter or a refresh), a later page is added to it. */
    public final void loadPage(final int next) {
        final int generation = next == 1 ? ++loadGeneration : loadGeneration;
        if (next == 1) {
            showLoadingState();
        } else {
            showLoadMoreFooter(listView, next);
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainTypeDetailBean bean = null;
                try {
                    bean = BookApi.getInstance(MainTypeDetailActivity.this).getMainTypeDetailByPage(getTypeId(), sort, tag, next, "");
                } catch (Exception ignored) {
                }
                final MainTypeDetailBean result = bean;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        onLoadDone(listView);
                        boolean failed = result == null || !result.isSuccess();
                        emptyView.setVisibility(failed && next == 1 ? View.VISIBLE : View.GONE);
                        if (failed) {
                            emptyView.settextViewTitle(getString(R.string.no_net));
                            emptyView.setTextviewOper(getString(R.string.click_reload));
                            stopLoad();
                            return;
                        }
                        page = next;
                        if (next == 1) {
                            showDetailData(listView, result, choice, result.hasMore);
                        } else {
                            appendDetailList(next, listView, result.bookList);
                            listView.setHasMore(result.hasMore);
                        }
                    }
                });
            }
        });
    }

    @Override
    public MainTypeDetailTopView createTopView(PullLoadMoreRecyclerViewLinearLayout pullLayout, ViewGroup header, View footer) {
        MainTypeDetailTopView top = new MainTypeDetailTopView(this, this, category);
        header.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pullLayout.addFooterView(footer);
        return top;
    }

    @Override
    public void showDetailData(PullLoadMoreRecyclerViewLinearLayout pullLayout, MainTypeDetailBean bean, MainTypeDetailBean.ItemBean itemBean, boolean hasMore) {
        topView.bindFilters(bean, sort, tag);
        books.clear();
        appendDetailList(1, pullLayout, bean.bookList);
        pullLayout.setHasMore(hasMore);
        pullLayout.scrollToTop();
    }

    @Override
    public void showLoadMoreFooter(PullLoadMoreRecyclerViewLinearLayout pullLayout, int curPage) {
        pullLayout.setIsLoadMore(true);
        footerView.setText("加载中…");
    }

    /** The first three books go to the head's top three, the rest to the list. */
    @Override
    public void appendDetailList(int curPage, PullLoadMoreRecyclerViewLinearLayout pullLayout, ArrayList<MainTypeDetailBean.BookBean> bookList) {
        if (bookList != null) {
            books.addAll(bookList);
        }
        int top = Math.min(3, books.size());
        topView.bindTop3(new ArrayList<>(books.subList(0, top)));
        adapter.updateBooks(new ArrayList<>(books.subList(top, books.size())), false);
    }

    @Override
    public void onLoadDone(PullLoadMoreRecyclerViewLinearLayout pullLayout) {
        pullLayout.setPullLoadMoreCompleted();
        footerView.setText("");
    }

    @Override
    public void stopLoad() {
        listView.setPullLoadMoreCompleted();
    }

    @Override
    public void showLoadingState() {
        listView.setRefreshing(true);
    }

    @Override
    public String getTypeId() {
        return cid == null ? "" : cid;
    }

    @Override
    public String getTypeName() {
        return getIntent().getStringExtra("title");
    }

    /** A sort was tapped: the list starts again in that order. */
    @Override
    public void onDetailItemClick(int p, MainTypeDetailBean.ItemBean dataBean) {
        sort = dataBean.id;
        choice = dataBean;
        loadPage(1);
    }

    /** A status was tapped: the list starts again with only the books of that status. */
    @Override
    public void onDetailItemSelected(int position, MainTypeDetailBean.ItemBean detailBeanContent) {
        tag = detailBeanContent.id;
        choice = detailBeanContent;
        loadPage(1);
    }

    @Override
    public void onRefreshRequested() {
        loadPage(1);
    }
}
