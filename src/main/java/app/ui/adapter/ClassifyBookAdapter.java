/*
 * Lists the books of one category in a RecyclerView, or a single placeholder row when the list is
 * empty. The item count and view type come from the books list: an empty list yields one item of
 * type 19, which onCreateViewHolder turns into a RankEntryHolder, and every other row becomes a
 * SingleBookHolder wrapping a ClassifySingleBookView. Binding a book logs a statistics event.
 * Clicking it logs another before opening the book's detail screen, and both events take their
 * category fields from the shared categoryInfo. updateBooks replaces or extends the list and
 * refreshes the whole adapter.
 */
package app.ui.adapter;

import app.analytics.StatisticsManager;
import app.core.ReportHelper;
import app.core.TimeUtils;
import app.widget.ToastUtils;
import model.ParamHolder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.view.ClassifySingleBookView;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ClassifyBook> books;
    public Activity activity;
    public ParamHolder categoryInfo;
    public String sourceTag;
    /**
     * Optional; when set, it is invoked on an accepted book click before the statistics event and
     * navigation.
     */
    public ClickCallback clickListener;
    public boolean showMoreLink = false;
    public boolean showRankEntry = false;
    /**
     * Time of the last accepted book click. It is shared by all rows, so a click on any book
     * within one second of it is ignored.
     */
    public long lastClickTime;

    /**
     * Written from categoryInfo.value whenever a book is bound or clicked. It stays null until
     * then, or while that value is empty.
     */
    public String categoryId;

    public ClassifyBookAdapter(Activity activity, ParamHolder categoryInfo) {
        this.activity = activity;
        this.books = new ArrayList<>();
        this.categoryInfo = categoryInfo;
        // Source tag passed as both the first and the third argument of every statistics event
        // this adapter logs.
        sourceTag = "flejb";
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * @param showMoreLink true 时，显示，否则隐藏
     */
    public void setShowMoreLink(boolean showMoreLink) {
        this.showMoreLink = showMoreLink;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row can be shown; only a null
        // list gives zero rows.
        if (books != null) {
            int count = books.size();
            return count == 0 ? 1 : count;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 19: empty list, a single placeholder item is shown
        if (books == null || books.size() == 0) {
            return 19;
        } else {
            // Non-empty lists use RecyclerView's default type 0, which onCreateViewHolder maps to
            // a book row.
            return super.getItemViewType(position);
        }
    }

    /**
     * @param showRankEntry true 時，显示，否则隐藏
     */
    public void setShowRankEntry(boolean showRankEntry) {
        this.showRankEntry = showRankEntry;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder class, not the position, picks the branch. This stays consistent because type
        // 19 is returned only for an empty list, so books.get is reached only when books has
        // items.
        if (holder instanceof SingleBookHolder) {
            final ClassifyBook bookItem = books.get(position);
            holder.itemView.setTag(bookItem);
            SingleBookHolder bookHolder = (SingleBookHolder) holder;
            bookHolder.bindBook(bookItem, position);
            // The listener is replaced on every bind and captures this bind's book and position,
            // so the logged index is the position at bind time.
            bookHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long time = System.currentTimeMillis();
                    // ignore repeated clicks within one second
                    if (time - lastClickTime < 1000) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    lastClickTime = time;
                    if (bookItem != null && !TextUtils.isEmpty(bookItem.getBook_id())) {
                        HashMap<String, String> mapIndex = new HashMap<>();
                        mapIndex.put("index", position + "");
                        if (null != clickListener) {
                            clickListener.onClick();
                        }
                        ReportHelper.trackObject(activity);
                        if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.value)) {
                            categoryId = categoryInfo.value;
                        }
                        if (null != categoryInfo) {
                            // The type field falls back from categoryInfo.value to
                            // categoryInfo.type, and then to an empty string.
                            String type = "";
                            if (!TextUtils.isEmpty(categoryInfo.value)) {
                                type = categoryInfo.value;
                            } else if (!TextUtils.isEmpty(categoryInfo.type)) {
                                type = categoryInfo.type;
                            }
                            StatisticsManager.getInstance().logEvent(sourceTag, "2", sourceTag, "二级分类", "0",
                                    type, categoryInfo.key, "0",
                                    bookItem.getBook_id(), bookItem.getBook_name(), position + "", "3", TimeUtils.getCurrentTime());
                        }
                        BookDetailActivity.launch(activity, bookItem.getBook_id());
                    } else {
                        // A null book, or one without an id, shows a short toast instead of
                        // opening a detail screen.
                        ToastUtils.showShortRes(2131755340);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            if (holder instanceof RankEntryHolder) {
                RankEntryHolder entryHolder = (RankEntryHolder) holder;
                // Both parts of the placeholder are hidden with INVISIBLE rather than GONE, so
                // they keep their space in the layout.
                entryHolder.rankView.setBackgroundColor(activity.getResources().getColor(2131100830));
                entryHolder.rankView.setVisibility(showRankEntry ? View.VISIBLE : View.INVISIBLE);
                entryHolder.footerView.setVisibility(showMoreLink ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 19) {
            View view = LayoutInflater.from(activity).inflate(2131493679, parent, false);
            return new RankEntryHolder(view);
        } else {
            return new SingleBookHolder(new ClassifySingleBookView(this.activity));
        }
    }

    /**
     * With append true the new books go after the current ones. Otherwise the list is cleared
     * first, so a null or empty list empties it and only the placeholder row remains.
     */
    public void updateBooks(List<ClassifyBook> books, boolean append) {
        if (this.books == null) {
            this.books = new ArrayList<>();
        }
        if (append) {
            if (books != null && books.size() > 0) {
                this.books.addAll(books);
            }
        } else {
            this.books.clear();
            if (books != null && books.size() > 0) {
                this.books.addAll(books);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Placeholder row for the empty list; tapping its rankView opens RankTopActivity.
     */
    public class RankEntryHolder extends RecyclerView.ViewHolder {
        public DianzhongDefaultView rankView;
        public View footerView;

        public RankEntryHolder(View view) {
            super(view);
            rankView = view.findViewById(2131296697);
            rankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RankTopActivity.lauch(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            footerView = view.findViewById(2131299414);
        }
    }

    public class SingleBookHolder extends RecyclerView.ViewHolder {
        public ClassifySingleBookView bookView;

        public SingleBookHolder(View view) {
            super(view);
            bookView = (ClassifySingleBookView) view;
        }

        /**
         * Logs the same event as a click but with "1" as the second argument. It runs on every
         * bind, so a row that is scrolled back into view and rebound is logged again.
         */
        public void bindBook(ClassifyBook bookInfo, int index) {
            bookView.bindBook(bookInfo, index);
            if (bookInfo != null) {
                if (categoryInfo != null && !TextUtils.isEmpty(categoryInfo.value)) {
                    categoryId = categoryInfo.value;
                }
                if (null != categoryInfo) {
                    String type = "";
                    if (!TextUtils.isEmpty(categoryInfo.value)) {
                        type = categoryInfo.value;
                    } else if (!TextUtils.isEmpty(categoryInfo.type)) {
                        type = categoryInfo.type;
                    }
                    StatisticsManager.getInstance().logEvent(sourceTag, "1", sourceTag, "二级分类", "0",
                            type, categoryInfo.key, "0",
                            bookInfo.getBook_id(), bookInfo.getBook_name(), index + "", "3", TimeUtils.getCurrentTime());
                }
            }
        }
    }

    public interface ClickCallback {
        /**
         * 点击回调
         */
        void onClick();
    }
}
