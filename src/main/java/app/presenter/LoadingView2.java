/*
 * Lets a presenter show or hide loading and set a refreshing state.
 */
package app.presenter;

public interface LoadingView2 {

    void showLoading();

    void hideLoading();

    void setRefreshing(boolean isRefresh);


}
