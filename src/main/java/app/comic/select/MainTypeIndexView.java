package app.comic.select;

import com.tormedex.bean.MainTypeBean;

/**
 * MainTypeView under the name the category index screens use; it adds no member.
 */
public interface MainTypeIndexView extends MainTypeView {
    void setMainTypeData(MainTypeBean mainTypeBean);

    void showView();

    void onError();

    void showEmpty();

    void hideLoadingView();
}
