package app.presenter;

import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

/**
 * The search page's presenter as its views and adapters see it (SearchPresenter2 implements it).
 */
public interface SearchPresenter {

    void onTabChanged(int type);

    void release();

    void addHistory(String key);

    void clearHistory();

    String getJumpParams();

    void searchWithKeyword(String keyword, String searchFromStr, String sourceCode, boolean isDialog);

    void setResultLayout(PullLoadMoreRecyclerViewLinearLayout layout);

    void loadMore();

    void onSearchKeyClick(SearchKeyAndHot keyAndHot);

    void loadPhbData(int sexType);

    void search(String key, String searchFromStr, String sourceCode, boolean isDialog);

    String getInputKey();

    boolean isSearchNoResultPage();

    void onResultItemClick(String bookId, String bookName, int index, String resultType);

    void onKeywordInput(String key, boolean isChema);

    void reportExposure();

    void loadHotAndHistory();

    String getSearchKeyword();

    void reportBookClick(String id, int index);

    String getKeyword();

    void openBookDetail(String bookId);
}
