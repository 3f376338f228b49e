/*
 * A RecyclerView adapter that shows a list of books, each with a cover, name, author and
 * introduction. setData fills the items list, and onBindViewHolder reads from it by position. When
 * showCompare is true and compareItems has an entry at the same position, that entry goes to
 * bindItem so it can skip reloading an identical cover. The bound bean is stored as the row view's
 * tag; the click listener set in onCreateViewHolder reads that tag to report the clicked book,
 * then logs the click with the Sensors Data tracker.
 */
package app.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ImageLoader2;
import com.tormedex.database.bean.BookListByTypeResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

import util.TextFormatUtils;

public class BookListByTypeAdapter extends RecyclerView.Adapter<BookListByTypeAdapter.BookListViewHolder> {

    /**
     * Receives row clicks; while null, clicks are only passed to the tracker.
     */
    public BookListItemClickListener itemClickListener;

    /**
     * Used both to inflate rows and as the context for cover loading.
     */
    public Activity activity;

    /**
     * Rows in display order; getItemCount and onBindViewHolder index into it.
     */
    public LinkedList<BookListByTypeResBeanInfo.BookListByTypeResBean> items;

    /**
     * When true, each row is paired with the compareItems entry at the same position, if there is
     * one.
     */
    public boolean showCompare = false;

    public List<BookListByTypeResBeanInfo.BookListByTypeResBean> compareItems;


    public BookListByTypeAdapter(Activity activity) {
        this.activity = activity;
        items = new LinkedList<>();
        compareItems = new LinkedList<>();
    }

    /**
     * Text views are cleared first, so a null bean leaves blank text instead of a recycled row's
     * old text. The cover is not cleared, so a null bean or a skipped load keeps whatever image
     * the view already shows. An empty cover URL on either side counts as different, so the cover
     * is loaded.
     */
    public void bindItem(BookListByTypeResBeanInfo.BookListByTypeResBean bookSimpleBean, boolean showCompare, BookListByTypeResBeanInfo.BookListByTypeResBean compareBean, BookListViewHolder bookListViewHolder) {
        clearItemView(bookListViewHolder);
        if (bookSimpleBean != null) {
            if (showCompare) {
                // the cover is only reloaded when it differs from the compared item's cover
                if (compareBean != null && !TextUtils.isEmpty(compareBean.getCoverWap())
                        && !TextUtils.isEmpty(bookSimpleBean.getCoverWap())
                        && compareBean.getCoverWap().equals(bookSimpleBean.getCoverWap())) {

                } else {
                    ImageLoader2.getInstance().loadImageActivity(activity, bookListViewHolder.coverView, bookSimpleBean.getCoverWap());
                }
            } else {
                ImageLoader2.getInstance().loadImageActivity(activity, bookListViewHolder.coverView, bookSimpleBean.getCoverWap());
            }

            bookListViewHolder.nameView.setText(bookSimpleBean.getBookName());
            // Concatenating with "" turns a null author into the text "null" rather than passing
            // null to setText.
            bookListViewHolder.authorView.setText(bookSimpleBean.getAuthor() + "");
            bookListViewHolder.introView.setText(TextFormatUtils.formatText(bookSimpleBean.getIntroduction()));
        }
    }

    /**
     * isClear true replaces the list and false appends to it. Null or empty input leaves items as
     * they are but still triggers a full refresh.
     */
    public void setData(List<BookListByTypeResBeanInfo.BookListByTypeResBean> itemsNew, boolean isClear) {
        if (isClear) {
            this.items.clear();
        }
        if (itemsNew != null && itemsNew.size() > 0) {
            for (int i = 0; i < itemsNew.size(); i++) {
                this.items.add(itemsNew.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(BookListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BookListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the parent without attaching;
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_item_book_list, parent, false);

        // One listener per created view. Because it reads the bean from the tag, it stays correct
        // after the view is rebound to another position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (BookListByTypeResBeanInfo.BookListByTypeResBean) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return new BookListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BookListViewHolder holder, final int position) {
        BookListByTypeResBeanInfo.BookListByTypeResBean bookSimpleBean = items.get(position);
        BookListByTypeResBeanInfo.BookListByTypeResBean compareBean = null;
        if (showCompare && compareItems != null && compareItems.size() > 0) {
            // Pairs only positions inside compareItems. For example, with 3 compare entries and
            // position 3, 2 >= 3 is false, compareBean stays null and the cover loads normally.
            if (compareItems.size() - 1 >= position) {
                compareBean = compareItems.get(position);
            }
            bindItem(bookSimpleBean, showCompare, compareBean, holder);
        } else {
            // Passing false makes bindItem always load the cover.
            bindItem(bookSimpleBean, false, compareBean, holder);
        }
        // Set on every bind, so the click listener reports the book currently shown in this view.
        holder.itemView.setTag(bookSimpleBean);
    }

    public interface BookListItemClickListener {
        void onItemClick(View view, BookListByTypeResBeanInfo.BookListByTypeResBean bookSimpleBean);
    }

    /**
     * Looks up the four child views once per created row, so binding does no view lookups.
     */
    public class BookListViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverView;

        public TextView nameView;

        public TextView authorView;

        public TextView introView;

        public BookListViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivCoverView);
            nameView = itemView.findViewById(R.id.tvNameView);
            authorView = itemView.findViewById(R.id.tvAuthorView);
            introView = itemView.findViewById(R.id.tvIntroView);
        }
    }


    /**
     * Resets only the text fields; the cover is replaced by the next image load.
     */
    public void clearItemView(BookListViewHolder holder) {
        holder.nameView.setText("");
        holder.authorView.setText("");
        holder.introView.setText("");
    }


}
