/*
 * Declares how a classify screen shows its ClassifyBean data and its loading, content, error and
 * empty states.
 */
package app.comic.select;

import com.tormedex.bean.classify.ClassifyBean;

import mvp.BaseView;

public interface ClassifyView extends BaseView {

    void showClassifyData(ClassifyBean classifyBean);

    void showView();

    void showLoading();

    void onError();

    void showEmpty();
}
