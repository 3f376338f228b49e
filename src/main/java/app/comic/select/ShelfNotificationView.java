/*
 * Declares a notification list contract that does not extend BaseUI. It receives notifications and
 * channel templates, shows no-network, empty and loading-hidden states, and exposes its Activity.
 */
package app.comic.select;

import android.app.Activity;

import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.TempletsInfo;

import java.util.List;

/**
 * 推送接口
 *
 */
public interface ShelfNotificationView {

    void setNotificationList(List<ShelfNotificationBean.ShelfNotification> shelfNotications);

    Activity getActivity();

    void showNoNetView();

    void showEmptyView();

    void hideLoadding();

    void setChannelDatas(TempletsInfo templetsInfo);
}
