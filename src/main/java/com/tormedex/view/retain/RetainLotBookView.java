/*
 * Shows up to three recommended books in a vertical list, with a close button and a button that
 * swaps in other books. setBooks keeps the full list in allBooks and the visible part in
 * displayBooks. Each swap click fills every visible slot with the next books in allBooks, wrapping
 * to the start, and refreshes the adapter. BookAdapter holds the very list object it is given, so
 * in-place changes by rotateBooks show after notifyDataSetChanged. Close and swap clicks each log
 * through both StatisticsManager and EventTracker.
 */
package com.tormedex.view.retain;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;

import com.tormedex.bean.QuitReCommandBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RetainLotBookView extends FrameLayout {

    public RecyclerView recyclerView;

    public BookAdapter adapter;

    /**
     * The full list passed to setBooks, stored by reference rather than copied.
     */
    public List<QuitReCommandBean.BookInfo> allBooks;

    public RetainLotBookView(Context context) {
        this(context, null);
    }

    public RetainLotBookView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_retain_loop_view, this);
        recyclerView = view.findViewById(R.id.id_recycler_view);
        View closeBtn = view.findViewById(R.id.id_btn_close);
        closeBtn.setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
                // The Activity is finished before the close event is logged; finish only schedules
                // teardown, so trackClose still runs.
                trackClose();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        View rotateBtn = view.findViewById(R.id.id_btn_rotate);
        rotateBtn.setOnClickListener(new OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                rotateBooks();
                trackChange();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The books currently shown; either allBooks itself or a separate list of its first three
     * entries.
     */
    public List<QuitReCommandBean.BookInfo> displayBooks;

    public final void rotateBooks() {
        // Example: allBooks holds five books B0 to B4 and B0, B1, B2 are shown; the last shown
        // index is 2, so the slots become B3, B4, B0.
        int lastIndex = findLastIndex();
        for (QuitReCommandBean.BookInfo bookInfo : displayBooks) {
            lastIndex = nextIndex(lastIndex);
            // Each slot is found by the book it held, and set only replaces an element, so the
            // for-each loop can keep iterating over the list it changes.
            int position = displayBooks.indexOf(bookInfo);
            QuitReCommandBean.BookInfo nextBook = allBooks.get(lastIndex);
            displayBooks.set(position, nextBook);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Advances cyclically through allBooks; -1, meaning the last shown book was not found, is
     * passed through unchanged.
     */
    public final int nextIndex(int currentIndex) {
        if (currentIndex == -1) {
            return -1;
        }
        int next = currentIndex + 1;
        if (next == allBooks.size()) {
            next = 0;
        }
        return next;
    }

    /**
     * Locates the last visible book in allBooks by equals, which is where the next rotation
     * starts.
     */
    public final int findLastIndex() {
        QuitReCommandBean.BookInfo lastRealBook = displayBooks.get(displayBooks.size() - 1);
        return allBooks.indexOf(lastRealBook);
    }

    public void setBooks(ArrayList<QuitReCommandBean.BookInfo> bookInfos) {
        this.allBooks = bookInfos;
        // With three or fewer books displayBooks is the same list as allBooks; a rotation then
        // writes each book back to its own slot, so the order stays the same.
        if (allBooks.size() <= 3) {
            displayBooks = allBooks;
        } else {
            displayBooks = new ArrayList<>();
            // More than three books: the first three are copied into a new list so rotation can
            // change it without touching allBooks.
            for (int i = 0; i < 3; i++) {
                displayBooks.add(i, allBooks.get(i));
            }
        }
        setRecyclerViewData(displayBooks);
    }

    private void setRecyclerViewData(List<QuitReCommandBean.BookInfo> books) {
        // The adapter and layout manager are set up only on the first call; later calls just swap
        // in the new list.
        if (adapter == null) {
            adapter = new BookAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
        adapter.setData(books);
        adapter.notifyDataSetChanged();
    }

    /**
     * 上报换一换
     */
    public final void trackChange() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.currentBookId);
        StatisticsManager.getInstance().logEvent("ydqtctj", "hyh", null, params, null);
        EventTracker.trackAction("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "换一换", "", "", "阅读器退出推荐");
    }

    /**
     * 上报关闭
     */
    public final void trackClose() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lastReadBid", AppState.currentBookId);
        StatisticsManager.getInstance().logEvent("ydqtctj", "qx", null, params, null);
        EventTracker.trackAction("点击", "阅读器退出推荐", "ydqtctj", "推荐3本书", "取消", "", "", "阅读器退出推荐");
    }

    /**
     * Inner, not static, class that shows whatever list setData last gave it, one
     * RetainBookListItemView per row.
     */
    public class BookAdapter extends RecyclerView.Adapter<BookAdapter.BookViewHolder> {

        public List<QuitReCommandBean.BookInfo> books;

        @NonNull
        @Override
        public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a new row view built from the parent's context, which that row's
            // click handler casts to Activity.
            RetainBookListItemView bookListItemView = new RetainBookListItemView(parent.getContext());
            return new BookViewHolder(bookListItemView);
        }

        @Override
        public int getItemCount() {
            return books != null ? books.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
            RetainBookListItemView itemView = (RetainBookListItemView) holder.itemView;
            // Binding also makes the row log its impression events.
            itemView.bind(books.get(position), position);
        }

        public void setData(List<QuitReCommandBean.BookInfo> books) {
            this.books = books;
        }

        public class BookViewHolder extends RecyclerView.ViewHolder {

            public BookViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
