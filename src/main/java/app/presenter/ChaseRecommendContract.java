package app.presenter;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;

import app.callback.SingleBookCallback;

/** What the chase-recommend page's views ask of its presenter. */
public interface ChaseRecommendContract {

    void onRecommendClick(ChaseRecommendBeanInfo.ChaseRecommendBean bean);

    boolean hasSingleBook();

    void loadSingleBookRecommend(String recommendedBookId, SingleBookCallback listener);

    void addBookToShelf(BookSimpleBean book);

    void onStartReadClick(BookSimpleBean book);

    void onReadBookClick(BookSimpleBean book);

    void onBookDetailClick(BookSimpleBean book);

    void launchBookDetail(String bookId);

    void trackRecommendExposure(boolean fromDetail, String toBookId, ChaseRecommendBeanInfo.ChaseRecommendBean bean);

    String getBookId();

    String getBookName();
}
