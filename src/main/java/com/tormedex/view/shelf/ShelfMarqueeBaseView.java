/*
 * Shows shelf notifications one at a time in a single text view, switching to the next every four
 * seconds, and turns a tap into navigation to whatever the shown notification points at. The
 * constructor first calls the subclass's initTextView, then initData to create the list and the
 * MarqueeHandler, then initListeners; callers then supply items through setNotifications. Each
 * displayed item goes through setMarqueeView, which writes the text and reports an exposure only
 * while both the window and the observed view visibility are on. The click handler finds the
 * tapped item by matching its noticeInfo against the text on screen, which keeps display and click
 * target tied together. release empties the list and stops the timer.
 */
package com.tormedex.view.shelf;

import app.maintype.MainShelfFragment;

import app.core.CellRechargeRouter;
import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ViewHelper;
import app.core.NetworkUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.ShelfNotificationBean.ShelfNotification;
import com.tormedex.router.SchemeRouter;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.jsbridge.ActionRouter;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

public abstract class ShelfMarqueeBaseView extends LinearLayout {
    /**
     * Bound by the subclass in initTextView; every writer and the click handler check it for null,
     * so a layout without the expected id only disables text updates and clicks.
     */
    public TextView noticeText;
    /**
     * 是否可见
     */
    public boolean visible;
    /**
     * Items being rotated; null after release, which stops the rotation, makes setNotifications
     * only hide the view and makes clicks do nothing.
     */
    public List<ShelfNotification> notifications;
    /**
     * Time of the last accepted tap; taps within 1000 ms of it are ignored, though each one is
     * still counted by logEventCount first.
     */
    public long lastClickTime = 0L;
    /**
     * Only consulted for type 1; the subclasses shown set type 2 or 3, so they never apply the
     * per-item color.
     */
    public boolean colorEnabled = true;
    /**
     * 1 applies the item's color, 2 prefixes the title through buildNoticeText, and any other
     * value shows noticeInfo as is.
     */
    public int type;
    /**
     * window当前可见性
     */
    public int windowVisibility;

    /**
     * Only 2 and 3 make reportEvent send operation clicks; the default 0 sends none.
     */
    public int style;

    public ShelfMarqueeBaseView(Context context) {
        this(context, null);
    }

    public ShelfMarqueeBaseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This class's field initializers have run by the time initTextView is called, but a
     * subclass's own fields have not, so initTextView must not depend on them; initData runs
     * afterwards, so notifications and handler are still null inside initTextView.
     */
    public ShelfMarqueeBaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextView(attrs);
        initData();
        initListeners();
    }

    /**
     * Must inflate the layout into this view and assign noticeText; it may also call setType.
     */
    public abstract void initTextView(AttributeSet attrs);

    /**
     * 轮流显示下一条通知，每4秒切换一次
     */
    public class MarqueeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Message 10001 is the only one handled: it shows the item at marqueeIndex, advances
            // the index and re-posts itself 4000 ms later, so three items cycle 0, 1, 2, 0, ...
            // until release nulls the list and nothing re-posts.
            if (msg.what == 10001) {
                if (notifications != null) {
                    // The index is not reset when the list is replaced, so it wraps here: an index
                    // of 5 after a switch to a three-item list restarts at 0.
                    if (marqueeIndex >= notifications.size()) {
                        marqueeIndex = 0;
                    }
                    ShelfNotification notification = notifications.get(marqueeIndex);
                    if (notification != null) {
                        setMarqueeView(notification);
                    }
                    marqueeIndex++;
                    // Removing any pending tick before posting keeps a single timer;
                    // setNotifications posts a 10 ms tick without removing an older 4000 ms one,
                    // and the first tick that fires collapses both into one.
                    handler.removeMessages(10001);
                    handler.sendEmptyMessageDelayed(10001, 4000L);
                }
            }
        }
    }

    /**
     * Created in initData with the no-argument Handler constructor, so messages run on the looper
     * of the thread that built the view.
     */
    public MarqueeHandler handler;
    /**
     * Index of the next item to show, not of the one currently on screen.
     */
    public int marqueeIndex = 0;


    /**
     * Exposure reporting needs both windowVisibility and the visible flag, so items rotated in
     * while off screen are not reported; the text is updated either way.
     */
    private void setMarqueeView(ShelfNotification notification) {
        if (windowVisibility == VISIBLE && visible) {
            openNotification(notification);
        }

        if (noticeText != null && notification != null && !TextUtils.isEmpty(notification.noticeInfo)) {
            if (type == 2) {
                noticeText.setText(buildNoticeText(notification));
            } else {
                noticeText.setText(notification.noticeInfo);
            }
        }

        // Color.parseColor throws on a malformed string; the exception is logged and the previous
        // color stays.
        if (noticeText != null && type == 1 && notification != null && colorEnabled && !TextUtils.isEmpty(notification.color)) {
            try {
                noticeText.setTextColor(Color.parseColor(notification.color));
            } catch (Exception e) {
                ALog.printStackTrace(e);
            }
        }
    }

    public boolean hasNotifications() {
        return notifications != null && notifications.size() > 0;
    }

    /**
     * Items flagged isNewActivity go to openRechargeActivity; all others are reported through
     * reportShelfNotification with "1", immediately for a logged-in or bind-account user with a
     * user id, otherwise 500 ms later on a Handler of the calling thread.
     */
    public final void openNotification(ShelfNotification shelfNotification) {
        if (null != shelfNotification && shelfNotification.isNewActivity()) {
            openRechargeActivity(shelfNotification);
        } else if (!TextUtils.isEmpty(PrefsStore.getInstance().getUserId()) && (PrefsStore.getInstance().isLoggedIn() || PrefsStore.getInstance().isBindAccountLogin())) {
            CellRechargeRouter.reportShelfNotification(getContext(), shelfNotification, "1", "sj", "pmd", "书架", "跑马灯");
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CellRechargeRouter.reportShelfNotification(getContext(), shelfNotification, "1", "sj", "pmd", "书架", "跑马灯");
                }
            }, 500);
        }
    }

    /**
     * Called from the constructor after initTextView; setNotifications and the rotation need both
     * objects, and release sets them back to null.
     */
    public void initData() {
        notifications = new ArrayList<>();
        handler = new MarqueeHandler();
    }

    /**
     * After this, setNotifications only hides the view and the rotation cannot restart, since
     * nothing recreates the list or the handler.
     */
    public void release() {
        if (notifications != null && notifications.size() > 0) {
            notifications.clear();
        }
        notifications = null;
        if (handler != null) {
            handler.removeMessages(10001);
        }
        handler = null;
    }

    /**
     * Reports an exposure of the attached recharge cell; does nothing when the item or its
     * cellRechargeBean is null.
     */
    public final void openRechargeActivity(ShelfNotification shelfNotification) {
        if (shelfNotification != null && shelfNotification.cellRechargeBean != null) {
            CellRechargeRouter.reportCellExposure(getContext(), "sj",
                    "书架", "pmd",
                    "跑马灯", shelfNotification.cellRechargeBean);
        }
    }

    /**
     * A null or empty list only hides the view, keeping the current list and any pending tick. One
     * item is shown at once without starting the timer; two or more are copied in and the first
     * tick is posted 10 ms later.
     */
    public void setNotifications(List<ShelfNotification> notificationList) {
        if (notifications != null && notificationList != null && notificationList.size() > 0) {
            if (notifications.size() > 0) {
                notifications.clear();
            }
            if (notificationList.size() == 1) {
                ShelfNotification shelfNotification = notificationList.get(0);
                if (shelfNotification != null) {
                    notifications.add(shelfNotification);
                    setMarqueeView(shelfNotification);
                }
            } else {
                notifications.addAll(notificationList);
                handler.sendEmptyMessageDelayed(10001, 10);
            }
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Recorded for the exposure check in setMarqueeView.
        windowVisibility = visibility;
    }

    public final void initListeners() {
        // Keeps visible in step with the helper's show and hide callbacks; it starts false, so
        // nothing is reported before the first onShow.
        ViewHelper.observeVisibility(this, new ViewHelper.VisibilityListener() {
            @Override
            public void onHide() {
                visible = false;
            }

            @Override
            public void onShow() {
                visible = true;
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                StatisticsHelper.logEventCount(getContext(), "b_shelf_recommend", null, 1);
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime > 1000L) {
                    lastClickTime = nowTime;
                    // Acts on the first item whose noticeInfo appears in the displayed text;
                    // contains rather than equals is needed because type 2 shows "title :
                    // noticeInfo".
                    if (notifications != null && notifications.size() > 0) {
                        for (int i = 0; i < notifications.size(); i++) {
                            ShelfNotification shelfNotification = notifications.get(i);
                            if (shelfNotification != null && !TextUtils.isEmpty(shelfNotification.noticeInfo)) {
                                if (noticeText != null && !TextUtils.isEmpty(noticeText.getText().toString()) && noticeText.getText().toString().contains(shelfNotification.noticeInfo)) {
                                    // p_type "99" opens the item's url through SchemeRouter and
                                    // skips the noticeType dispatch; the cast requires the view's
                                    // context to be an Activity, or it throws ClassCastException.
                                    if ("99".equals(shelfNotification.p_type)) {
                                        if (!TextUtils.isEmpty(shelfNotification.url)) {
                                            SchemeRouter.openUrl((Activity) getContext(), shelfNotification.url);
                                            reportEvent(SchemeRouter.getSourceName((Activity) getContext(), shelfNotification.url));
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                        return;
                                    }
                                    // Recharge-cell items are handled by CellRechargeRouter and
                                    // also skip the dispatch below.
                                    if (shelfNotification.isNewActivity()) {
                                        CellRechargeRouter.handleCellClick((Activity) getContext(), "sj", "书架", "pmd", "跑马灯", shelfNotification.cellRechargeBean);
                                        reportEvent(CellRechargeRouter.getCellTypeName((Activity) getContext(), shelfNotification.cellRechargeBean));
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                        return;
                                    }
                                    // Every remaining match is reported with "2" before dispatch;
                                    // an empty noticeType ends the click after this report.
                                    CellRechargeRouter.reportShelfNotification(getContext(), shelfNotification, "2", "sj", "pmd", "书架", "跑马灯");
                                    String noticeType = shelfNotification.noticeType;
                                    String reason = "";
                                    if (!TextUtils.isEmpty(noticeType)) {
                                        HashMap<String, String> maps = new HashMap<>();
                                        // The logged id prefers strId and falls back to id when
                                        // strId is empty.
                                        if (!TextUtils.isEmpty(shelfNotification.strId))
                                            maps.put("id", shelfNotification.strId);
                                        else
                                            maps.put("id", shelfNotification.id);
                                        maps.put("url", shelfNotification.url);
                                        StatisticsManager.getInstance().logEvent("sj", "pmd", noticeType, maps, null);
                                        // Without a network the click ends with a toast and no
                                        // reportEvent.
                                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                            ToastUtils.showShortGravity("网络连接错误，请检查网络..");
                                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                            return;
                                        }
                                        if ("1".equals(noticeType)) {
                                            reason = "书籍详情";
                                            // For type "1" the strId is passed as the book id.
                                            String bookId = shelfNotification.strId;
                                            Intent intent = new Intent(getContext(), BookDetailActivity.class);
                                            intent.putExtra("bookId", bookId);
                                            getContext().startActivity(intent);
                                            IssActivity.showActivity(getContext());
                                        } else if ("2".equals(noticeType)) {
                                        } else if ("3".equals(noticeType)) {
                                            reason = "H5活动页";
                                            EventTracker.updateChannelSourceName("跑马灯");
                                            String url = shelfNotification.url;
                                            String noticeTitle = shelfNotification.strTitle;
                                            Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("web", "1015");
                                            intent.putExtra("notiTitle", noticeTitle);
                                            intent.putExtra("operatefrom", MainShelfFragment.class.getSimpleName());
                                            getContext().startActivity(intent);
                                            IssActivity.showActivity(getContext());
                                        } else if ("6".equals(noticeType)) {
                                            reason = "H5活动页";
                                            // Type "6" needs a non-empty user id; otherwise a
                                            // login toast is shown and nothing opens.
                                            if (TextUtils.isEmpty(PrefsStore.initInstance(getContext()).getUserId())) {
                                                ToastUtils.showShortGravity("您还没登录，请先登录");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                return;
                                            }
                                            EventTracker.updateChannelSourceName("跑马灯");
                                            Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                            intent.putExtra("notiTitle", shelfNotification.strTitle);
                                            intent.putExtra("url", shelfNotification.url);
                                            intent.putExtra("web", "1016");
                                            intent.putExtra("operatefrom", MainShelfFragment.class.getSimpleName());

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(getContext()));
                                            intent.putExtra("priMap", map);

                                            getContext().startActivity(intent);
                                            IssActivity.showActivity(getContext());
                                        } else if ("7".equals(noticeType) || "8".equals(noticeType)) {
                                            // Types "7" and "8" open the same page, adding
                                            // windowType "1" and the strId in priMap, after their
                                            // own network and user-id checks.
                                            reason = "H5活动页";
                                            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                                                ToastUtils.showShortGravity("网络连接错误，请检查网络..");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                return;
                                            }
                                            if (TextUtils.isEmpty(PrefsStore.initInstance(getContext()).getUserId())) {
                                                ToastUtils.showShortGravity("您还没登录，请先登录");
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                return;
                                            }
                                            EventTracker.updateChannelSourceName("跑马灯");
                                            Intent intent = new Intent(getContext(), CenterDetailActivity.class);
                                            intent.putExtra("notiTitle", shelfNotification.strTitle);
                                            intent.putExtra("windowType", "1");
                                            intent.putExtra("url", shelfNotification.url);
                                            intent.putExtra("web", "1017");
                                            intent.putExtra("operatefrom", MainShelfFragment.class.getSimpleName());

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(getContext()));
                                            map.put("strId", shelfNotification.strId);
                                            intent.putExtra("priMap", map);

                                            getContext().startActivity(intent);
                                            IssActivity.showActivity(getContext());
                                            StatisticsHelper.logEvent(getContext(), "c101");
                                        } else if ("10".equals(noticeType)) {
                                            reason = "H5活动页";
                                            if (shelfNotification.url != null && shelfNotification.url.startsWith("http://")) {
                                                shelfNotification.url = shelfNotification.url.substring(7, shelfNotification.url.length());
                                            }

                                            Intent intentTouTiao = ActionRouter.getInstance().buildIntent(getContext(), 2, shelfNotification.url, shelfNotification.strTitle, "52", shelfNotification.p_type);
                                            // A null intent from ActionRouter ends the click
                                            // without opening anything or calling reportEvent.
                                            if (intentTouTiao == null) {
                                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                return;
                                            }
                                            getContext().startActivity(intentTouTiao);
                                            IssActivity.showActivity(getContext());
                                        }

                                        // reason stays empty for types with no branch, so
                                        // reportEvent then sends an empty source.
                                        reportEvent(reason);

                                    }
                                    // Only the first matching item is acted on.
                                    break;
                                }
                            }
                        }
                    }
                }
                // Each early return above calls trackViewOnClick itself; this call covers the
                // remaining paths, so every tap is tracked once.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * 样式2和样式3时上报点击来源
     */
    public final void reportEvent(String source) {
        if (style == 2 || style == 3) {
            EventTracker.trackOperationClick(style + "", source, "跑马灯");
        }
    }

    /**
     * Falls back to a fixed label when title is empty; title "Sale" with noticeInfo "50% off"
     * gives "Sale : 50% off".
     */
    public final String buildNoticeText(ShelfNotification shelfNotification) {
        return (TextUtils.isEmpty(shelfNotification.title) ? "热门" : shelfNotification.title) + " : " + shelfNotification.noticeInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTextColr(int color) {
        if (noticeText != null) {
            noticeText.setTextColor(color);
        }
    }

    /**
     * TextView.setTextSize(float) takes scaled pixels (sp).
     */
    public void setTextSize(int size) {
        if (noticeText != null) {
            noticeText.setTextSize(size);
        }
    }
}
