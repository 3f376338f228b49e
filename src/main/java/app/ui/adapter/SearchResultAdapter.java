/*
 * Shows a mixed list of search results in a RecyclerView, one SearchResultItem per row.
 * getItemViewType sorts each item into types 1 to 6 by its flags, onCreateViewHolder builds the
 * matching view and holder, and onBindViewHolder uses the holder class to decide which of the
 * item's data to pass in. updateResults clears and fills the adapter's own list. searchPresenter
 * and haveSearchResult are shared settings that the holders read. Items that are null or match no
 * flag fall to the default type and get an empty view.
 */
package app.ui.adapter;

import app.core.ListUtils;
import app.presenter.SearchPresenter;
import app.search.SearchBookHolder;
import app.search.SearchLabelHolder;
import app.search.SearchRecommendHolder;
import app.search.SowingBookHolder;
import app.search.SpecialRecommendHolder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.SimpleBookInfo;
import com.tormedex.bean.search.SearchResultItem;
import com.tormedex.bean.search.SowingBook;
import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.view.CommenSingleBookView;
import com.tormedex.view.search.SearchLabelView;
import com.tormedex.view.search.SearchRecBookView;
import com.tormedex.view.search.SearchRecommendBackgroundView;
import com.tormedex.view.search.SearchSowingBookView;
import com.tormedex.view.search.SpecialRecommendView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<SearchResultItem> results;
    public Activity activity;
    public boolean haveSearchResult;
    /**
     * Read when book holders are created and when recommendation rows are bound, so set it through
     * setSearchPresenter before results are shown. A book holder keeps whatever presenter existed
     * when it was created.
     */
    public SearchPresenter searchPresenter;

    public SearchResultAdapter(Activity activity) {
        this.activity = activity;
        this.results = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 5:
                holder = createSpecialHolder();
                break;
            case 1:
                holder = createBookHolder(parent);
                break;
            case 2:
                holder = createRecommendHolder();
                break;
            case 3:
                holder = createLabelHolder();
                break;
            case 4:
                holder = createSowingHolder();
                break;
            case 6:
                return new RecBookHolder(new SearchRecBookView(activity));
            default:
                // The default type, RecyclerView's 0, covers null and unrecognized items with a
                // blank view, so every position still has a holder.
                holder = new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        SearchResultItem item = results.get(position);
        if (item != null) {
            // The checks run in this order, so an item that answers true to several flags gets the
            // first matching type. Book and isKocBook items share type 1 and are told apart at
            // bind time.
            if (item.isBook() || item.isKocBook()) {
                return 1;
            } else if (item.isHorizontalBookRecommend()) {
                return 2;
            } else if (item.isHotKey()) {
                return 3;
            } else if (item.isSowingBook()) {
                return 4;
            } else if (item.isSpecialRecommend()) {
                return 5;
            } else if (item.isChangeRec()) {
                return 6;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        SearchResultItem resultItem = results.get(position);
        // A null item has the blank default type, so returning here leaves that row empty.
        if (resultItem == null) {
            return;
        }
        if (holder instanceof SearchBookHolder) {
            SearchBookHolder bookHolder = (SearchBookHolder) holder;
            SimpleBookInfo bookInfo = resultItem.getSimpleBookInfo();
            if (bookInfo != null) {
                // The position is written into the item itself before binding, so the model
                // carries its current row index. The sowing and special-recommend branches below
                // do the same.
                bookInfo.index = position;
                // isKocBook is passed on so the shared type-1 holder knows which kind of book it
                // is showing.
                bookHolder.bindBook(bookInfo, position, resultItem.isKocBook());
                holder.itemView.setTag(bookInfo);
            }
        } else if (holder instanceof SearchRecommendHolder) {
            SearchRecommendHolder recommendHolder = (SearchRecommendHolder) holder;
            List<SimpleBookInfo> bookInfos = resultItem.getBookRecommends();
            recommendHolder.bindRecommendBooks(bookInfos, position);
            // Each branch stores the bound data in the item view's tag, so code that holds only
            // the view can get the row's model back.
            holder.itemView.setTag(bookInfos);
        } else if (holder instanceof SearchLabelHolder) {
            SearchLabelHolder labelHolder = (SearchLabelHolder) holder;
            ArrayList<String> keys = resultItem.getHotKeys();
            labelHolder.bindLabels(keys, position, searchPresenter);
            holder.itemView.setTag(keys);
        } else if (holder instanceof SowingBookHolder) {
            SowingBookHolder sowingHolder = (SowingBookHolder) holder;
            SowingBook sowingBook = resultItem.getSowingBook();
            sowingBook.index = position;
            sowingHolder.bindSowingBook(sowingBook);
            holder.itemView.setTag(sowingBook);
        } else if (holder instanceof SpecialRecommendHolder) {
            SpecialRecommendHolder specialHolder = (SpecialRecommendHolder) holder;
            SpecialRecommend recommend = resultItem.getSpecialRecommend();
            recommend.index = position;
            specialHolder.bindSpecialRecommend(recommend);
            holder.itemView.setTag(recommend);
        } else if (holder instanceof RecBookHolder) {
            // Checks the type again so that only items flagged by isChangeRec are bound with
            // recBean.
            if (6 == getItemViewType(position)) {
                RecBookHolder recBookHolder = (RecBookHolder) holder;
                recBookHolder.bindRecBook(resultItem.recBean, position);
            }
        }
    }


    @Override
    public int getItemCount() {
        return results.size();
    }

    public final SpecialRecommendHolder createSpecialHolder() {
        SpecialRecommendView recommendView = new SpecialRecommendView(activity);
        return new SpecialRecommendHolder(recommendView);
    }

    public final SearchBookHolder createBookHolder(ViewGroup parent) {
        // Book views get searchPresenter when they are created, unlike RecBookHolder, which reads
        // it on each bind.
        CommenSingleBookView bookView = new CommenSingleBookView(activity, null, true);
        return new SearchBookHolder(bookView, searchPresenter);
    }

    public final SearchRecommendHolder createRecommendHolder() {
        SearchRecommendBackgroundView recommendBackgroundView = new SearchRecommendBackgroundView(activity);
        return new SearchRecommendHolder(recommendBackgroundView);
    }

    public final SearchLabelHolder createLabelHolder() {
        SearchLabelView labelView = new SearchLabelView(activity);
        return new SearchLabelHolder(labelView);
    }

    public final SowingBookHolder createSowingHolder() {
        SearchSowingBookView sowingBookView = new SearchSowingBookView(activity);
        return new SowingBookHolder(sowingBookView);
    }

    /**
     * Clears if asked, then appends a non-empty list. The adapter refreshes in every case, even
     * when nothing changed.
     */
    public void updateResults(List<SearchResultItem> results, boolean clear) {
        if (clear) {
            this.results.clear();
        }
        if (!ListUtils.isEmpty(results)) {
            this.results.addAll(results);
        }
        notifyDataSetChanged();
    }

    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    /**
     * Takes effect for rec-book rows the next time they are bound; rows already on screen keep the
     * old value.
     */
    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    public List<SearchResultItem> getResults() {
        return results;
    }

    public class RecBookHolder extends RecyclerView.ViewHolder {

        public SearchRecBookView bookView;

        public RecBookHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof SearchRecBookView) {
                bookView = (SearchRecBookView) itemView;
            }
        }

        /**
         * Passes the adapter's current presenter and result flag to the view before binding, so a
         * recycled view shows the latest values.
         */
        public void bindRecBook(SearchSystemRecBean recBean, int index) {
            if (bookView != null) {
                bookView.setSearchPresenter(searchPresenter);
                bookView.setHaveSearchResult(haveSearchResult);
                bookView.bindSystemRec(recBean, index);
            }
        }
    }
}
