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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.SearchPhbDataInfo;
import com.tormedex.bean.search.BookstoreSearchResultBeanInfo;
import com.tormedex.bean.search.SearchKeyAndHot;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import app.comic.select.SearchView;
import app.presenter.SearchPresenter2;
import app.ui.adapter.SearchResultAdapter;

/**
 * Search page: a search box (typing asks for prompt keys, the keyboard's search key or the button searches) over the
 * paged result list. toSearch opens it searching a keyword at once; sourceCode "2" is an author, "3" a tag.
 */
public class SearchActivity extends IssActivity implements SearchView {

    private EditText mEditText;
    private TextView mSearchButton;
    private PullLoadMoreRecyclerViewLinearLayout mResultLayout;
    private DianzhongDefaultView mDefaultView;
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
        mResultLayout = new PullLoadMoreRecyclerViewLinearLayout(this);
        root.addView(mResultLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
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
        mDefaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDefaultView.setVisibility(View.GONE);
                mPresenter.loadHotAndHistory();
            }
        });
    }

    /**
     * Searches the typed key, or the hint key when nothing is typed ("mrcss", the default-word search).
     */
    private void searchInput() {
        String key = getInputKey();
        if (!TextUtils.isEmpty(key)) {
            mPresenter.search(key, "cgss", "1", false);
        } else if (mHintKey != null && !TextUtils.isEmpty(mHintKey.getTags())) {
            mPresenter.searchWithKeyword(mHintKey.getTags(), "mrcss", "1", false);
        }
    }

    @Override
    public void referenceHistory(SearchHotAndHistoryBeanInfo hotAndHistory) {
    }

    @Override
    public void disableHistoryView(SearchHotAndHistoryBeanInfo hotAndHistory) {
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
        mDefaultView.setVisibility(View.GONE);
        boolean first = "1".equals(pageNum);
        mAdapter.setHaveSearchResult(!"4".equals(result.getSearchResultType()));
        mAdapter.updateResults(result.getSearchResultItems(), first);
        mResultLayout.setPullLoadMoreCompleted();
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
    public void setKeyPromptDatas(SearchKeysBeanInfo keysInfo, boolean isChema) {
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }
}
