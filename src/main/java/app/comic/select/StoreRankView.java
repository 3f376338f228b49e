/*
 * Declares a store rank screen's callbacks: progress, the first rank top info, and load failure.
 * It also supplies a store rank mark.
 */
package app.comic.select;

import com.tormedex.bean.RankTopResBeanInfo;

import mvp.BaseView;

public interface StoreRankView extends BaseView {

    void showLoadProgresss();

    void dismissProgress();

    void setFirstLoadRankTopInfo(RankTopResBeanInfo info);

    String getStoreRankMark();

    /**
     * Takes a boxed Boolean, so an implementer must handle a null argument.
     */
    void setLoadFail(Boolean aBoolean);
}
