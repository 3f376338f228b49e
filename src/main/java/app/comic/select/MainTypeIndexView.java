package app.comic.select;

import com.tormedex.bean.MainTypeBean;

import mvp.BaseView;

/**
 * Identical to MainTypeView but unrelated by type; one cannot replace the other.
 */
public interface MainTypeIndexView extends MainTypeView {
    void setMainTypeData(MainTypeBean mainTypeBean);

    void showView();

    void onError();

    void showEmpty();

    void hideLoadingView();
}
