package app.comic.select;

import com.tormedex.bean.MainTypeBean;

import mvp.BaseView;

/**
 * Declares the same methods as MainTypeView's twin MainTypeIndexView; neither inherits from the
 * other.
 */
public interface MainTypeView extends BaseView {
    void setMainTypeData(MainTypeBean mainTypeBean);

    void showView();

    void onError();

    void showEmpty();

    void hideLoadingView();
}
