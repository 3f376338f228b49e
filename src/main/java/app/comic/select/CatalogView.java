/*
 * Declares a BaseUI contract that binds a catalog list, sets the BookInfo and closes itself with
 * an animation that also takes a night flag.
 */
package app.comic.select;

import app.ui.BaseUI;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

public interface CatalogView extends BaseUI {

    void bindData(ArrayList<CatelogInfo> arrayList);

    void setBookInfo(BookInfo bookInfo);

    void finshSelfByAnim(BookInfo bookInfo, boolean isNight);
}
