/*
 * Declares a video flow list's callbacks: data with an isFirst flag, stop refreshing, has-more
 * state, and no-network or empty views.
 */
package app.comic.select;

import com.tormedex.bean.VideoFlowBean;

import mvp.BaseView;

public interface VideoFlowView extends BaseView {


    void setVideoFlowData(VideoFlowBean bookList, boolean isFirst);

    void stopReference();

    void setLoadMore(boolean isMore);

    void showNoNetView();

    void showEmptyView();

}
