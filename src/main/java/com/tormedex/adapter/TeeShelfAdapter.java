package com.tormedex.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.TeeShelfPresenter;

import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.teenager.TeeShelfItemBookView;

import java.util.ArrayList;
import java.util.List;

/**
 * The teenager shelf's grid of books, with its manage mode (choose books to delete).
 */
public class TeeShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<BookInfo> books = new ArrayList<>();
    public TeeShelfPresenter presenter;
    public boolean manageMode;

    public TeeShelfAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(TeeShelfPresenter presenter) {
        this.presenter = presenter;
    }

    public void addItems(List<BookInfo> list) {
        books.clear();
        if (list != null) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Sort 1 is by name, anything else by the last reading time, the latest first. */
    public void sortShelfData(int sortType) {
        ShelfAdapter.sortBooks(books, sortType);
        notifyDataSetChanged();
    }

    /** Entering or leaving manage mode clears the choice. */
    public void setManageMode(boolean manage, String title, boolean canDelete) {
        manageMode = manage;
        ShelfAdapter.selectAll(books, false);
        notifyDataSetChanged();
    }

    public boolean isManageMode() {
        return manageMode;
    }

    public void setAllItemSelectStatus(boolean selected) {
        ShelfAdapter.selectAll(books, selected);
        notifyDataSetChanged();
    }

    public List<BookInfo> getAllSelectedBooks() {
        return ShelfAdapter.selectedOf(books);
    }

    public boolean isAllSelect() {
        return !books.isEmpty() && getAllSelectedBooks().size() == books.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TeeShelfItemBookView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TeeShelfItemBookView) holder.itemView).bindData(books.get(position), manageMode, presenter);
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
