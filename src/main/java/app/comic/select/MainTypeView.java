package app.comic.select;

import com.tormedex.bean.MainTypeBean;

import mvp.BaseView;

/**
 * The category index screen's view; MainTypeIndexView extends it.
 */
public interface MainTypeView extends BaseView {
    void setMainTypeData(MainTypeBean mainTypeBean);

    void showView();

    void onError();

    void showEmpty();

    void hideLoadingView();
}
