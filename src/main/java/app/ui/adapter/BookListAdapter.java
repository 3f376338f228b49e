/*
 * Shows books in a RecyclerView, one BookListItemViewStyle6 per row, and reports row statistics
 * through StatisticsManager. addBooks fills or replaces the list and remembers its entrance
 * string, which every later event sends as its source. Binding a row sends an event with "1". A
 * tap, when a listener is set, calls the listener with the book stored in the row's tag and then
 * sends an event with "2". Events go out only when statistics were enabled in the constructor and
 * rank info is non-null.
 */
package app.ui.adapter;

import app.core.TimeUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.StatisticsManager;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookListItemViewStyle6;

import java.util.ArrayList;
import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private ArrayList<BookSimpleBean> books;

    /**
     * Overwritten by each addBooks call, so rows added earlier also report the latest entrance.
     */
    private String statsSource;

    private boolean statsEnabled;

    private String statsRefer = "";

    private OnItemClickListener listener;

    /**
     * Supplies the id and name sent with each event; when it is null, trackEvent sends nothing.
     */
    private RankTopResBeanInfo.RandTopBean rankInfo;


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BookListAdapter(Activity activity, boolean statsEnabled, RankTopResBeanInfo.RandTopBean bean) {
        this.activity = activity;
        this.statsEnabled = statsEnabled;
        this.books = new ArrayList<>();
        this.rankInfo = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(new BookListItemViewStyle6(activity));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookSimpleBean bookSimpleBean = books.get(position);
        holder.itemView.setTag(bookSimpleBean);
        BookViewHolder viewHolder = (BookViewHolder) holder;

        viewHolder.bind(bookSimpleBean, position, statsEnabled);


    }


    @Override
    public int getItemCount() {
        return books.size();
    }


    public void addBooks(List<BookSimpleBean> simpleBooks, boolean clearOld, String entrance) {

        statsSource = entrance;

        // With clearOld true and a null or empty list the adapter ends up empty; with clearOld
        // false, new books are appended after the existing ones.
        if (clearOld) {
            books.clear();
        }
        if (simpleBooks != null && simpleBooks.size() > 0) {
            books.addAll(simpleBooks);
        }
        notifyDataSetChanged();
    }


    class BookViewHolder extends RecyclerView.ViewHolder {

        private BookListItemViewStyle6 bookView;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookView = (BookListItemViewStyle6) itemView;
        }

        public void bind(final BookSimpleBean bookSimpleBean, final int position, boolean statEnabled) {
            // With a null bean the recycled view keeps its previous data and click listener, and
            // no bind event is sent.
            if (bookSimpleBean == null) {
                return;
            }
            bookView.bindData(bookSimpleBean, position, statEnabled);
            // A fresh listener replaces the old one on each bind and captures the position of this
            // bind.
            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Without a listener a tap does nothing, and no "2" event is sent either.
                        listener.onItemClick(v, (BookSimpleBean) v.getTag(), position);
                        trackEvent(bookSimpleBean, "" + position, "2");
                    }
                }
            });
            // Sent on every bind, so a row that scrolls out and is bound again is logged again.
            trackEvent(bookSimpleBean, "" + position, "1");


        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, BookSimpleBean bookSimpleBean, int position);
    }

    private void trackEvent(BookSimpleBean bookSimpleBean, String poistion, String entrance) {
        if (!statsEnabled) {
            return;
        }
        if (rankInfo == null) {
            return;
        }

        // Sends the rank id and name, the refer and source strings, the book id and name, the
        // position as text and the caller's "1" or "2", plus the current time.
        StatisticsManager.getInstance().logEvent("phbb", entrance,
                rankInfo.id, rankInfo.name, "0", statsRefer,
                statsSource, "0",
                bookSimpleBean.bookId, bookSimpleBean.bookName, poistion, "3",
                TimeUtils.getCurrentTime());

    }

}
