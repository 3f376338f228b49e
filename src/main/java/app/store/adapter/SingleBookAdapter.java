/*
 * Shows books in SigleBooKViewVExactly rows. updateData stores the TempletInfo, span count and
 * book count, and replaces the list. Binding gives each view the presenter, the shared TempletInfo
 * and counts, and the row's position. Because those shared values are read at bind time,
 * updateData must run before the rows are shown.
 */
package app.store.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewVExactly;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍列表adapter，每项为 SigleBooKViewVExactly
 */
public class SingleBookAdapter extends RecyclerView.Adapter<SingleBookAdapter.SingleBookViewHolder> {
    public Context context;
    public List<SubTempletInfo> books;
    public StoreTempletPresenter presenter;
    public TempletInfo templetInfo;
    public int spanCount;
    public int bookCount;

    public SingleBookAdapter(Context context, StoreTempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        books = new ArrayList<>();
    }

    @NonNull
    @Override
    public SingleBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SigleBooKViewVExactly mRootView = new SigleBooKViewVExactly(context);
        return new SingleBookViewHolder(mRootView);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleBookViewHolder holder, int position) {
        // There is no bounds check; position is expected to come from getItemCount.
        holder.bindBook(books.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (books != null) {
            return books.size();
        }
        return 0;
    }


    public void updateData(TempletInfo templetInfo, List<SubTempletInfo> items, int spanCount, int bookCount) {
        this.templetInfo = templetInfo;
        this.spanCount = spanCount;
        this.bookCount = bookCount;
        // The old books are cleared before the new ones are added, so repeated updates replace the
        // list rather than growing it.
        if (books != null && books.size() > 0) {
            books.clear();
        }
        books.addAll(items);
        notifyDataSetChanged();
    }


    public class SingleBookViewHolder extends RecyclerView.ViewHolder {
        public SigleBooKViewVExactly bookView;

        public SingleBookViewHolder(@NonNull View itemView) {
            super(itemView);
            // If itemView is null, bookView stays null and bindBook does nothing.
            if (itemView != null) {
                bookView = (SigleBooKViewVExactly) itemView;
            }
        }

        public void bindBook(SubTempletInfo book, int position) {
            if (bookView != null) {
                // The presenter is set on every bind, so a recycled view always holds this
                // adapter's presenter.
                bookView.setTempletPresenter(presenter);
                // The constant false, the stored spanCount and bookCount, and the row position are
                // passed as they are.
                bookView.bindData(book, templetInfo, false, spanCount, position, bookCount);
            }
        }


    }

}
