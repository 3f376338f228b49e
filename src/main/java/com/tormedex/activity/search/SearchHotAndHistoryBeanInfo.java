package com.tormedex.activity.search;

import android.content.Context;
import android.text.TextUtils;

import com.iss.bean.BaseBean;
import com.tormedex.bean.BookstoreSearchBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsStore;

/**
 * The search page's hot words (from the server) and the user's own search history (kept in
 * PrefsStore as a JSON array, newest first, at most 10 words).
 */
public class SearchHotAndHistoryBeanInfo extends BaseBean<SearchHotAndHistoryBeanInfo> {
    public static final int MAX_HISTORY = 10;

    public BookstoreSearchBeanInfo searchHotInfo;
    public ArrayList<String> historyList = new ArrayList<>();

    public void initHotHistory(Context context) {
        historyList.clear();
        String saved = PrefsStore.initInstance(context).getSearchHistory();
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                historyList.add(array.getString(i));
            }
        } catch (Exception ignored) {
        }
    }

    public void addHistoryList(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        historyList.remove(key);
        historyList.add(0, key);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
    }

    public void clearHistoryList() {
        historyList.clear();
    }

    public void saveSearchHistoryToShareFile(Context context) {
        PrefsStore.initInstance(context).setSearchHistory(new JSONArray(historyList).toString());
    }

    public boolean isExistSearchEditKey() {
        return getSearchEditKeys() != null && !getSearchEditKeys().isEmpty();
    }

    /** The server's hint words for the search box. */
    public List<SearchKeyAndHot> getSearchEditKeys() {
        return searchHotInfo == null ? null : searchHotInfo.searchEditKeys;
    }

    public boolean isExistData() {
        return !historyList.isEmpty() || (searchHotInfo != null && searchHotInfo.isExistData());
    }
}
