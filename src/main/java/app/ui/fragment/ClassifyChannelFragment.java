/*
 * Shows one category channel: a list of books with filter options and a header whose movable strip
 * can pin to the top. Arguments provide the channel position, id and name, the filter option lists
 * and a preloaded book list. A ClassifyPresenter, bound to the pull-to-load list in initView,
 * fetches and sets list content. It reports back through the ClassifyBookView callbacks:
 * appendBookList, showEmpty, noMore, stopLoad, onError, showView and the header hooks.
 * ClassifyScrollListener compares the estimated scroll offset with the measured header height to
 * move the strip between the header and a fixed top container. onResume logs a page view, and
 * getPI/getPS supply the page keys.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.StatisticsManager;
import app.maintype.BaseFragment2;
import app.comic.select.ClassifyBookView;
import app.core.NetworkUtils;
import app.presenter.ClassifyPresenter;
import app.widget.ToastUtils;

import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifyHeaderView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

import model.ParamHolder;

@SensorsDataFragmentTitle(title = "ClassifyChannelFragment")
public class ClassifyChannelFragment extends BaseFragment2 implements ClassifyBookView {

    public PullLoadMoreRecyclerViewLinearLayout listView;
    public DianzhongDefaultView errorView;
    /**
     * Created in initData and given to the presenter. Its key and value hold the chosen channel
     * name and id.
     */
    public ParamHolder filter; // 筛选参数
    public View loadingView;
    public ClassifyPresenter presenter;

    public String categoryId;
    public String categoryName;
    public String subCategoryId;
    public String categoryPos;

    /**
     * Scroll threshold for pinning the strip. It stays 0 until the delayed measurement in
     * addHeaderView or addBannerView runs.
     */
    public int recyclerHeight;
    public ClassifyHeaderView headerView;
    public FrameLayout headerContainer;
    /**
     * These two flags let showHeader and hideHeader act only once per threshold crossing. Both
     * start false, so the first scroll event always acts, whichever side it is on.
     */
    public boolean headerAttached;
    public boolean headerDetached;

    /**
     * Page views are logged by hand in reportPageView, which onResume calls.
     */
    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public String getTagName() {
        return "ClassifyChannelFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_classify_channel, container, false);
    }

    @Override
    public void initData(View view) {
        // The spinner stays up and the list hidden until showView runs.
        loadingView.setVisibility(View.VISIBLE);
        setListVisible(false);

        // Relies on initView having run, since loadingView, listView and presenter are assigned
        // there. It also expects non-null arguments.
        Bundle bundle = getArguments();
        categoryPos = bundle.getString("categoryPos"); // 频道位置
        categoryId = bundle.getString("categoryId"); // 频道 id
        categoryName = bundle.getString("categoryName"); // 频道名称

        // 初始化筛选框数据
        ArrayList categoryList = (ArrayList) bundle.getSerializable("categoryList"); // 频道分类
        ArrayList rankList = (ArrayList) bundle.getSerializable("rankList");
        ArrayList statusList = (ArrayList) bundle.getSerializable("statusList");

        ArrayList<ClassifyBook> bookList = (ArrayList<ClassifyBook>) bundle.getSerializable("bookList"); // 频道首页 推荐数据

        // The presenter gets the ParamHolder before its key and value are filled in with the
        // channel name and id.
        filter = new ParamHolder();
        presenter.setFilter(filter);

        // 用户选中筛选
        filter.key = categoryName;
        filter.value = categoryId;
        presenter.initFilters(categoryList, rankList, statusList, categoryId, categoryName, categoryPos);

        // For position "0", the book list bundled in the arguments is handed to the presenter with
        // type 17 and shown at once, with no request. Every other position requests its books
        // through loadBooks.
        if ("0".equals(categoryPos)) {
            presenter.setBookList(17, bookList);
            showView();
        } else {
            loadBooks();
        }
    }

    @Override
    public void initView(View view) {
        listView = view.findViewById(R.id.classify_recycler);
        loadingView = view.findViewById(R.id.loading_view);
        listView.setAllReference(false);
        listView.setLinearLayout();
        errorView = view.findViewById(R.id.defaultview_book_presenter);
        presenter = new ClassifyPresenter(this);
        headerContainer = view.findViewById(R.id.top_container);
        presenter.bindListView(listView);
    }

    public final void reportPageView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        StatisticsManager.getInstance().logPageView(this, map, null);
    }

    public void loadBooks() {
        // With no network, no request is sent and onError shows the error view; its retry button
        // calls loadBooks again.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            presenter.requestBooks(categoryId);
        } else {
            onError();
        }
    }

    public final void setListVisible(boolean isShow) {
        listView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载更多成功
     */
    @Override
    public void appendBookList(int type, ArrayList<ClassifyBook> books) {
        // The has-more flag is raised only for a non-empty batch; an empty batch leaves it
        // unchanged. The batch, even if null or empty, is still passed to the presenter with its
        // type.
        if (books != null && books.size() > 0) {
            listView.setHasMore(true);
        }

        presenter.setBookList(type, books);
    }


    @Override
    public void onError() {
        // The list is hidden while the error view shows. The spinner's visibility is not changed
        // here.
        setListVisible(false);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        // Ends any pull in progress and turns off further loading before the presenter handles the
        // empty state.
        listView.setPullLoadMoreCompleted();
        listView.setIsLoadMore(false);
        listView.setHasMore(false);
        if (presenter != null) {
            presenter.handleEmpty();
        }
    }

    @Override
    public void noMore() {
        // The updates are posted to the list's message queue. Loading is turned off and a "no
        // more" toast is shown.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setPullLoadMoreCompleted();
                listView.setIsLoadMore(false);
                listView.setHasMore(false);
                ToastUtils.showShortRes(R.string.no_more);
            }
        });
    }

    @Override
    public void stopLoad() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Ends the pull but leaves the has-more flag as it was, so the user can pull
                // again.
                listView.setPullLoadMoreCompleted();
                listView.setIsLoadMore(false);
                if (presenter != null) {
                    presenter.onLoadStopped();
                }
            }
        });
    }

    @Override
    public void showView() {
        loadingView.setVisibility(View.GONE);
        setListVisible(true);
    }

    @Override
    public void setListener(View view) {
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pulling up asks the presenter for the next page. Pull-down refresh does nothing
                // beyond the widget's own behaviour.
                presenter.loadMore();
            }

            @Override
            public void onRefresh() {

            }
        });
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadBooks();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        listView.addScrollListener(new ClassifyScrollListener());
    }

    @Override
    public void addHeaderView(ClassifyHeaderView header) {
        this.headerView = header;
        // The strip height is read 500 ms later, at run time, from whichever header was stored
        // last. Until then recyclerHeight keeps its old value.
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerHeight = headerView.getAllRecyclerViewHeight();
            }
        }, 500L);
    }

    @Override
    public void addBannerView(ClassifyHeaderView header) {
        this.headerView = header;
        header.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerHeight = headerView.getAllRecyclerViewHeight();
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public String getPI() {
        return presenter.getPageKey();
    }

    @Override
    public String getPS() {
        // Empty ids are replaced by "-1" in the fields themselves, not just in the result.
        // Example: categoryId "12" and no subCategoryId give "12_-1".
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "-1";
        }
        if (TextUtils.isEmpty(subCategoryId)) {
            subCategoryId = "-1";
        }
        // 频道id_子分类id，为空时用-1
        return categoryId + "_" + subCategoryId;
    }

    public class ClassifyScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Only the idle state is passed to the presenter; every other state goes to the
            // default handler.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    presenter.onScrollIdle();
                    break;
                default:
                    super.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Example: an offset of 650 px with recyclerHeight 400 pins the strip via showHeader.
            // Scrolling back to 300 returns it through hideHeader.
            int scrollDistance = computeScrollOffset();
            if (scrollDistance > recyclerHeight) {
                showHeader();
            } else {
                hideHeader();
            }
        }

        /**
         * 移动顶部盒子
         */
        public final void hideHeader() {
            // Empties the top container and gives the strip back to the header via
            // attachMovableRecyclerView. It does nothing until a header is stored or while already
            // detached.
            if (headerDetached) return;
            if (headerView == null) return;
            headerContainer.setVisibility(View.GONE);
            headerContainer.removeAllViews();
            headerView.attachMovableRecyclerView();

            headerDetached = true;
            headerAttached = false;
        }

        public final void showHeader() {
            if (headerAttached) return;
            if (headerView == null) return;
            // Takes the strip out of the header and makes it the only child of the top container;
            // removeAllViews prevents a second copy being added.
            View item = headerView.detachMovableRecyclerView();
            headerContainer.removeAllViews();
            headerContainer.addView(item);
            headerContainer.setVisibility(View.VISIBLE);
            headerAttached = true;
            headerDetached = false;
        }

        /**
         * @return 当前列表滚动条滑动距离
         */
        public final int computeScrollOffset() {
            // Estimates the offset by assuming every row is as tall as the first visible one:
            // height × position minus that row's top. Example: position 3, height 200, top -50
            // gives 600 + 50 = 650. If no view is found for the position, the result is 0.
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int firstPosition = layoutManager.findFirstVisibleItemPosition();

            int firstVisibleChildY = 0;
            int itemHeight = 0;
            View firstChildView = layoutManager.findViewByPosition(firstPosition);
            if (firstChildView != null) {
                itemHeight = firstChildView.getHeight();
                firstVisibleChildY = firstChildView.getTop();
            }
            return itemHeight * firstPosition - firstVisibleChildY;
        }

    }

}
