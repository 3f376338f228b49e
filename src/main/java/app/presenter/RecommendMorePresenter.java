package app.presenter;

import android.content.Intent;

import com.tormedex.bean.search.RecommendBook;

import java.util.ArrayList;

import app.comic.select.ChaseRecommendMoreView;
import app.core.NetworkUtils;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * More recommendations of one search module (extras search_recommend_more_name and
 * search_recommend_moduleid), a page of PAGE_SIZE books at a time.
 */
public class RecommendMorePresenter {
    public static final int PAGE_SIZE = 20;

    public ChaseRecommendMoreView view;
    public String moduleId;
    public int loaded;
    public boolean detached;
    private int generation;

    public RecommendMorePresenter(ChaseRecommendMoreView view) {
        this.view = view;
    }

    public void start() {
        Intent intent = view.getHostActivity().getIntent();
        moduleId = intent.getStringExtra("search_recommend_moduleid");
        view.setMyTitle(intent.getStringExtra("search_recommend_more_name"));
    }

    /** The first page; showProgress for the first load, not for a pull to refresh. */
    public void loadData(boolean showProgress) {
        loaded = 0;
        generation++;
        request(showProgress, true);
    }

    public void loadMore() {
        request(false, false);
    }

    public final void request(final boolean showProgress, final boolean isFirst) {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.setPullRefreshComplete();
            view.setLoadFail();
            return;
        }
        if (showProgress) {
            view.showLoadProgresss();
        }
        final int size = loaded + PAGE_SIZE;
        final int requestGeneration = generation;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                RecommendBook book = null;
                try {
                    book = BookApi.getInstance(view.getContext()).getRecommendBook(moduleId, "", String.valueOf(size));
                } catch (Exception ignored) {
                }
                final RecommendBook result = book;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (detached || requestGeneration != generation) {
                            return;
                        }
                        view.dismissProgress();
                        if (result == null || !result.isSuccess()) {
                            view.setPullRefreshComplete();
                            view.setLoadFail();
                            return;
                        }
                        // The call answers the first size books; only the ones past what is shown are new.
                        if (!isFirst && result.recommendBooks != null && result.recommendBooks.size() > loaded) {
                            result.recommendBooks = new ArrayList<>(result.recommendBooks.subList(loaded, result.recommendBooks.size()));
                        } else if (!isFirst) {
                            result.recommendBooks = null;
                        }
                        loaded += result.recommendBooks == null ? 0 : result.recommendBooks.size();
                        view.setChaseRecommendMoreInfo(result, isFirst);
                    }
                });
            }
        });
    }

    public void resume() {
    }

    public void detach() {
        detached = true;
    }
}
