package app.presenter;

/**
 * The discover tab's presenter.
 */
public interface DiscoverPresenter {
    void start();

    void onEmptyOperClick();

    void destroy();
}
