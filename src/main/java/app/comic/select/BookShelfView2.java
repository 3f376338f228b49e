package app.comic.select;

import app.shelf.BookShelfBean;
import app.ui.BaseUI;

import java.util.ArrayList;

/**
 * 书架主界面 view层
 *
 */
public interface BookShelfView2 extends BaseUI {

    /**
     * 书架刷新 完成
     *
     * @param list 书籍列表
     */
    void bookAddComplete(ArrayList<BookShelfBean> list);

    /**
     * 书籍添加完成
     *
     * @param bean 书籍
     */
    void bookAdded(BookShelfBean bean);

    /**
     * 书籍删除
     */
    void deleteBean(ArrayList<BookShelfBean> beans);

    /**
     * 刷新推荐信息
     *
     * @param beans 列表
     * @param from  请求标志
     */
    void refreshIndexInfo(ArrayList<BookShelfBean> beans, String from);

    /**
     * 刷新推荐信息错误
     */
    void refreshIndexError();

    /**
     * 刷新本地数据
     *
     * @param beans 本地数据
     * @param from  请求标志
     */
    void refreshLocalInfo(ArrayList<BookShelfBean> beans, String from);

    /**
     * Unlike the methods above, this one takes no argument, so the implementation must already
     * know the selection to show.
     */
    void refreshSelectState();
}
