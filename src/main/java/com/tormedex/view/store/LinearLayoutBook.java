/*
 * A LinearLayout used as a book container that can report a show or click event for one book
 * entry. reportExposure checks the entry, resolves a module name from the template, and hands the
 * rest to TaskRunner. There it looks up the stored book record and sends either a show or a click
 * event to EventTracker, depending on the type string. The three constructors only pass through to
 * LinearLayout.
 */
package com.tormedex.view.store;

import app.core.BookDbHelper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.presenter.StoreTempletPresenter;

import app.config.AppState;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;

import app.http.TaskRunner;

import app.analytics.EventTracker;

/**
 * LinearLayoutBook
 */
public class LinearLayoutBook extends LinearLayout {
    public LinearLayoutBook(Context context) {
        super(context);
    }

    public LinearLayoutBook(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutBook(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 内容曝光
     *
     * @param tracker    页面
     * @param templetInfo 模板
     * @param subTemplet subTemplet
     * @param type       曝光类型
     * @param position   第几个模板
     * @param index      第几本书
     */
    public void reportExposure(StoreTempletPresenter tracker, TempletInfo templetInfo, SubTempletInfo subTemplet, String type, int position, int index) {

        // A null subTemplet reports nothing. A null templetInfo blanks the module name and id.
        if (subTemplet == null) {
            return;
        }
        // The module name falls back to empty when there is no template; the template id is
        // blanked the same way below.
        String module_name = "";
        if (templetInfo != null) {
            module_name = templetInfo.title;
        }
        // Copied to a final local so the Runnable can capture it.
        final String finalModule_name = module_name;

        // Nothing is sent unless there is a presenter and the entry's sensor info has a non-empty
        // logId.
        if (tracker != null && subTemplet.sensor_info != null && !TextUtils.isEmpty(subTemplet.sensor_info.logId)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {


                    boolean isAddBook = false;
                    // isAddBook stays false for an entry without an id. With an id, it becomes
                    // true unless a stored record exists whose isAddBook equals 2.
                    if (!TextUtils.isEmpty(subTemplet.id)) {
                        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), subTemplet.id);
                        isAddBook = bookInfo == null || 2 != bookInfo.isAddBook;
                    }

                    String commonActionType;
                    // Entries of type "1" take the action type from their action object; all
                    // others take it from the entry itself.
                    if (TextUtils.equals("1", subTemplet.type)) {
                        commonActionType = subTemplet.action.getCommenActionType();
                    } else {
                        commonActionType = subTemplet.getCommenActionType();
                    }
                    // Type "1" sends a show event and "2" sends a click event. Any other value
                    // sends nothing, although the book lookup above has already run.
                    if ("1".equals(type)) {
                        // position and index are sent as strings near the end, so position 3 and
                        // index 0 become "3" and "0"; index is also passed earlier as a number.
                        EventTracker.trackItemShowWithExp("bookcity_recommend",
                                subTemplet.sensor_info.expId,
                                subTemplet.sensor_info.strategyId, subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId,
                                "书城", tracker.getChannelName(), finalModule_name, index, "", "",
                                subTemplet.id, subTemplet.title, isAddBook, "sc", "1", tracker.getChannelId(), tracker.getChannelName(),
                                tracker.getChannelPosition(), templetInfo != null ? templetInfo.id : "", finalModule_name, position + "", index + "", commonActionType);
                    } else if ("2".equals(type)) {
                        EventTracker.trackItemClickWithExp("bookcity_recommend",
                                subTemplet.sensor_info.expId,
                                subTemplet.sensor_info.strategyId, subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId,
                                "书城", tracker.getChannelName(), finalModule_name, index, "", "",
                                subTemplet.id, subTemplet.title, isAddBook, "sc", "2", tracker.getChannelId(), tracker.getChannelName(),
                                tracker.getChannelPosition(), templetInfo != null ? templetInfo.id : "", finalModule_name, position + "", index + "", commonActionType);
                    }
                }
            });


        }
    }
}
