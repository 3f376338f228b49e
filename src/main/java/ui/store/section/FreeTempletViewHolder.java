/*
 * One holder type shared by all the free-area adapters. The constructor stores the item view in
 * the one field matching its class, and each bind method forwards data to that view. Adapters must
 * call the bind method that matches the view they created. The zt, db and load-more binds ignore a
 * mismatch; the title, empty, horizontal and vertical binds dereference their field directly.
 */
package ui.store.section;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.presenter.TempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeDbView;
import com.tormedex.view.freeArea.FreeEmptyView;
import com.tormedex.view.freeArea.FreeLoadMoreView;
import com.tormedex.view.freeArea.FreeMoreTitleView;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeSigleBooKViewV;
import com.tormedex.view.freeArea.FreeZtView;

public class FreeTempletViewHolder extends RecyclerView.ViewHolder {

    /**
     * At most one of these view fields is non-null per holder, set in the constructor; the rest
     * stay null.
     */
    public FreeMoreTitleView titleView;
    public FreeDbView dbView;
    public FreeEmptyView emptyView;
    public FreeZtView ztView;
    public FreeLoadMoreView loadMoreView;

    public FreeSigleBooKViewV verticalBookView;
    public FreeSigleBooKViewH horizontalBookView;

    public FreeTempletViewHolder(View itemView) {
        super(itemView);

        if (itemView == null) {
            return;
        }
        // Checked in order and the first match wins; a view of none of these types leaves every
        // field null.
        if (itemView instanceof FreeDbView) {
            dbView = (FreeDbView) itemView;
        } else if (itemView instanceof FreeSigleBooKViewV) {
            verticalBookView = (FreeSigleBooKViewV) itemView;
        } else if (itemView instanceof FreeSigleBooKViewH) {
            horizontalBookView = (FreeSigleBooKViewH) itemView;
        } else if (itemView instanceof FreeLoadMoreView) {
            loadMoreView = (FreeLoadMoreView) itemView;
        } else if (itemView instanceof FreeZtView) {
            ztView = (FreeZtView) itemView;
        } else if (itemView instanceof FreeMoreTitleView) {
            titleView = (FreeMoreTitleView) itemView;
        } else if (itemView instanceof FreeEmptyView) {
            emptyView = (FreeEmptyView) itemView;
        }
    }

    /**
     * columnIndex and contentPosition pass through unchanged; nothing happens if the view is not a
     * FreeZtView.
     */
    public void bindZt(TempletInfo templet, SubTempletInfo subTempletInfo, int columnIndex, int contentPosition) {
        if (ztView != null) {
            ztView.bindData(templet, subTempletInfo, columnIndex, contentPosition);
        }
    }

    /**
     * Sets the presenter before binding data on every call; horizontalBookView must be non-null.
     */
    public void bindHorizontal(SubTempletInfo subTempletInfo, TempletInfo templet, TempletPresenter presenter, int spanCount, int sourceType, int position) {
        horizontalBookView.setTempletPresenter(presenter);
        horizontalBookView.bindData(templet, subTempletInfo, spanCount, sourceType, position);
    }

    /**
     * No null check: only holders built around a FreeMoreTitleView may call this.
     */
    public void bindTitle(TempletInfo templet) {
        titleView.bindData(templet);
    }

    /**
     * Does nothing unless the holder wraps a FreeDbView.
     */
    public void bindDb(TempletInfo templet, int columnIndex, int contentPosition) {
        if (dbView != null) {
            dbView.bindData(templet, columnIndex, contentPosition);
        }
    }

    /**
     * The view receives subTempletInfo before templet, the reverse of bindHorizontal's call;
     * position is the index within the adapter's current list.
     */
    public void bindVertical(SubTempletInfo subTempletInfo, TempletInfo templet, TempletPresenter presenter, boolean showDivider, int sectionGap, int rowCount, int position) {
        verticalBookView.setTempletPresenter(presenter);
        verticalBookView.bindData(subTempletInfo, templet, showDivider, sectionGap, rowCount, position);
    }

    public void bindLoadMore(TempletInfo templet) {
        if (loadMoreView != null) {
            loadMoreView.bindData(templet);
        }
    }

    public void bindEmpty(TempletInfo templet) {
        // No null check: only holders built around a FreeEmptyView may call this.
        emptyView.bindData(templet);
    }

}
