/*
 * Provides a RelativeLayout base for book views that reports a book's show or click to analytics.
 * reportExposure checks the sub-item and its sensor info, then passes the work to
 * TaskRunner.execute. The runnable looks the book up in the local book database and picks an
 * action type. It then sends either a show event or a click event, with the experiment, strategy
 * and channel fields.
 */
package com.tormedex.view.store;

import app.core.BookDbHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.presenter.StoreTempletPresenter;

import app.config.AppState;

import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;

import app.http.TaskRunner;

import app.analytics.EventTracker;

public class RelativeLayoutBook extends RelativeLayout {
    public RelativeLayoutBook(Context context) {
        super(context);
    }

    public RelativeLayoutBook(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutBook(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * eventValue "1" sends a show event and "2" sends a click event; any other value sends
     * nothing. The position and column are sent both as numbers and as strings.
     */
    public void reportExposure(final StoreTempletPresenter presenter, TempletInfo templetInfo, final SubTempletInfo subTemplet, final String eventValue, final int position, final int column) {
        String templetTitle;
        if (subTemplet == null) {
            return;
        }
        if (templetInfo != null) {
            templetTitle = templetInfo.title;
        } else {
            // A missing templet gives an empty title, and the templet id field becomes "" as well.
            templetTitle = "";
        }
        // Nothing is reported without a presenter or a non-empty logId in sensor_info.
        if (presenter != null && subTemplet.sensor_info != null && !TextUtils.isEmpty(subTemplet.sensor_info.logId)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    boolean nsc_is_contain_bookInfo;
                    if (!TextUtils.isEmpty(subTemplet.id)) {
                        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), subTemplet.id);
                        // True when the book is not in the local database, or is stored with
                        // isAddBook other than 2. An empty sub-item id gives false without a
                        // lookup.
                        nsc_is_contain_bookInfo = (bookInfo == null) || (2 != bookInfo.isAddBook);
                    } else {
                        nsc_is_contain_bookInfo = false;
                    }
                    String actionType;
                    // Type "1" takes the action type from the sub-item's action object; other
                    // types take it from the sub-item itself.
                    if (TextUtils.equals("1", subTemplet.type)) {
                        actionType = subTemplet.action.getCommenActionType();
                    } else {
                        actionType = subTemplet.getCommenActionType();
                    }
                    if ("1".equals(eventValue)) {
                        String op_id = subTemplet.sensor_info.expId;
                        String recall_strategy_id = subTemplet.sensor_info.strategyId;
                        String retrieve_id = subTemplet.sensor_info.retrieveId;
                        String log_id = subTemplet.sensor_info.logId;
                        String channel_info_name = presenter.getChannelName();
                        EventTracker.trackItemShowWithExp("bookcity_recommend", op_id, recall_strategy_id, retrieve_id, log_id, "书城",
                                channel_info_name, templetTitle, column, "", "", subTemplet.id, subTemplet.title, nsc_is_contain_bookInfo, "sc", "1", presenter.getChannelId(),
                                presenter.getChannelName(), presenter.getChannelPosition(), templetInfo != null ? templetInfo.id : "", templetTitle, position + "", column + "", actionType);
                    } else if ("2".equals(eventValue)) {
                        String op_id = subTemplet.sensor_info.expId;
                        String recall_strategy_id = subTemplet.sensor_info.strategyId;
                        String retrieve_id = subTemplet.sensor_info.retrieveId;
                        String log_id = subTemplet.sensor_info.logId;
                        String channel_info_name = presenter.getChannelName();
                        EventTracker.trackItemClickWithExp("bookcity_recommend", op_id, recall_strategy_id, retrieve_id, log_id, "书城",
                                channel_info_name, templetTitle, column, "", "", subTemplet.id, subTemplet.title, nsc_is_contain_bookInfo, "sc", "2", presenter.getChannelId(),
                                presenter.getChannelName(), presenter.getChannelPosition(), templetInfo != null ? templetInfo.id : "", templetTitle, position + "", column + "", actionType);
                    }
                }
            });

        }
    }

}
