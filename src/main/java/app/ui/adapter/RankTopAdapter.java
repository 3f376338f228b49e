/*
 * A RecyclerView adapter that shows a ranking's books as BookListItemView rows and reports
 * exposure and click events for them. setData stores the books along with the source, page and
 * rank-type labels that trackItem sends with each event. trackItem sends only when editMode and
 * trackEnabled are both true and rankInfo is set. Each bound holder registers an EditModeListener
 * in editListeners and removes it when the holder is recycled or rebound, so setEditMode(true)
 * logs an exposure for each row whose listener is registered. Clicks go to itemClickListener and,
 * while one is set, also log a click event.
 */
package app.ui.adapter;

import app.core.TimeUtils;
import app.core.ListUtils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.view.BookListItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.analytics.StatisticsManager;

public class RankTopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemClickListener itemClickListener;

    public Activity activity;

    /**
     * Holds one listener per bound row. A holder removes its old listener on rebind and on
     * recycling, and setData clears the whole list.
     */
    public ArrayList<EditModeListener> editListeners;

    public ArrayList<BookSimpleBean> books;
    /**
     * Supplies the ranking id and name sent with each event; while null, trackItem logs nothing.
     */
    public RankTopResBeanInfo.RandTopBean rankInfo;

    public boolean trackEnabled; //埋点开关
    /**
     * Gates trackItem. Switching it on through setEditMode makes registered rows log exposures.
     */
    public boolean editMode;

    /**
     * Stays "" until setData supplies a source label.
     */
    public String sourceName = "";
    public String pageName;
    public int rankType;

    public RankTopAdapter(Activity activity, boolean trackEnabled, RankTopResBeanInfo.RandTopBean rb, boolean editMode) {
        editListeners = new ArrayList<>();
        this.activity = activity;
        this.trackEnabled = trackEnabled;
        books = new ArrayList<>();
        rankInfo = rb;
        this.editMode = editMode;
    }

    /**
     * 埋点用
     *
     * @param bookSimpleBean bookSimpleBean
     * @param position       position
     * @param mode           mode 1-曝光 2-点击
     */
    public final void trackItem(BookSimpleBean bookSimpleBean, String position, String mode) {
        if (!editMode) {
            return;
        }
        if (!trackEnabled) {
            return;
        }

        if (rankInfo == null) {
            return;
        }
        // Besides the mode, the event carries the ranking id and name, the labels from setData,
        // the book id and name, the position and the current time.
        StatisticsManager.getInstance().logEvent("phbb", mode, rankInfo.id, rankInfo.name, "0", sourceName, pageName, rankType + "", bookSimpleBean.bookId, bookSimpleBean.bookName, position, "3", TimeUtils.getCurrentTime());
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is a new BookListItemView built in code with the tracking flag, whatever the
        // view type.
        return new RankTopViewHolder(new BookListItemView(activity, trackEnabled));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BookSimpleBean bookSimpleBean = books.get(position);
        // The click listener reads this tag to get the book the row currently shows.
        holder.itemView.setTag(bookSimpleBean);
        ((RankTopViewHolder) holder).bind(bookSimpleBean, position, trackEnabled);
    }

    /**
     * The labels are overwritten on every call, even when appending. Clearing editListeners is
     * safe because notifyDataSetChanged rebinds the shown rows, and each rebind registers a fresh
     * listener.
     */
    public void setData(List<BookSimpleBean> itemsNew, boolean isClear, String sourceName, String pageName, int rankType) {
        this.sourceName = sourceName;
        this.pageName = pageName;
        this.rankType = rankType;
        if (isClear) {
            this.books.clear();
        }
        this.editListeners.clear();
        if (itemsNew != null && itemsNew.size() > 0) {
            this.books.addAll(itemsNew);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The cast holds because onCreateViewHolder creates only RankTopViewHolder. Removing the
        // listener keeps a recycled view from logging an exposure for a book it no longer shows.
        editListeners.remove(((RankTopViewHolder) holder).editListener);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The callbacks only call trackItem and never add or remove listeners, so iterating the
        // list directly is safe. The field is set first, so trackItem sees the new mode.
        if (!ListUtils.isEmpty(editListeners)) {
            for (EditModeListener l : editListeners) {
                l.onEditModeChanged(editMode);
            }
        }

    }

    public class RankTopViewHolder extends RecyclerView.ViewHolder {
        public BookListItemView bookView;
        private EditModeListener editListener;

        public RankTopViewHolder(View itemView) {
            super(itemView);
            bookView = (BookListItemView) itemView;
        }

        /**
         * Each call replaces this holder's EditModeListener, so a holder answers setEditMode once,
         * for the book it currently shows.
         */
        public void bind(final BookSimpleBean bookSimpleBean, final int position, boolean isTrack) {
            if (bookSimpleBean != null) {
                bookView.bindData(bookSimpleBean, position, isTrack);
                // The position is captured at bind time. The click event is tracked only when
                // itemClickListener is set.
                bookView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, (BookSimpleBean) v.getTag(), position);
                            trackItem(bookSimpleBean, position + "", "2");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Logs the exposure as the row is bound, but only while editMode is on.
                if (editMode) {
                    trackItem(bookSimpleBean, position + "", "1");
                }
                // Removing before replacing keeps the list at one entry per holder; on the first
                // bind editListener is null and nothing is removed.
                editListeners.remove(editListener);
                editListener = new EditModeListener() {
                    @Override
                    public void onEditModeChanged(boolean editMode) {
                        // This parameter shadows the field; switching edit mode off logs nothing.
                        if (editMode)
                            trackItem(bookSimpleBean, position + "", "1");
                    }
                };
                addEditListener(editListener);
            }

        }
    }

    public void addEditListener(EditModeListener l) {
        this.editListeners.add(l);
    }

    public interface ItemClickListener {
        void onItemClick(View view, BookSimpleBean bookSimpleBean, int position);
    }

    public interface EditModeListener {
        void onEditModeChanged(boolean editMode);
    }

}
