/*
 * Shows a list of SimpleBookInfo entries in a RecyclerView, with each row built as a
 * CommenSingleBookView inside a BookViewHolder. updateBooks either replaces or extends the backing
 * list, then refreshes every row.
 */
package bookgrid;

import app.core.ListUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.view.CommenSingleBookView;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SimpleBookInfo> books;
    public Activity activity;

    public BookListAdapter(Activity activity) {
        this.activity = activity;
        books = new ArrayList<>();
    }

    /**
     * When isClear is false, the list is appended to the current books; a null or empty list adds
     * nothing, but the adapter is still notified.
     */
    public void updateBooks(List<SimpleBookInfo> list, boolean isClear) {
        if (isClear) {
            books.clear();
        }
        if (!ListUtils.isEmpty(list)) {
            this.books.addAll(list);
        }
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final SimpleBookInfo book = books.get(position);
        // The book is stored as the row's tag so code holding only the view can find its entry.
        holder.itemView.setTag(book);
        ((BookViewHolder) holder).bind(book);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommenSingleBookView bookView = new CommenSingleBookView(activity, null);
        return new BookViewHolder(bookView);

    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        public CommenSingleBookView bookView;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookView = (CommenSingleBookView) itemView;
        }

        public void bind(SimpleBookInfo simpleBookInfo) {
            // A null entry leaves the recycled view showing whatever it was last bound to.
            if (simpleBookInfo != null) {
                bookView.bindBook(simpleBookInfo, true);
            }
        }
    }
}
