/*
 * Declares the callbacks a category screen implements to show rank types, rank books and a rank
 * type list, and to release itself on destroy.
 */
package app.presenter;

import com.tormedex.bean.MainTypeBean;

import model.MainTypeBookInfo;

public interface MainTypeView {

    void showRankTypeDetail(MainTypeBean.RankTypeBean rankTypeBean);

    void showRankBook(MainTypeBookInfo mainTypeBookInfo, final int position, String categoryId,
                      String categoryName, String categoryPos);

    void showRankTypeList(String typeId, String typeName, boolean isNeedClearCache);

    void destroy();
}
