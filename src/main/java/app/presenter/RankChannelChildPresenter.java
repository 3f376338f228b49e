package app.presenter;

import com.tormedex.bean.RankTopResBeanInfo;

import app.comic.select.RankListView;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * One rank list's books, a page at a time: a first request (or a new second-level list) starts at
 * page 1, each load-more asks for the next page.
 */
public class RankChannelChildPresenter implements DataPresenter {
    public static final String PAGE_SIZE = "20";

    public RankListView view;
    public int page = 1;
    public boolean destroyed;

    public RankChannelChildPresenter(RankListView view) {
        this.view = view;
    }

    @Override
    public void requestData(final String topId, final String secondId, final boolean isLoadMore) {
        page = isLoadMore ? page + 1 : 1;
        final int requested = page;
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                RankTopResBeanInfo info = null;
                try {
                    info = BookApi.getInstance(view.getContext()).getRankTop(topId, secondId, String.valueOf(requested), PAGE_SIZE, 0, view.getRankTypeName());
                } catch (Exception ignored) {
                }
                final RankTopResBeanInfo result = info;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            showResult(result, isLoadMore);
                        }
                    }
                });
            }
        });
    }

    public final void showResult(RankTopResBeanInfo info, boolean isLoadMore) {
        view.dismissProgress();
        if (info == null || !info.isSuccess()) {
            if (isLoadMore) {
                page--;
                view.stopLoadMore();
            } else {
                view.onError();
            }
            return;
        }
        if (!isLoadMore) {
            view.setRankTopInfo(info);
        }
        if (info.rankBooks == null || info.rankBooks.isEmpty()) {
            if (isLoadMore) {
                view.stopLoadMore();
            } else {
                view.showEmpty();
            }
            return;
        }
        view.showView();
        view.setRankBookList(info.rankBooks, !isLoadMore);
        if (isLoadMore || !info.isMoreData()) {
            view.stopLoadMore();
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
