/*
 * Holds one RecyclerView row, which can be a book item, a title item or a right-hand category
 * item. The constructor keeps a typed reference only for the kind of view it was given. Each bind
 * method uses one of those references, so the caller must call the bind method that matches the
 * row's view. Both click handlers pass the view, the item and the position to the adapter's
 * OnItemClickListener.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.adapter.MainTypeNewRightAdapter;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.view.BookListItemView;
import com.tormedex.view.main.MainTypeRightItemTitle;
import com.tormedex.view.main.MainTypeRightItemView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import model.MainTypeBookInfo;

public class MainTypeViewHolder extends RecyclerView.ViewHolder {

    public BookListItemView bookItemView;
    public MainTypeRightItemTitle titleItemView;
    public MainTypeRightItemView rightItemView;

    /**
     * At most one of the three fields is set, by the first type itemView matches. For any other
     * view all three stay null, and the bind methods would dereference null.
     */
    public MainTypeViewHolder(@NonNull View itemView) {
        super(itemView);
        if (itemView instanceof BookListItemView) {
            bookItemView = ((BookListItemView) itemView);
        } else if (itemView instanceof MainTypeRightItemTitle) {
            titleItemView = ((MainTypeRightItemTitle) itemView);
        } else if (itemView instanceof MainTypeRightItemView) {
            rightItemView = ((MainTypeRightItemView) itemView);
        }
    }

    /**
     * Valid only for a MainTypeRightItemTitle row; passes on the accumulated scroll distance
     * together with the type.
     */
    public void bindTitleType(int mTotalScrollDistance, int type) {
        titleItemView.setType(type, mTotalScrollDistance);
    }

    public void bindBook(final BookSimpleBean book, MainTypeBean.RankTypeBean data,
                  final int position, String fromSource, String packageFrom, String packageName,
                  int packageIndex, final MainTypeNewRightAdapter.OnItemClickListener listener) {
        // Passes the fixed "flyj" tag and true along with the caller's source and package fields.
        bookItemView.bindData(book, data, position, true, "flyj",
                fromSource, packageFrom, packageName, packageIndex);
        // A new listener is set on each bind and captures this book and position. With a null
        // listener the click is still tracked.
        bookItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(bookItemView, book, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void bindRightItem(final MainTypeBookInfo bookinfo, final int position, String packageFrom,
                       String fromSource, String packageName, int packageIndex, int categoryIndex, final MainTypeNewRightAdapter.OnItemClickListener listener) {
        rightItemView.bindData(bookinfo, packageFrom, categoryIndex, position, fromSource, packageName, packageIndex);
        rightItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(rightItemView, bookinfo, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
