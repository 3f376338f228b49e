package app.comic.select;

import android.content.Context;

import com.tormedex.activity.search.SearchHotAndHistoryBeanInfo;
import com.tormedex.activity.search.SearchKeysBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

/**
 * What SearchPresenter2 asks of the search page.
 */
public interface SearchView {

    Context getContext();

    String getTagName();

    void referenceHistory(SearchHotAndHistoryBeanInfo hotAndHistory);

    void disableHistoryView(SearchHotAndHistoryBeanInfo hotAndHistory);

    void setEditTextData(SearchKeyAndHot hintKey);

    void setEditTextData(String key, boolean showPrompt);

    void clearEmptySearchData(boolean isShowProgress);

    void showLoadProgress();

    void setPullLoadMoreCompleted();

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void setSearchResultData(BookstoreSearchResultBeanInfo result, boolean isShowProgress, String pageNum);

    void setphbData(SearchPhbDataInfo phbDataInfo, int sexType);

    void hideKeyboard();

    void setHotAndHistoryData(SearchHotAndHistoryBeanInfo hotAndHistory);

    void showNoNetConnectView(int type);

    String getInputKey();

    boolean isSearchNoResultPage();

    boolean getSearchResultType();

    void setKeyPromptDatas(SearchKeysBeanInfo keysInfo, boolean isChema);
}
