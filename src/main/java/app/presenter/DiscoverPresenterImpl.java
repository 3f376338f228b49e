package app.presenter;

import com.tormedex.activity.discover.DiscoverInfo;

import app.comic.select.DiscoverView;
import app.core.NetworkUtils;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * Loads the discover entries off the main thread; no network shows the no-network state, no
 * entries the empty view.
 */
public class DiscoverPresenterImpl implements DiscoverPresenter {
    public DiscoverView view;
    public boolean destroyed;

    public DiscoverPresenterImpl(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.refreshDiscoverData();
            return;
        }
        view.showLoadDataDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                DiscoverInfo info = null;
                try {
                    info = BookApi.getInstance(view.getContext()).getDiscoverInfo();
                } catch (Exception ignored) {
                }
                if (destroyed) {
                    return;
                }
                view.dismissLoadDataDialog();
                if (info != null && info.isSuccess() && info.isExistData()) {
                    view.bindDiscoverInfo(info);
                } else {
                    view.showNoDataView();
                }
            }
        });
    }

    @Override
    public void onEmptyOperClick() {
        start();
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
