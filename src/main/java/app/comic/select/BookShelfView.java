/*
 * Declares the contract between the bookshelf screen and the code that drives it. The view answers
 * queries about its own state, such as edit mode, banner visibility and the selected books, and it
 * also accepts updates for shelf books, update statuses, banners, recharge prompts,
 * recommendations, tips and dialogs. A header layout can be inserted above the book list. Because
 * state is read back through getters, the implementer must keep edit mode and the selection up to
 * date whenever they change.
 */
package app.comic.select;

import android.widget.RelativeLayout;

import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;

import java.util.List;

import mvp.BaseView;

/**
 * 书架界面
 */

public interface BookShelfView extends BaseView {

    void openManagerMode(String selectedBookId);//进入管理模式，选中长按的书

    void refreshShelf();//刷新书架

    /**
     * The boolean first marks whether this is the first batch of notifications, and the
     * implementer decides what that changes.
     */
    void showNotifications(List<ShelfNotificationBean.ShelfNotification> notifications, boolean first);//设置通知

    void hideEmptyPage();//隐藏空书架页面，显示书架列表

    void hideGiftCell();//影藏banner

    void setSortType(int sortType);//设置排序

    /**
     * This is a query answered from the view's own state, as are isBannerVisible and
     * getSelectedBooks.
     */
    boolean isEditMode();//是否是编辑模式

    /**
     * Sets whether every shelf book is marked selected, and works alongside getSelectedBooks.
     */
    void setAllSelected(boolean isSelectedAll);

    /**
     * Setter: the shelf's show mode (grid, list, list with details).
     */
    void setShelfShowMode(int showMode);

    boolean isBannerVisible();

    List<BookInfo> getSelectedBooks();//获取选择的书籍

    void updateShelfStatus(List<ShelfBookUpdateBean.BookUpdateStatus> bookUpdateStatusList);//显示更新的列表

    void addHeaderLayout(RelativeLayout headerLayout);//添加书籍列表的头

    void showBookUpdates(List<BookInfo> updateBookList, List<ShelfBookUpdateBean.BookUpdateStatus> resultList);//显示更新的书籍

    /**
     * showGiftCell, showRechargeDialog, showRechargeBanner and showSignBanner all take a
     * CellRechargeBean, so one bean type feeds four presentations.
     */
    void showGiftCell(CellRechargeBean rechargeTip);//显示充值的提示

    void showShelfBooks(List<BookInfo> resultList);//显示书架上的书籍

    void showActivityBanner(BookShelfActivityBean activityBanner);//显示在书架滚动的banner

    void showRechargeDialog(CellRechargeBean cellRechargeBean);//显示充值的提示

    void showTopOperation(BookShelfTopOperation bookShelfTopOperation);//显示banner上面图片banner

    void showRecommendBooks(ShelfRecBookBean result);//显示推荐书籍

    void showRechargeBanner(CellRechargeBean cellRechargeBean);//显示文章banner

    /**
     * isFirst tells the view whether this is the first delivery of the operation banner.
     */
    void showOperationBanner(BookShelfOperation operationBanner, boolean isFirst);//运营位的ui

    void showActivityPopup(BookShelfActivityBean activityPopup);//运营活动弹框

    void showSignBanner(CellRechargeBean cellInfo);//运营充值弹窗

    void showMainTips(MainTipsBean mainTips);//更多上面的提示

    void showDeleteDialog();//删除选择的书籍

    void showEmptyShelf();//设置书架为空

    void showEmptyPage();//显示空书架页面

    void stopRefreshing();//影藏所有的loading

    void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo loginStatuCloudSysnBookBeanInfo);
}
