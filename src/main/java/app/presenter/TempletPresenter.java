package app.presenter;

import app.comic.select.StoreChannelView;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * The store presenter as the free-area sections call it: a tapped item opens the action or the book
 * that was set just before, and exposures and clicks are logged through the store's events.
 */
public class TempletPresenter extends StoreTempletPresenter {
    public TempletActionInfo actionInfo;
    public String actionTitle;
    public String clickedId;

    public TempletPresenter(StoreChannelView host) {
        super(host);
    }

    public boolean isExposed() {
        return isNscChannel();
    }

    public boolean shouldSkipExposure() {
        return isNscChannel();
    }

    public void trackExposure(TempletInfo templet, int templetPosition, SubTempletInfo subTemplet, int position) {
        logClickEvent(templet, templetPosition, subTemplet, position);
    }

    public void logExposure(TempletInfo templet, int templetPosition, SubTempletInfo subTemplet, int position) {
        trackExposure(templet, templetPosition, subTemplet, position);
    }

    public void trackClick(TempletInfo templet, int templetPosition, SubTempletInfo subTemplet, int position, String title) {
        logBookEvent(templet, templetPosition, subTemplet, position, title);
    }

    public void onBookClick(String bookId) {
        openBookDetail(bookId);
    }

    public void openAction(TempletActionInfo action, String title) {
        handleAction(action, title, "");
    }

    public void setActionInfo(TempletActionInfo action, String type, String title) {
        actionInfo = action;
        actionTitle = title;
    }

    public void setClickedId(String id) {
        clickedId = id;
    }

    public void onItemClick(TempletInfo templet, int templetPosition, SubTempletInfo subTemplet, int position, String title) {
        trackClick(templet, templetPosition, subTemplet, position, title);
        if (actionInfo != null) {
            handleAction(actionInfo, actionTitle, templet != null ? templet.id : "");
        } else if (clickedId != null) {
            openBookDetail(clickedId);
        } else {
            onSubTempletClick(subTemplet);
        }
        actionInfo = null;
        clickedId = null;
    }
}
