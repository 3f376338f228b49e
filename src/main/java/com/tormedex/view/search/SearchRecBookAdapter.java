/*
 * Adapter for a rotating strip of recommended books shown four at a time. addItems splits a list
 * into pages of four, stored in pages under keys from 0, and shows the page at pageIndex; nextPage
 * moves to the following page and wraps to the first. beans holds the page on screen, and
 * getItemCount and onBindViewHolder read only it. The setters for search page, column position,
 * title and no-result page store values that each holder hands to its SearchRecBookItemView at
 * bind time.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookDetailInfoResBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SearchRecBookAdapter 4个一组 流式轮播
 */
public class SearchRecBookAdapter extends RecyclerView.Adapter<SearchRecBookAdapter.BookViewHolder> {

    public Context context;
    /**
     * Index into pages of the page on screen; nextPage advances it and wraps to 0.
     */
    public int pageIndex = 0;
    public int columnPos;
    public boolean searchPage = false;
    public String column_title = "";
    public boolean noResultPage;
    public List<BookDetailInfoResBean> beans;
    public Map<Integer, List<BookDetailInfoResBean>> pages;

    public SearchRecBookAdapter(Context context) {
        this.context = context;
        pages = new HashMap<>();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SearchRecBookItemView itemView = new SearchRecBookItemView(context);
        return new BookViewHolder(itemView);
    }


    public void setSearchPage(boolean searchPage) {
        this.searchPage = searchPage;
    }

    public void setNoResultPage(boolean noResultPage) {
        this.noResultPage = noResultPage;
    }

    /**
     * 按每页4个拆分成多页
     *
     * @param list list
     */
    public void addItems(List<BookDetailInfoResBean> list) {
        int pageCount;
        // Rounds up: 10 books give 10 / 4 = 2 plus one for the remainder, so 3 pages of 4, 4 and
        // 2.
        if (list.size() % 4 == 0) {
            pageCount = list.size() / 4;
        } else {
            pageCount = list.size() / 4 + 1;
        }
        // An empty list returns before pages is cleared, leaving the previous pages and the shown
        // page in place.
        if (pageCount == 0) {
            return;
        }
        pages.clear();
        for (int i = 0; i < pageCount; i++) {
            List<BookDetailInfoResBean> pageBeans = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                int index = i * 4 + j;
                if (index < list.size()) {
                    pageBeans.add(list.get(index));
                }
            }
            // The map is cleared first, so only pages of the new list remain.
            pages.put(i, pageBeans);
        }
        // pageIndex is kept while still in range, so the page shown is whichever index was current,
        // not necessarily the first.
        if (pageIndex >= pageCount) {
            pageIndex = 0;
        }
        this.beans = pages.get(pageIndex);
        notifyDataSetChanged();
    }

    public void nextPage() {
        pageIndex++;
        // With 3 pages, moving past index 2 wraps to 0; with no pages, pages.get(0) is null and
        // the list shows nothing.
        int pageCount = pages.size();
        if (pageIndex >= pageCount) {
            pageIndex = 0;
        }
        this.beans = pages.get(pageIndex);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (beans != null) {
            return beans.size();
        }
        return 0;
    }

    public void setColumnPos(int columnPos) {
        this.columnPos = columnPos;
    }

    public void setColumnTitle(String column_title) {
        this.column_title = column_title;
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // beans is the current page, so position stays below four.
        if (position < beans.size()) {
            BookDetailInfoResBean bookInfo = beans.get(position);
            if (bookInfo != null) {
                holder.bindData(bookInfo, position);
            }

        }
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {

        public SearchRecBookItemView bookItemView;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only a SearchRecBookItemView is kept; any other view leaves bookItemView null and
            // bindData then does nothing.
            if (itemView != null && itemView instanceof SearchRecBookItemView) {
                bookItemView = (SearchRecBookItemView) itemView;
            }

        }

        public void bindData(BookDetailInfoResBean bookInfo, int position) {
            if (bookItemView != null) {
                // Adapter-wide settings are pushed before each bind, so a change made through the
                // setters reaches a row only when it is next bound.
                bookItemView.setSearchPage(searchPage);
                bookItemView.setColumn_Pos(columnPos);
                bookItemView.setColumn_title(column_title);
                bookItemView.setSearchNoResultPage(noResultPage);
                bookItemView.bindData(bookInfo, position);
            }
        }
    }
}
