package app.presenter;

import com.tormedex.bean.classify.ClassifyBean;

import app.comic.select.ClassifyView;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * The category tab: loads the categories (and the first one's books) and hands them to the tab.
 */
public class ClassifyPresenter2 {
    public ClassifyView view;

    public ClassifyPresenter2(ClassifyView view) {
        this.view = view;
    }

    /** channelId narrows the categories to one channel; null asks for all of them. */
    public void requestClassifyData(final String channelId) {
        view.showLoading();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ClassifyBean bean = null;
                try {
                    bean = BookApi.getInstance(view.getContext()).getClassifyBean(channelId == null ? "" : channelId, "", "", "", "", "", "");
                } catch (Exception ignored) {
                }
                final ClassifyBean result = bean;
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null || !result.isSuccess()) {
                            view.onError();
                        } else if (result.getCategory_list() == null || result.getCategory_list().isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showView();
                            view.showClassifyData(result);
                        }
                    }
                });
            }
        });
    }
}
