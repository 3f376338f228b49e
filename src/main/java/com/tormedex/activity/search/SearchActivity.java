package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.search.SearchEmptyView;
import com.tormedex.view.search.SearchHotBlockView;
import com.tormedex.view.search.SearchKeysView;

import java.util.ArrayList;
import java.util.List;

import app.comic.select.SearchView;
import app.presenter.SearchPresenter2;
import app.ui.adapter.SearchResultAdapter;

/**
 * Search page: a search box (typing asks for prompt keys, the keyboard's search key or the button searches) over one
 * of four panes: the hot words and history, the prompt keys, the paged result list, the empty view of no hits. toSearch opens it searching a keyword at once; sourceCode "2" is an author, "3" a tag.
 */
public class SearchActivity extends IssActivity implements SearchView {

    private EditText mEditText;
    private TextView mSearchButton;
    private PullLoadMoreRecyclerViewLinearLayout mResultLayout;
    private DianzhongDefaultView mDefaultView;
    private View mHotPane;
    private LinearLayout mHotLayout;
    private SearchHotBlockView mHistoryView;
    private TextView mClearHistory;
    private View mKeysPane;
    private LinearLayout mKeysLayout;
    private SearchEmptyView mEmptyView;
    private SearchResultAdapter mAdapter;
    private SearchPresenter2 mPresenter;
    private SearchKeyAndHot mHintKey;
    private boolean settingText;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        IssActivity.showActivity(activity);
    }

    public static void toSearch(Context context, String keyword, String sourceCode) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("sourceCode", sourceCode);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        mEditText = new EditText(this);
        mEditText.setSingleLine();
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchButton = new TextView(this);
        mSearchButton.setText("搜索");
        bar.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mSearchButton);
        root.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDefaultView = new DianzhongDefaultView(this);
        mDefaultView.setVisibility(View.GONE);
        root.addView(mDefaultView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout panes = new FrameLayout(this);
        mHotLayout = new LinearLayout(this);
        mHotLayout.setOrientation(LinearLayout.VERTICAL);
        mHistoryView = new SearchHotBlockView(this);
        mHistoryView.setVisibility(View.GONE);
        mHotLayout.addView(mHistoryView);
        mClearHistory = new TextView(this);
        mClearHistory.setText(R.string.search_clear_history);
        mClearHistory.setPadding(30, 20, 30, 20);
        mClearHistory.setVisibility(View.GONE);
        mHotLayout.addView(mClearHistory);
        mHotPane = scroll(mHotLayout, panes);
        mKeysLayout = new LinearLayout(this);
        mKeysLayout.setOrientation(LinearLayout.VERTICAL);
        mKeysPane = scroll(mKeysLayout, panes);
        mResultLayout = new PullLoadMoreRecyclerViewLinearLayout(this);
        panes.addView(mResultLayout);
        mEmptyView = new SearchEmptyView(this);
        scroll(mEmptyView, panes);
        root.addView(panes, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        showPane(mHotPane);
    }

    private View scroll(View content, FrameLayout panes) {
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        panes.addView(scrollView);
        return scrollView;
    }

    /** Shows one pane: the hot words, the prompt keys, the results or the empty view. */
    private void showPane(View pane) {
        mHotPane.setVisibility(pane == mHotPane ? View.VISIBLE : View.GONE);
        mKeysPane.setVisibility(pane == mKeysPane ? View.VISIBLE : View.GONE);
        mResultLayout.setVisibility(pane == mResultLayout ? View.VISIBLE : View.GONE);
        ((View) mEmptyView.getParent()).setVisibility(pane == mEmptyView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initView() {
        mResultLayout.setLinearLayout();
        mAdapter = new SearchResultAdapter(this);
        mResultLayout.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        mPresenter = new SearchPresenter2(this);
        mAdapter.setSearchPresenter(mPresenter);
        mHistoryView.setSearchPresenter(mPresenter);
        mEmptyView.setSearchPresenter(mPresenter);
        mPresenter.setResultLayout(mResultLayout);
        mPresenter.loadHotAndHistory();
        String key = getIntent().getStringExtra("searchKey");
        if (!TextUtils.isEmpty(key)) {
            mPresenter.searchWithKeyword(key, "cgss", getIntent().getStringExtra("sourceCode"), true);
        }
    }

    @Override
    public void setListener() {
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput();
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput();
                    return true;
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText && s.length() > 0) {
                    mPresenter.onKeywordInput(s.toString(), false);
                } else if (s.length() == 0) {
                    showPane(mHotPane);
                }
            }
        });
        mResultLayout.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewLinearLayout.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                mResultLayout.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clearHistory();
            }
        });
        mDefaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefaultView.setVisibility(View.GONE);
                mPresenter.loadHotAndHistory();
            }
        });
    }

    /**
     * Searches the typed key, or the hint key when nothing is typed ("mrcss", the default-word search); with
     * neither, the presenter says the keyword is empty.
     */
    private void searchInput() {
        String key = getInputKey();
        if (!TextUtils.isEmpty(key)) {
            mPresenter.search(key, "cgss", "1", false);
        } else if (mHintKey != null && !TextUtils.isEmpty(mHintKey.getTags())) {
            mPresenter.searchWithKeyword(mHintKey.getTags(), "mrcss", "1", false);
        } else {
            mPresenter.doSearch(key, "1");
        }
    }

    /** The history as a block of words, newest first, with its clear control. */
    @Override
    public void referenceHistory(SearchHotAndHistoryBeanInfo hotAndHistory) {
        if (hotAndHistory.historyList.isEmpty()) {
            disableHistoryView(hotAndHistory);
            return;
        }
        SearchHotBlockBean history = new SearchHotBlockBean();
        history.columnName = getString(R.string.search_history);
        history.hotTagsList = new ArrayList<>();
        for (String word : hotAndHistory.historyList) {
            SearchKeyAndHot key = new SearchKeyAndHot();
            key.tags = word;
            history.hotTagsList.add(key);
        }
        mHistoryView.bindData(history, 0);
        mHistoryView.setVisibility(View.VISIBLE);
        mClearHistory.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableHistoryView(SearchHotAndHistoryBeanInfo hotAndHistory) {
        mHistoryView.setVisibility(View.GONE);
        mClearHistory.setVisibility(View.GONE);
    }

    @Override
    public void setEditTextData(SearchKeyAndHot hintKey) {
        mHintKey = hintKey;
        mEditText.setHint(hintKey.getTags());
    }

    @Override
    public void setEditTextData(String key, boolean showPrompt) {
        settingText = !showPrompt;
        mEditText.setText(key);
        mEditText.setSelection(mEditText.getText().length());
        settingText = false;
    }

    @Override
    public void clearEmptySearchData(boolean isShowProgress) {
        if (isShowProgress) {
            mAdapter.updateResults(null, true);
        }
    }

    @Override
    public void showLoadProgress() {
        showDialogByType(0);
    }

    @Override
    public void setPullLoadMoreCompleted() {
        mResultLayout.setPullLoadMoreCompleted();
    }

    @Override
    public void showLoadDataDialog() {
        showDialogByType(0);
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void setSearchResultData(BookstoreSearchResultBeanInfo result, boolean isShowProgress, String pageNum) {
        mResultLayout.setPullLoadMoreCompleted();
        if (result == null || !result.isAccessSuccess()) {
            showNoNetConnectView(0);
            return;
        }
        mDefaultView.setVisibility(View.GONE);
        boolean first = "1".equals(pageNum);
        mAdapter.setHaveSearchResult(!"4".equals(result.getSearchResultType()));
        mAdapter.updateResults(result.getSearchResultItems(), first);
        if (first && mAdapter.getItemCount() == 0) {
            mEmptyView.setHotTips(hotWords(), getString(R.string.search_empty_tip));
            showPane(mEmptyView);
        } else {
            showPane(mResultLayout);
        }
    }

    /** The first block's hot words, for the empty view; null before the search page's answer. */
    private List<SearchKeyAndHot> hotWords() {
        SearchHotAndHistoryBeanInfo hotAndHistory = mPresenter.hotAndHistory;
        if (hotAndHistory == null || hotAndHistory.searchHotInfo == null || hotAndHistory.searchHotInfo.searchHotBlocks == null
                || hotAndHistory.searchHotInfo.searchHotBlocks.isEmpty()) {
            return null;
        }
        return hotAndHistory.searchHotInfo.searchHotBlocks.get(0).getHotTagsList();
    }

    @Override
    public void setphbData(SearchPhbDataInfo phbDataInfo, int sexType) {
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void setHotAndHistoryData(SearchHotAndHistoryBeanInfo hotAndHistory) {
        mPresenter.showEditHotWord();
        while (mHotLayout.getChildCount() > 2) {
            mHotLayout.removeViewAt(2);
        }
        List<SearchHotBlockBean> blocks = hotAndHistory.searchHotInfo.searchHotBlocks;
        for (int i = 0; blocks != null && i < blocks.size(); i++) {
            SearchHotBlockView block = new SearchHotBlockView(this);
            block.setSearchPresenter(mPresenter);
            block.bindData(blocks.get(i), i + 1);
            mHotLayout.addView(block);
        }
        referenceHistory(hotAndHistory);
    }

    @Override
    public void showNoNetConnectView(int type) {
        mDefaultView.setImageviewMark(R.drawable.icon_no_network);
        mDefaultView.settextViewTitle(getString(R.string.net_error));
        mDefaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getInputKey() {
        return mEditText.getText().toString().trim();
    }

    @Override
    public boolean isSearchNoResultPage() {
        return !mAdapter.haveSearchResult;
    }

    @Override
    public boolean getSearchResultType() {
        return isSearchNoResultPage();
    }

    @Override
    public void setKeyPromptDatas(final SearchKeysBeanInfo keysInfo, boolean isChema) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showKeys(keysInfo);
            }
        });
    }

    /** The prompt keys of the word still typed; none once that word was searched. */
    private void showKeys(SearchKeysBeanInfo keysInfo) {
        String input = getInputKey();
        List<AutoSearchLenovoBeanInfo.AutoSearchLenovoBean> keys = keysInfo.mSearchKeys == null ? null : keysInfo.mSearchKeys.list;
        if (TextUtils.isEmpty(input) || !input.equals(mPresenter.getKeyword()) || input.equals(mPresenter.getSearchKeyword())) {
            return;
        }
        mKeysLayout.removeAllViews();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            final AutoSearchLenovoBeanInfo.AutoSearchLenovoBean key = keys.get(i);
            SearchKeysView row = new SearchKeysView(this);
            row.setSearchPresenter(mPresenter);
            row.bindData(input, key, i == keys.size() - 1, true, keys.size(), i);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("2".equals(key.type) || "3".equals(key.type)) {
                        mPresenter.searchWithKeyword(key.title, "lxss", key.type, false);
                    } else if (!TextUtils.isEmpty(key.book_id)) {
                        mPresenter.openBookDetail(key.book_id);
                    } else {
                        mPresenter.searchWithKeyword(key.title, "lxss", "1", false);
                    }
                }
            });
            row.getDivideView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchInput();
                }
            });
            mKeysLayout.addView(row);
        }
        showPane(mKeysPane);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }
}
