/*
 * Runs the shelf tab of the main screen. It builds a layout picked by StyleConfig.getStyle() and
 * shows the books in a grid RecyclerView, with optional full-width header views, per-style span
 * lookups and column decorations. ShelfPresenterImpl loads the data and hands it back through the
 * BookShelfView callbacks, while onEventMainThread turns bus messages into reloads, reader
 * launches and dialog checks. initView must run before initData and setListener, because they use
 * the views, the grid manager and the header layouts it creates. A set of shared flags ties the
 * pieces together: inManagerMode, the recommend tab positions and the countdown hide flags. Popups
 * are spaced out by time checks and by tests for other dialogs that are already showing.
 */
package app.maintype;

import app.comic.select.BookShelfView;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.DialogManager;
import app.core.DialogTracker;
import app.core.ImageLoader2;
import app.core.ImageLoader3;
import app.core.ListUtils;
import app.core.LoginWayManager;
import app.core.MainTabManager2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.core.ThemeStyles;
import app.core.TimeUtils;
import app.dialog.AppraisalDialog;
import app.dialog.H5Dialog;
import app.dialog.HintDialog;
import app.dialog.ImagePopupDialog;
import app.dialog.LoginPromptDialog;
import app.dialog.LosingUserDialog;
import app.jsbridge.ActionRouter;
import app.presenter.RetainPresenter;
import app.presenter.ShelfPresenter;
import app.presenter.ShelfPresenterImpl;
import app.recharge.webview.RechargeCountdown;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.AppContext;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.OcpcBookDialog;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.shelf.DialogShelfMenuManage;
import com.tormedex.activity.shelf.ShelfAdapter;
import com.tormedex.activity.shelf.ShelfSelectTabView;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookShelfActivityBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.ShelfBookUpdateBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.ShelfRecBookBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.dialog.DialogFreeUserGuide;
import com.tormedex.dialog.SexGuideDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.pay.mapping.UtilDzpay;
import com.tormedex.router.SchemeRouter;
import com.tormedex.utils.H5ActivityManager;
import com.tormedex.view.ActionImageCellView;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.HeaderAndFooterRecyclerView;
import com.tormedex.view.SelectableRoundedImageView;
import com.tormedex.view.SignStyle10View;
import com.tormedex.view.shelf.ShelfActivityView;
import com.tormedex.view.shelf.ShelfBottomCellView;
import com.tormedex.view.shelf.ShelfManagerTitleView;
import com.tormedex.view.shelf.ShelfMarqueeView;
import com.tormedex.view.shelf.ShelfMarqueeViewStyle2;
import com.tormedex.view.shelf.ShelfRechargeCellView;
import com.tormedex.view.shelf.ShelfSignViewStyle14;
import com.tormedex.view.shelf.ShelfStyle7TittleBottomView;
import com.tormedex.view.shelf.ShelfTitleView;
import com.tormedex.view.shelf.ShelfTitleViewStyle3V2;
import com.tormedex.view.shelf.ShelfTopViewLayout;
import com.tormedex.view.shelf.ShelfTopViewLayout2;
import com.tormedex.view.shelf.ShelfTopViewPagerLayout;
import com.tormedex.view.shelf.pull.BookShelfOperationView;
import com.tormedex.view.shelf.pull.PullView;
import com.tormedex.view.shelf.pull.ScrollGridLayoutManager;
import com.google.gson.Gson;
import com.iss.app.AbsDialog;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 书架页面（主 Tab 之一）的 Fragment 实现。
 */
@SensorsDataFragmentTitle(title = "MainShelfFragment")
public class MainShelfFragment extends BaseFragment2 implements BookShelfView {

    /**
     * 书架 presenter.
     */
    public ShelfPresenter shelfPresenter;

    /**
     * 空书架/异常页面.
     */
    public DianzhongDefaultView emptyContentRelLayout;

    /**
     * 书架内容展示.
     */
    public HeaderAndFooterRecyclerView shelfRecyclerView;

    /**
     * Created in initData only if it is still null, so a rebuilt view keeps the same adapter. The
     * span lookups and both decorations call its getSpanSize, so it must exist before the grid
     * lays out any items.
     */
    public ShelfAdapter shelfAdapter;

    /**
     * Hint dialog that initView shows to ad-free users who have not yet seen the tip.
     * showLoginDialogIfNeeded stays quiet while it is showing.
     */
    public HintDialog bookInitDialog;

    /**
     * 应用评价弹窗.
     */
    public AppraisalDialog rateAppDialog = null;

    /**
     * Default title bar. getTitleView returns it for styles not listed there. updateCoverTitle
     * changes its background and visibility, and applyTitlePadding moves it below the status bar.
     */
    public ShelfTitleView titleView;

    /**
     * Title returned by getTitleView for "style2". setListener gives it the search and menu
     * listeners, both behind the shared one-second clickTime guard.
     */
    public DianZhongCommonTitleStyle2 titleStyle2;

    /**
     * Title returned by getTitleView for "style3". Its listeners are attached only if it is
     * VISIBLE when setListener runs, and refreshTopViews refreshes its sign badge.
     */
    public DianZhongCommonTitleStyle3 titleStyle3;

    /**
     * Receives this fragment through setMainShelfUI in initData. enterManagerMode hides it in
     * style isStyle3(), and showManagerCancel shows it again.
     */
    public ShelfTitleViewStyle3V2 titleStyle3v2;

    /**
     * Title returned for "style18". refreshTopTitles hides its right icon in group A styles when
     * the stored hide-search setting is on.
     */
    public DianZhongCommonTitle commonTitle;

    /**
     * Title returned by getTitleView for "style11" and "style19".
     */
    public View plainTitleView;

    /**
     * Title returned by getTitleView for "style20".
     */
    public View style20TitleView;

    /**
     * 管理模式下的标题.
     */
    public ShelfManagerTitleView managerTitleView;

    /**
     * Pull-down container. If it exists, setListener installs PullScrollListener and a scroll-up
     * callback so that swipe refresh waits until pullView has been pulled far enough. It also
     * stays null-checked in manager-mode changes.
     */
    public PullView pullView;

    /**
     * 操作区域.
     */
    public BookShelfOperationView operationView;

    /**
     * 签到视图.
     */
    public ShelfSignViewStyle14 signView;

    /**
     * The shelf-day text. A tap opens the sign page, or shows a toast for ad-free users. In style
     * isStyle7() refreshTopViews writes DeviceInfoUtils2.getAppKey into it.
     */
    public TextView extraTextView;

    /**
     * Full-width list header. initView creates it for span styles other than isStyle1(),
     * isStyle14() and isStyle18(); showTopOperation can create it later. Entering manager mode
     * removes it from the list headers, and leaving adds it back.
     */
    public ShelfTopViewLayout topLayout;

    /**
     * Header used by isStyle1() and isStyle18(). showTopOperation may remove it and set it to
     * null, so every use checks for null, including the delayed refreshHotList in onResume.
     */
    public ShelfTopViewLayout2 topViewLayout2;

    /**
     * Banner pager. showOperationBanner hides it when there are no banners. Its visibility
     * listener in setListener turns swipe refresh off and raises touchBlockView while it shows.
     */
    public ShelfTopViewPagerLayout topPagerLayout;

    /**
     * Pull-to-refresh wrapper. stopRefreshing clears its spinner one second late, and manager mode
     * disables it.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 拦截触摸事件的遮罩.
     */
    public View touchBlockView;

    /**
     * Top floating activity image. updateViewVisibility and showTopActivityForVip set its
     * visibility. If they cannot show it because the recharge countdown is running, they set
     * topActivityHide so it can be restored later.
     */
    public ShelfActivityView topActivityView;

    /**
     * Bottom floating activity image. showRechargeBanner loads its picture from rechargeCellBean,
     * and tapping it opens that bean's URL.
     */
    public ShelfActivityView bottomActivityView;

    /**
     * 书架底部充值信息.
     */
    public ShelfBottomCellView bottomCellView;

    /**
     * H5 activity cell, found at the end of initView. While it is visible,
     * hideRechargeCellIfNeeded and showSignBanner keep the activity views and the bottom cell
     * hidden.
     */
    public ShelfRechargeCellView rechargeCellView;

    /**
     * Last bean passed to showRechargeBanner; it can be null. trackActivityBuoy and the
     * bottomActivityView click both return early without it.
     */
    public CellRechargeBean rechargeCellBean;

    /**
     * Created in initView with 4 columns on large screens and wide styles, 3 otherwise. The span
     * lookup, both decorations, the tab scroll listeners and updateTabVisibility all read it.
     */
    public ScrollGridLayoutManager gridLayoutManager;

    /**
     * Search icon. Tapping it launches search with no click guard. In style10 and isStyle14() a
     * top activity tap passes it to setShelfRcbViewBk.
     */
    public ImageView searchIconView;

    /**
     * Side icon. Tapping it opens the sign page, or shows the ad-free toast.
     */
    public ImageView sideIconView;

    /**
     * Search bar. Tapping it launches SearchActivity at most once per second through clickTime.
     */
    public RelativeLayout searchLayout;

    /**
     * Found only in "style5". Hidden for ad-free users, and also hidden while in manager mode.
     */
    public LinearLayout style5Layout;

    /**
     * Found only in "style5". Its click opens the sign page, or shows the ad-free toast.
     */
    public RelativeLayout style5ClickLayout;

    /**
     * 头像.
     */
    public SelectableRoundedImageView avatarImageView;

    /**
     * 用户名.
     */
    public TextView userNameView;

    /**
     * 日期.
     */
    public TextView dateTextView;

    /**
     * Text showing the ad-free time in minutes, written by refreshTopCounters only while visible.
     * In "style7" initView points it at the copy inside style7TitleBottomView.
     */
    public TextView freeTimeTextView;

    /**
     * 消息提醒.
     */
    public ShelfMarqueeView marqueeView;

    /**
     * Second marquee style. It is hidden whenever the user is ad-free or has no marquee content.
     * onDestroy releases it.
     */
    public ShelfMarqueeViewStyle2 marqueeViewStyle2;

    /**
     * Gift cell, filled by showGiftCell for users who are not ad-free and hidden again by
     * resetAfterReader.
     */
    public GiftCellView giftCellView;

    /**
     * 广告免费引导弹窗.
     */
    public DialogFreeUserGuide freeUserGuideDialog;

    /**
     * Created lazily by showSexGuide and queued in DialogManager with priority 6. While it shows,
     * showFreeUserGuide does nothing, and events 410022 and 410030 dismiss it.
     */
    public SexGuideDialog sexGuideDialog;

    /**
     * Found only in "style7". It supplies freeTimeTextView and dateTextView and is hidden while in
     * manager mode.
     */
    public ShelfStyle7TittleBottomView style7TitleBottomView;

    /**
     * Account area. A tap opens login unless the user is ad-free.
     */
    public RelativeLayout accountLayout;

    /**
     * Login entry. In "style6" it opens LoginActivity for logged-out users; in "style9" and
     * isStyle14() it opens the mine menu.
     */
    public RelativeLayout loginEntryLayout;

    /**
     * Found only in isStyle10(). refreshTopViews sets its data with source "sj".
     */
    public SignStyle10View signStyle10View;

    /**
     * Floating tab bar, found only for the seven styles listed in initView. When it is null,
     * setupRecommendTabs disables the recommend tab.
     */
    public ShelfSelectTabView tabView;

    /**
     * 删除书籍确认弹窗.
     */
    public CustomDialogNew deleteDialog;

    /**
     * Login prompt created on each showAccountLoginDialog call. onDestroyView dismisses it and
     * clears the reference.
     */
    public LoginPromptDialog loginDialog;

    /**
     * Image popup created on first use and reused afterwards. onDestroyView dismisses it and
     * clears it, so the next popup is built on the new activity.
     */
    public ImagePopupDialog imagePopupDialog;

    /**
     * H5 popup created on first use and reused afterwards. It is built only while the activity is
     * not finishing.
     */
    public H5Dialog h5PopupDialog;

    /**
     * 书架弹窗数据.
     */
    public ShelfNotificationBean.ShelfNotification shelfNotification;

    /**
     * 是否展示推荐 tab.
     */
    public boolean recommendTabEnabled;

    /**
     * Time of the last showOperationDialogs call that got past the 500 ms debounce.
     */
    public long lastPopupCheckTime;

    /**
     * Time of the last popup attempt. A new popup needs 30 000 ms to have passed since this value.
     */
    public long lastPopupShowTime;

    /**
     * tabView的高度.
     */
    public int tabHeight;

    /**
     * 推荐 tab 的滑动偏移.
     */
    public int newBookScrollDistance;

    /**
     * 推荐 tab 第一个可见child的position.
     */
    public int newBookFirstVisibleItemPosition;

    /**
     * 我的书架 tab 的滑动偏移.
     */
    public int defaultScrollDistance;

    /**
     * 我的书架 tab 第一个可见child的position.
     */
    public int defaultFirstVisibleItemPosition;

    /**
     * tab 首次出现时的滑动偏移.
     */
    public int initialScrollOffset;

    /**
     * Set by event 410025. onResume reloads the shelf 300 ms later and then clears it.
     */
    public boolean refreshPending;

    /**
     * 书架书籍是否已上报.
     */
    public boolean isBooksReported = false;

    /**
     * 是否处于管理模式.
     */
    public boolean inManagerMode = false;

    /**
     * -1 until showOperationBanner receives an operation, then operation.index. Most reloads pass
     * it to the presenter; loadShelfBooks callers that pass -1 do not use it.
     */
    public int bannerIndex = -1;

    /**
     * 上次点击时间，用于防止重复点击.
     */
    public long clickTime = 0L;

    /**
     * True from event 10013 until onResume finds no opened book. While it is true, showShelfBooks
     * does not run the cloud sync or login checks.
     */
    public boolean closingOpenedBook = false;

    /**
     * 是否点进过书.
     */
    public boolean isOpenBook = false;

    /**
     * 当前tab.
     */
    public int shelfTabMode = -1;

    /**
     * tab 首次出现时第一个可见child的position.
     */
    public int initialScrollPosition = -1;

    /**
     * tab 悬停监听是否已添加.
     */
    public boolean mIsTabViewOutScreen = false;

    /**
     * 默认选中的tab.
     */
    public int defaultTabMode = -1;

    /**
     * 上层activityView 是否被隐藏.
     */
    public boolean topActivityHide = false;

    /**
     * 下层activityView 是否被隐藏.
     */
    public boolean bottomActivityHide = false;

    /**
     * Set when the bottom cell is hidden because of the countdown or the recharge cell.
     * hideRechargeCellIfNeeded uses it to show the cell again.
     */
    public boolean bottomCellHide = false;

    /**
     * 充值图隐藏状态.
     */
    public boolean rechargeHideStatus = false;

    /**
     * Column spacing for the 3-column grid in style isStyle3(). Items with span size 3 get no side
     * offsets. Each span-1 item gets half of the spare width on both sides, so the gap between two
     * columns equals the spare width and each screen edge gets half of it. Any other span size
     * leaves outRect untouched.
     */
    public RecyclerView.ItemDecoration style3Deco = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            // Span size of this item, not the column count. A value of 3 means a full-width row
            // only because this decoration is attached with the 3-column grid.
            int spanCount = gridLayoutManager.getSpanSizeLookup().getSpanSize(adapterPosition);
            if (spanCount == 3) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (spanCount == 1) {
                int layoutWidth = DeviceInfoUtils2.getScreenWidth(getContext());
                // Example on a 1080 px screen: imgWidth = 1080*8/25 = 345, each column is 1080/3 =
                // 360, so surplusSpace = 15 and each side gets 15/2 = 7. The gap between columns
                // is 14 and each edge gets 7.
                int imgWidth = layoutWidth * 8 / 25;
                //除去所有列，剩下的就是空白的剩余空间
                int surplusSpace = layoutWidth / 3 - imgWidth;
                // Subtracts the full-width header when one is visible, so column 0 is the first
                // book. Example: with a header, position 4 gives (4-1)%3 = 0, the first column;
                // without one it gives 1. The middle column keeps whatever top and bottom the rect
                // already had.
                int pos = (adapterPosition - (hasVisibleTopBanner() ? 1 : 0)) % 3;
                switch (pos) {
                    //第一列
                    case 0:
                        outRect.right = outRect.left = surplusSpace / 2;
                        outRect.top = 0;
                        outRect.bottom = 0;
                        break;
                    case 1:
                        outRect.right = outRect.left = surplusSpace / 2;
                        break;
                    //第三列
                    case 2:
                        outRect.right = outRect.left = surplusSpace / 2;
                        outRect.top = 0;
                        outRect.bottom = 0;
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Spacing used by style isStyle1(). Span handling is the same as in style3Deco. Outer columns get 3/4
     * of the spare width on their outer side and 1/4 on their inner side, and the middle column
     * gets 1/2 on each side. The screen edges and both inner gaps therefore all come to 3/4 of the
     * spare width.
     */
    public RecyclerView.ItemDecoration style1Deco = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int adapterPosition = parent.getChildAdapterPosition(view);
            // A span size of 3 marks a header or other full-width row. With the 4-column grid this
            // check would never match.
            int spanCount = gridLayoutManager.getSpanSizeLookup().getSpanSize(adapterPosition);
            if (spanCount == 3) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (spanCount == 1) {
                int layoutWidth = DeviceInfoUtils2.getScreenWidth(getContext());
                if (isImmersiveStyle()) {
                    // In the immersive style the width is first reduced by DensityUtils.dpToPx(context,
                    // 32), so the image width and the spare width both shrink with it.
                    layoutWidth -= DensityUtils.dpToPx(getContext(), 32);
                }
                // Example on a 1080 px non-immersive screen: imgWidth = 1080*6/25 = 259,
                // surplusSpace = 360-259 = 101. The first column gets left 75 and right 25, the
                // middle gets 50 and 50, and the third gets 25 and 75.
                int imgWidth = layoutWidth * 6 / 25;
                //除去所有列，剩下的就是空白的剩余空间
                int surplusSpace = layoutWidth / 3 - imgWidth;
                // Also subtracts one while isRecommendManagerMode() is true. Example: with both a
                // visible header and that mode, position 5 gives (5-1-1)%3 = 0, the first column.
                int pos = (adapterPosition - (hasVisibleTopBanner() ? 1 : 0) - (isRecommendManagerMode() ? 1 : 0)) % 3;
                switch (pos) {
                    //第一列
                    case 0:
                        outRect.left = surplusSpace * 3 / 4;
                        outRect.right = surplusSpace * 1 / 4;
                        outRect.top = 0;
                        outRect.bottom = 0;
                        break;
                    case 1:
                        outRect.right = outRect.left = surplusSpace / 2;
                        break;
                    //第三列
                    case 2:
                        outRect.left = surplusSpace * 1 / 4;
                        outRect.right = surplusSpace * 3 / 4;
                        outRect.top = 0;
                        outRect.bottom = 0;
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 列表累计滑动距离.
     */
    public int totalScrollY = 0;

    /**
     * Added in initData only for isStyle1() or immersive styles. Every scroll reruns
     * updateCoverTitle, which decides the title background and the status bar color type.
     */
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Keeps a running total of vertical scroll.
            totalScrollY += dy;
            updateCoverTitle();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * Added by setupRecommendTabs. When scrolling stops with the floating tab shown, it saves a
     * restore point for the current tab. On scroll it saves the point of the tab's first
     * appearance, or clears the per-tab points when the tab is hidden.
     */
    public RecyclerView.OnScrollListener tabScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            boolean isSlideStop = (newState == RecyclerView.SCROLL_STATE_IDLE);
            //滑动停止并且悬停tab正在展示时，记录当前tab的位置
            if (isSlideStop && gridLayoutManager != null && tabView != null && tabView.getVisibility() == View.VISIBLE) {
                View firstVisibleItemView = gridLayoutManager.getChildAt(0);
                if (firstVisibleItemView == null) {
                    return;
                }
                // Tab mode 1 is the recommend tab and mode 2 is "my shelf", the same mapping
                // trackPageAction uses.
                if (shelfAdapter.getCurrentTabMode() == 1) {
                    newBookScrollDistance = firstVisibleItemView.getTop();
                    newBookFirstVisibleItemPosition = gridLayoutManager.getPosition(firstVisibleItemView);
                } else {
                    defaultScrollDistance = firstVisibleItemView.getTop();
                    defaultFirstVisibleItemPosition = gridLayoutManager.getPosition(firstVisibleItemView);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            boolean isTabShow = tabView != null && tabView.getVisibility() == View.VISIBLE;
            if (isTabShow) {
                // Records only once, while initialScrollPosition is still -1. Later tab switches
                // fall back to this point when a tab has no saved position of its own.
                if (initialScrollPosition == -1) {
                    // In style isStyle11() the fallback is always the top of the list, with no offset.
                    if (ThemeStyles.isStyle11()) {
                        initialScrollOffset = 0;
                        initialScrollPosition = 0;
                    } else {
                        View firstVisibleItemView = gridLayoutManager.getChildAt(0);
                        if (firstVisibleItemView == null) {
                            return;
                        }
                        initialScrollOffset = firstVisibleItemView.getTop();
                        initialScrollPosition = gridLayoutManager.getPosition(firstVisibleItemView);
                    }
                }
            } else {
                // Zeros mean "no saved point". onTabChanged checks for (0, 0) and then uses
                // initialScrollPosition and initialScrollOffset.
                newBookFirstVisibleItemPosition = 0;
                newBookScrollDistance = 0;
                defaultFirstVisibleItemPosition = 0;
                defaultScrollDistance = 0;
            }
        }
    };

    /**
     * Added at most once, guarded by mIsTabViewOutScreen. It is skipped in manager mode because
     * enterManagerMode hides the tab bar and showManagerCancel restores it.
     */
    public final RecyclerView.OnScrollListener tabVisibilityListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (inManagerMode) {
                return;
            }
            // Recomputes whether the floating tab should cover the in-list tab at the current
            // scroll.
            updateTabVisibility();
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * 当前设置的状态栏颜色类型.
     */
    public int statusBarColorType = 0;

    /**
     * 最近两次刷新的时间.
     */
    public long[] refreshTimes = new long[2];

    /**
     * 是否有banner.
     */
    public boolean hasBanner = true;

    @Override
    public void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            // The spinner stops 1 s later rather than at once. In style isStyle1() the title is
            // recomputed at that point.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                    if (ThemeStyles.isStyle1()) {
                        updateCoverTitle();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Reports inManagerMode, which only the styles handled in enterManagerMode set. isManagerMode
     * instead asks the adapter for mode 1002.
     */
    @Override
    public boolean isEditMode() {
        return inManagerMode;
    }

    @Override
    public boolean isBannerVisible() {
        return hasBanner;
    }

    /**
     * The list jumps to the top unless the stored books_sort is "1". An unset value reads as "0",
     * which does scroll.
     */
    @Override
    public void refreshShelf() {
        String booksOrderType = PrefsStore.initInstance(getContext()).getString("books_sort", "0");
        if (!TextUtils.equals(booksOrderType, "1")) {
            shelfRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 统计书架top cell的展示和点击事件.
     *
     * @param ptypeCategory ptypeCategory
     * @param action        action
     */
    public void trackActivityCoinAction(String ptypeCategory, String action) {
        // Logs a page_action event with ptype activity_coin. showSignBanner calls it with "show"
        // when the bottom cell image loads and "click" when it is tapped.
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", "activity_coin");
        map.put("ptype_category", ptypeCategory);
        map.put("action", action);
        StatisticsManager.getInstance().logEvent("page_action", map, null);
    }

    /**
     * 浮标上报.
     *
     * @param action action
     */
    public final void trackActivityBuoy(String action) {
        // Returns without logging until showRechargeBanner has stored a bean. It is called with
        // "1" when the bottom banner is shown and "2" when it is tapped.
        if (rechargeCellBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("webid", rechargeCellBean.getTopicId());
        map.put("webtype", "" + rechargeCellBean.getType());
        map.put("url", "" + rechargeCellBean.getUrlAppendDomain());
        map.put("action", action);
        StatisticsManager.getInstance().logEvent("activity_buoy", map, "");
    }

    /**
     * 统计书架tab页面的展现事件.
     *
     * @param pageColumnName pageColumnName
     */
    public void trackPageAction(String pageColumnName) {
        // Logs a show event for a shelf tab. setupRecommendTabs and onTabChanged pass
        // "mine_bookshelf" for mode 2 and "newbook_bookshelf" otherwise.
        HashMap<String, String> map = new HashMap<>();
        map.put("ptype", pageColumnName);
        map.put("action", "show");
        StatisticsManager.getInstance().logEvent("page_action", map, null);
    }

    @Override
    public void showMainTips(MainTipsBean mainTipsBean) {
        // Forwards the tips to the main activity's bottom cell timer. It does nothing when the
        // host is not Main2Activity.
        if (mActivity instanceof Main2Activity) {
            ((Main2Activity) mActivity).startMainBottomCellTimer(mainTipsBean);
        }
    }

    public final void showRateOrUpdateDialog() {
        // Called from initData. The teenager dialog check returns before the login check as well,
        // and so does the update dialog check inside the if.
        if (isTeenagerDialogShowing()) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.initInstance(getActivity());
        // The rate dialog appears only when getFlag("book.shelf.show.account.login") and isAdFree() are false and shouldShowAppraisalDialog(activity) is true, and
        // never over the teenager or update dialog.
        if (!prefsStore.getFlag("book.shelf.show.account.login") && !prefsStore.isAdFree() && DeviceInfoUtils2.shouldShowAppraisalDialog(getActivity())) {
            if (mActivity instanceof Main2Activity && ((Main2Activity) mActivity).isShowingUpdateDialog()) {
                return;
            }
            // The rate dialog is created and shown before showLoginDialogIfNeeded runs, so that
            // check sees it showing and holds the login prompt back.
            rateAppDialog = new AppraisalDialog(getActivity());
            rateAppDialog.show();
        }
        showLoginDialogIfNeeded();
    }

    public void onShelfManagerCancel() {
        // Cancel undoes a sort previewed in manager mode. If the bottom view's sort type differs
        // from PrefsStore.getBooksSort(), the list is re-sorted by the stored value. The OK listener instead
        // passes the new value to PrefsStore.f5 with key books_sort.
        String sortType = ((Main2Activity) getActivity()).mShelfManagerBottomView.getShelfSortType();
        String cacheSortType = PrefsStore.initInstance(getContext()).getBooksSort();
        if (!TextUtils.isEmpty(sortType) && !cacheSortType.equals(sortType)) {
            // Integer.parseInt requires the stored sort value to be numeric.
            shelfAdapter.sortShelfData(Integer.parseInt(cacheSortType));
        }
        showManagerCancel(false);
    }

    /**
     * 是否处于管理模式（1002）.
     */
    public boolean isManagerMode() {
        // Null-safe. Mode 1002 is set by enterManagerMode and 1001 by showManagerCancel.
        return shelfAdapter != null && shelfAdapter.getCurrentManagerMode() == 1002;
    }

    /**
     * 推荐 tab 展示且非管理模式（1001）.
     */
    public final boolean isRecommendManagerMode() {
        // True only in the normal mode 1001 while the recommend tab is enabled. style1Deco uses it
        // to move its column index by one.
        return recommendTabEnabled && shelfAdapter.getCurrentManagerMode() == 1001;
    }

    @Override
    public Context getContext() {
        // When no activity is attached, returns AppState.getContext() instead of the activity. Callers that
        // cast the result to Activity rely on the fragment being attached.
        Context activity = getActivity();
        return activity == null ? AppState.getContext() : activity;
    }

    @Override
    public boolean getSupportImmerse() {
        // Lists the same three styles for which getTitleView returns null.
        switch (StyleConfig.getStyle()) {
            case "style13":
            case "style1":
            case "style4":
                return true;
            default:
                return false;
        }
    }

    @Override
    public View getTitleView() {
        switch (StyleConfig.getStyle()) {
            case "style11":
            case "style19":
                return plainTitleView;
            case "style13":
            case "style1":
            case "style4":
                return null;
            case "style18":
                return commonTitle;
            case "style20":
                return style20TitleView;
            case "style2":
                return titleStyle2;
            case "style3":
                return titleStyle3;
            default:
                return titleView;
        }
    }

    @Override
    public String getTagName() {
        // Fixed tag, also used as the event type that onEventMainThread handles in its first
        // switch.
        return "MainShelfFragment";
    }

    @Override
    public boolean isCustomPv() {
        // onResume logs the page view itself through logPageView, with the sjms and sjtjid
        // parameters.
        return true;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // AppState.shelfVisible is set every time the view is built.
        AppState.shelfVisible = true;
        // Each style maps to its own layout resource. "style1" and "style18" share the immersive
        // layout when isImmersiveStyle() is true, and "style13" uses the same layout as the
        // default. Any view the chosen layout lacks is null after initView.
        switch (StyleConfig.getStyle()) {
            case "style10":
                return inflater.inflate(2131493232, container, false);
            case "style11":
                return inflater.inflate(2131493233, container, false);
            case "style12":
                return inflater.inflate(2131493234, container, false);
            case "style13":
                return inflater.inflate(2131493230, container, false);
            case "style14":
                return inflater.inflate(2131493235, container, false);
            case "style15":
                return inflater.inflate(2131493236, container, false);
            case "style18":
                if (isImmersiveStyle()) {
                    return inflater.inflate(2131493239, container, false);
                }
                return inflater.inflate(2131493237, container, false);
            case "style19":
                return inflater.inflate(2131493238, container, false);
            case "style1":
                if (isImmersiveStyle()) {
                    return inflater.inflate(2131493239, container, false);
                }
                return inflater.inflate(2131493231, container, false);
            case "style2":
                return inflater.inflate(2131493240, container, false);
            case "style3":
                return inflater.inflate(2131493241, container, false);
            case "style4":
                return inflater.inflate(2131493242, container, false);
            case "style5":
                return inflater.inflate(2131493243, container, false);
            case "style6":
                return inflater.inflate(2131493244, container, false);
            case "style7":
                return inflater.inflate(2131493245, container, false);
            case "style8":
                return inflater.inflate(2131493246, container, false);
            case "style9":
                return inflater.inflate(2131493247, container, false);
            default:
                return inflater.inflate(2131493230, container, false);
        }
    }

    @Override
    public void initData(View rootView) {
        // A new presenter is made on every initData, even when the adapter below is reused.
        shelfPresenter = new ShelfPresenterImpl(getActivity(), this);

        // Keeping an existing adapter lets a rebuilt view show the books already loaded.
        if (shelfAdapter == null) {
            shelfAdapter = new ShelfAdapter(getActivity());
        }

        // Adds DeviceInfoUtils2.getStatusBarHeightReflect(activity) to the bottom padding only when operationView exists
        // and both isAlwaysEnabled() and isLoggedIn() are true.
        if (operationView != null && DeviceInfoUtils2.isAlwaysEnabled() && PrefsStore.initInstance(getContext()).isLoggedIn() && getActivity() != null) {
            shelfRecyclerView.setPadding(shelfRecyclerView.getPaddingLeft(), shelfRecyclerView.getPaddingTop(),
                    shelfRecyclerView.getPaddingRight(), shelfRecyclerView.getPaddingBottom() + DeviceInfoUtils2.getStatusBarHeightReflect(getActivity()));
        }

        shelfAdapter.setMainShelfPresenter(shelfPresenter);

        // The manager bottom bar lives in Main2Activity. The cast requires the host to be
        // Main2Activity.
        if (getActivity() != null) {
            ((Main2Activity) getActivity()).mShelfManagerBottomView.setMainShelfUI(this);
        }

        PrefsStore ps = PrefsStore.initInstance(getActivity());
        // The stored shelf show mode, whatever the variable name suggests. Only styles outside the
        // forced branches use it.
        int sortType = ps.getShelfShowMode();

        // Styles isStyle7() and isStyle8() force shelf mode 2, and isStyle12() and isStyle14() force mode 1;
        // each also passes the mode to PrefsStore.setShelfShowMode. Other styles use the stored
        // getShelfShowMode() value unchanged.
        if (ThemeStyles.isStyle7() || ThemeStyles.isStyle8()) {
            shelfAdapter.setCurrentShelfMode(2);
            PrefsStore.initInstance(getContext()).setShelfShowMode(2);
        } else if (ThemeStyles.isStyle12()) {
            shelfAdapter.setCurrentShelfMode(1);
            PrefsStore.initInstance(getContext()).setShelfShowMode(1);
        } else if (ThemeStyles.isStyle14()) {
            shelfAdapter.setCurrentShelfMode(1);
            PrefsStore.initInstance(getContext()).setShelfShowMode(1);
        } else {
            shelfAdapter.setCurrentShelfMode(sortType);
        }

        shelfRecyclerView.setAdapter(shelfAdapter);

        // The header is attached only when isAdFree() is false, matching the offset rule in the span
        // lookup.
        if (isSpanCountStyle() && !ps.isAdFree()) {
            // In span styles this header takes position 0, and the span lookup adds one to every
            // adapter position to make room for it.
            shelfRecyclerView.addHeaderView(topLayout);
        }

        if (ThemeStyles.isStyle1()) {
            // Style isStyle1() clears the left, top and right padding and adds the status bar
            // height to the bottom.
            shelfRecyclerView.setPadding(0, 0, 0, shelfRecyclerView.getPaddingBottom() + DeviceInfoUtils2.getStatusBarHeightReflect(getActivity()));
        }

        if (ThemeStyles.isStyle14()) {
            shelfRecyclerView.addHeaderView(signView);
        }
        // isStyle1() and isStyle18() get topViewLayout2 as their header, again only for users who
        // are not ad-free.
        if ((ThemeStyles.isStyle1() || ThemeStyles.isStyle18()) && !ps.isAdFree()) {
            shelfRecyclerView.addHeaderView(topViewLayout2);
        }
        if (titleView != null) {
            titleView.setMainShelfUI(this);
        }

        if (titleStyle3v2 != null) {
            titleStyle3v2.setMainShelfUI(this);
        }

        // The shelf load is requested before the bus registration, but the sticky registration
        // still delivers earlier sticky messages to onEventMainThread.
        shelfPresenter.loadShelf();

        //注册订阅
        EventBusUtils.registerSticky(this);

        // The top operation, book details and operation area are requested next, then the rate and
        // login dialogs are checked.
        shelfPresenter.loadTopOperation();
        shelfPresenter.refreshBookDetails();
        shelfPresenter.showOperationArea();
        showRateOrUpdateDialog();
        if (ThemeStyles.isStyle1() || isImmersiveStyle()) {
            // Only these styles change the title and status bar color while scrolling.
            shelfRecyclerView.addOnScrollListener(scrollListener);
        }
        if (tabView != null) {
            tabView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Measures the tab bar once after its first layout, then removes the
                            // listener and hides the bar. updateTabVisibility uses tabHeight as
                            // its threshold, so it reads 0 until this has run.
                            tabHeight = tabView.getHeight();
                            tabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            tabView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    @Override
    public void initView(View rootView) {
        final PrefsStore prefsStore = PrefsStore.initInstance(getActivity());

        // The ad-free state is read once here. Some checks below reuse this value, while others
        // read PrefsStore again.
        boolean flag = prefsStore.isAdFree();

        // Shown when isAdFree() is true and isAdFreeUserTip() is false. The message falls back to
        // string_account_error_hint_title when AppState.accountErrorHint is empty, and dismissing calls
        // prefsStore.markAdFreeTip().
        if (flag && !prefsStore.isAdFreeUserTip()) {
            bookInitDialog = new HintDialog(getActivity());
            if (TextUtils.isEmpty(AppState.accountErrorHint)) {
                // Fills AppState.accountErrorHint with the default text, so later readers get it
                // too.
                AppState.accountErrorHint = getString(R.string.string_account_error_hint_title);
            }
            bookInitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Records that the tip was seen, so the dialog does not come back on the next
                    // initView.
                    prefsStore.markAdFreeTip();
                }
            });
            bookInitDialog.showMessage(AppState.accountErrorHint);
        }

        if (ThemeStyles.isStyle1() || ThemeStyles.isStyle3() || ThemeStyles.isStyle5() || ThemeStyles.isStyle6() || ThemeStyles.isStyle10() || ThemeStyles.isStyle11() || ThemeStyles.isStyle18()) {
            // Only these styles have a floating tab bar; for all others tabView stays null.
            tabView = rootView.findViewById(R.id.shelf_tab_layout);
        }

        touchBlockView = rootView.findViewById(R.id.view_touch_block);

        emptyContentRelLayout = rootView.findViewById(R.id.error_layout);

        style20TitleView = rootView.findViewById(R.id.shelf_title_style20);

        titleView = rootView.findViewById(R.id.old_common_title);
        titleStyle2 = rootView.findViewById(R.id.my_title_style2);
        titleStyle3 = rootView.findViewById(R.id.my_title_style3);
        titleStyle3v2 = rootView.findViewById(R.id.shelfTitleViewStyle3V2);
        plainTitleView = rootView.findViewById(R.id.plain_title_style_11);
        marqueeViewStyle2 = rootView.findViewById(R.id.style2_marquee_view);
        if (marqueeViewStyle2 != null) {
            // The second marquee starts hidden for ad-free users; showNotifications may change
            // this later.
            if (PrefsStore.initInstance(getActivity()).isAdFree()) {
                marqueeViewStyle2.setVisibility(View.GONE);
            } else {
                marqueeViewStyle2.setVisibility(View.VISIBLE);
            }
        }
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        managerTitleView = rootView.findViewById(R.id.manager_title);
        commonTitle = rootView.findViewById(R.id.my_title_style1);
        pullView = rootView.findViewById(R.id.book_shelf_pull_view);
        operationView = rootView.findViewById(R.id.book_shelf_oper_view);
        // signView is always created here, but only style isStyle14() attaches it to the list, in
        // initData.
        signView = new ShelfSignViewStyle14(getContext());
        extraTextView = rootView.findViewById(R.id.st_shelf_day);

        topActivityView = rootView.findViewById(R.id.iv_bookshelf_top_activity);
        bottomActivityView = rootView.findViewById(R.id.iv_bookshelf_bottom_activity);

        shelfRecyclerView = rootView.findViewById(R.id.shelf_list_view);
        freeTimeTextView = rootView.findViewById(R.id.tv_free_time_style6);
        avatarImageView = rootView.findViewById(R.id.iv_account);
        userNameView = rootView.findViewById(R.id.tv_nick_name);
        accountLayout = rootView.findViewById(R.id.ll_account);
        searchIconView = rootView.findViewById(R.id.iv_search);
        sideIconView = rootView.findViewById(R.id.iv_search_somatosensory);
        searchLayout = rootView.findViewById(R.id.ll_search);
        // Style5 has its own marquee with orange text, plus a click area and a date line.
        if (TextUtils.equals(StyleConfig.getStyle(), "style5")) {
            style5Layout = rootView.findViewById(R.id.style5_shelf_head_title_layout);
            if (PrefsStore.initInstance(getActivity()).isAdFree()) {
                style5Layout.setVisibility(View.GONE);
            } else {
                style5Layout.setVisibility(View.VISIBLE);
            }

            marqueeView = rootView.findViewById(R.id.shelf_marquee_view);
            marqueeView.setTextColr(Color.parseColor("#ff8811"));
            style5ClickLayout = rootView.findViewById(R.id.rl_style5_shelf_tab_layout);
            dateTextView = rootView.findViewById(R.id.style_5_title_bar);
        }
        if (TextUtils.equals(StyleConfig.getStyle(), "style7")) {
            style7TitleBottomView = rootView.findViewById(R.id.style7_bottom_view);
            // Style7 takes these two views from inside its bottom title view, replacing the
            // lookups above.
            freeTimeTextView = style7TitleBottomView.findViewById(R.id.tv_free_time_style6);
            dateTextView = style7TitleBottomView.findViewById(R.id.style_7_title_bar);
        }
        if (ThemeStyles.isStyle10()) {
            // Ad-free users in isStyle10() get the marquee area hidden, and marqueeView stays
            // unassigned here.
            if (flag) {
                rootView.findViewById(R.id.shelf_marquee_view_layout).setVisibility(View.GONE);
            } else {
                marqueeView = rootView.findViewById(R.id.shelf_marquee_view_style10);
            }
            signStyle10View = rootView.findViewById(R.id.signStyle10View);
        }

        giftCellView = rootView.findViewById(R.id.cellMainTabAreaGift);
        loginEntryLayout = rootView.findViewById(R.id.ll_login_entry);
        topPagerLayout = rootView.findViewById(R.id.shelf_top_pager_layout);
        // Four columns for StyleConfig.isLargeScreen(context) and the wide styles, three otherwise. The
        // span-3 checks in the decorations assume three.
        if (StyleConfig.isLargeScreen(getContext()) || isWideGridStyle()) {
            gridLayoutManager = new ScrollGridLayoutManager(getActivity(), 4);
        } else {
            gridLayoutManager = new ScrollGridLayoutManager(getActivity(), 3);
        }

        // These styles put a header in the list. The span lookup below makes position 0 full width
        // and moves adapter positions by one.
        if (isSpanCountStyle() || ThemeStyles.isStyle14() || ThemeStyles.isStyle18() || ThemeStyles.isStyle1()) {
            //这几种样式顶部带有header，占据一整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Span sizes when a full-width header sits at position 0. The order of checks
                // matters. getShelfShowMode() == 2 makes every item full width. Manager mode makes every item
                // one span with no header offset. When isAdFree() is false, position 0 takes the full
                // row and the adapter is asked about position - 1, because the adapter does not
                // count the header.
                @Override
                public int getSpanSize(int position) {
                    // Example with 3 columns, a user who is not ad-free and no manager mode:
                    // position 0 gets span 3, and position 4 gets the adapter's span for position
                    // 3.
                    if (PrefsStore.initInstance(mActivity).getShelfShowMode() == 2) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (inManagerMode) {
                        return 1;
                    }

                    // No header offset here. This matches initData and showManagerCancel, which
                    // attach the header only when isAdFree() is false. In style isStyle6() position 0 still
                    // spans the full row.
                    if (PrefsStore.initInstance(getContext()).isAdFree()) {
                        //免广告
                        if (ThemeStyles.isStyle6() && position == 0) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return shelfAdapter.getSpanSize(position);
                    }

                    //首位为header，占据一行
                    return position == 0 ? gridLayoutManager.getSpanCount() : shelfAdapter.getSpanSize(position - 1);
                }
            });
            // Style isStyle14() uses signView as its header, so neither top layout is created.
            if (!ThemeStyles.isStyle14()) {
                if (ThemeStyles.isStyle1() || ThemeStyles.isStyle18()) {
                    // isStyle1() and isStyle18() use ShelfTopViewLayout2, so topLayout stays null
                    // and the marquee is not taken from it.
                    topViewLayout2 = new ShelfTopViewLayout2(getContext());
                } else {
                    topLayout = new ShelfTopViewLayout(getContext());
                }
                // In styles isStyle19(), isStyle8() and isStyle7() the marquee does not come from topLayout.
                if (!ThemeStyles.isStyle19() && !ThemeStyles.isStyle8() && !ThemeStyles.isStyle7()) {
                    if (topLayout != null) {
                        marqueeView = topLayout.marqueeView;
                    }
                }
            }
        } else {
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Without a header, list positions equal adapter positions.
                    return shelfAdapter.getSpanSize(position);
                }
            });
        }

        if (ThemeStyles.isStyle2()
                || ThemeStyles.isStyle4()
                || ThemeStyles.isStyle5()
                || ThemeStyles.isStyle9()
                || ThemeStyles.isStyle15()
                || ThemeStyles.isStyle19()
                || ThemeStyles.isStyle10()
                || ThemeStyles.isStyle11()
                || ThemeStyles.isStyle12()
                || ThemeStyles.isStyle13()
                || ThemeStyles.isStyle14()
                || ThemeStyles.isStyle8()
                || ThemeStyles.isStyle7()) {
            bottomCellView = rootView.findViewById(R.id.shelf_bottom_cell_view);
            // Every style that finds bottomCellView also calls setLimitWlView(true) on it right
            // away.
            bottomCellView.setLimitWlView(true);
        }

        if (ThemeStyles.isStyle18() || ThemeStyles.isStyle6()) {
            bottomCellView = rootView.findViewById(R.id.shelf_bottom_cell_view);
            bottomCellView.setLimitWlView(true);
        }

        if (ThemeStyles.isStyle3() || ThemeStyles.isStyle1()) {
            // isStyle3() uses style3Deco and isStyle1() uses style1Deco. Either one reads
            // gridLayoutManager, which is created above.
            shelfRecyclerView.addItemDecoration(ThemeStyles.isStyle3() ? style3Deco : style1Deco);
            // Styles 1 and 3 share the same bottom cell setup as the other style groups.
            bottomCellView = rootView.findViewById(R.id.shelf_bottom_cell_view);
            bottomCellView.setLimitWlView(true);
        }

        // Attached after the span lookup and decorations are set up, so the first layout already
        // uses them.
        shelfRecyclerView.setLayoutManager(gridLayoutManager);
        setupSwipeColors();

        if (ThemeStyles.isStyle13()) {
            int padding = DensityUtils.dpToPx(AppState.getContext(), 60);
            // Replaces all padding, leaving only 60 dp at the bottom.
            shelfRecyclerView.setPadding(0, 0, 0, padding);
        }

        if (pullView != null
                && DeviceInfoUtils2.isAlwaysEnabled()
                && PrefsStore.initInstance(getContext()).isLoggedIn()) {
            // pullView gets the title view only when isAlwaysEnabled() and the user is logged in,
            // the same test initData uses for the bottom padding.
            pullView.setTitleView(titleView);
        }

        applyTitlePadding(titleView);

        // Applies the current rules for the activity views right away. updateViewVisibility
        // decides by style, ad-free state and countdown.
        setActivityViewsVisibility(View.VISIBLE);

        // Found last, so anything before this line sees rechargeCellView as null.
        rechargeCellView = rootView.findViewById(R.id.shelf_rechargeCellView);
    }

    /**
     * 沉浸式样式下为标题留出状态栏高度.
     *
     * @param titleView titleView
     */
    public final void applyTitlePadding(View titleView) {
        // Applies only to "style1" and isStyle13() on API 19 or newer. This branch moves
        // this.titleView; the titleView parameter is used only in the "style4" branch.
        if ((TextUtils.equals(StyleConfig.getStyle(), "style1")
                || ThemeStyles.isStyle13()) && Build.VERSION.SDK_INT >= 19) {
            if (this.titleView != null) {
                // The cast requires titleView to sit in a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.titleView.getLayoutParams();
                params.topMargin = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
                this.titleView.setLayoutParams(params);
            }
            if (topLayout != null) {
                // topLayout gets the status bar height as top padding and no padding on the other
                // sides.
                topLayout.setPadding(0, DeviceInfoUtils2.getStatusBarHeightReflect(getContext()), 0, 0);
            }
            if (topViewLayout2 != null) {
                if (ThemeStyles.isStyle18()) {
                    // isStyle18() gets the status bar height plus DensityUtils.dpToPx(context, 12), immersive styles get 0, and
                    // the rest get a fixed DensityUtils.dpToPx(context, 65).
                    int topPadding = DeviceInfoUtils2.getStatusBarHeightReflect(getContext()) + DensityUtils.dpToPx(getContext(), 12);
                    topViewLayout2.setPadding(0, topPadding, 0, 0);
                } else if (isImmersiveStyle()) {
                    topViewLayout2.setPadding(0, 0, 0, 0);
                } else {
                    topViewLayout2.setPadding(0, DensityUtils.dpToPx(getContext(), 65), 0, 0);
                }
            }
            if (managerTitleView != null) {
                // The cast requires managerTitleView to sit in a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) managerTitleView.getLayoutParams();
                layoutParams.topMargin = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
                managerTitleView.setLayoutParams(layoutParams);
            }
        }

        if (titleView != null && TextUtils.equals(StyleConfig.getStyle(), "style4") && Build.VERSION.SDK_INT >= 19) {
            // "style4" adds the status bar height as top padding instead of a margin.
            titleView.setPadding(0, DeviceInfoUtils2.getStatusBarHeightReflect(getContext()), 0, 0);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msgEvent) {

        // Codes 400004 and 400005 are handled for any message type, before the type check below.
        int reqCode = msgEvent.getRequestCode();
        if (reqCode == 400004) {
            refreshTopCounters();
        } else if (reqCode == 400005) {
            refreshTopViews();
        }

        String tag = msgEvent.getType();
        ALog.debug("MainShelfFragment:onEventMainThread:requestCode:" + reqCode + " type:" + tag);

        // Only messages typed with this fragment's tag reach the first switch; all others go to
        // the else branch.
        if ("MainShelfFragment".equals(tag)) {
            switch (reqCode) {
                case 10013:
                    // Marks the opened book as closing. showShelfBooks then holds back the cloud and
                    // login dialogs until onResume finds no opened book and clears the mark.
                    if (hasOpenedBook()) {
                        closingOpenedBook = true;
                        if (isVisible()) {
                            // A visible shelf plays the close animation on the list; otherwise the
                            // presenter closes the book at once.
                            shelfPresenter.playCloseBookAnimation(shelfRecyclerView);
                        } else {
                            shelfPresenter.closeBookDirect();
                        }
                    }
                    break;

                case 30023:
                    if (shelfPresenter != null) {
                        // Passes different flags to updateShelf than loadShelfBooks does, along
                        // with the current bannerIndex.
                        shelfPresenter.updateShelf(null, false, false, true, bannerIndex);
                    }
                    break;

                case 30024:
                    checkCloudSyncDialog();
                    refreshUserNameView();
                    break;

                case 110015:
                    // Marks that a book was opened, so onResume skips the sex and free-user
                    // guides.
                    isOpenBook = true;
                    mActivity.dissMissDialog();
                    // The bundle flag picks the comic reader or the text reader. The text branch
                    // opens the reader only when the catalog is present, at its currentPos.
                    if (msgEvent.getBundle().getBoolean("is_comic_catelog")) {
                        ComicCatalogInfo cataInfo = (ComicCatalogInfo) msgEvent.getBundle().getSerializable("catelog_info");
                        ReaderUtils.intoReader(getActivity(), cataInfo, true);
                    } else {
                        CatelogInfo cataInfo = (CatelogInfo) msgEvent.getBundle().getSerializable("catelog_info");
                        if (cataInfo != null) {
                            ReaderUtils.intoReader(getActivity(), cataInfo, cataInfo.currentPos);
                        }
                    }
                    // After the reader is launched the presenter reloads with false and runs its
                    // after-open reload.
                    shelfPresenter.reloadBooks(false, bannerIndex);
                    shelfPresenter.reloadAfterBookOpened();
                    break;

                case 110016:
                    isOpenBook = false;
                    ALog.debug("dev_log_", "MainShelfFragment CLOSEDBOOK");
                    // Reloads with true after the reader closes, then runs the guide, cloud sync,
                    // login and operation popup checks in this order.
                    shelfPresenter.reloadBooks(true, bannerIndex);
                    showFreeUserGuide();
                    checkCloudSyncDialog();
                    showLoginDialogIfNeeded();
                    EventTracker.trackShelfDialogProcess("关闭书籍后展示弹窗", "");
                    showOperationDialogs();
                    break;

                case 110056:
                    List<BookInfo> itemCountInfo = shelfAdapter.getAllSelectedBooks();
                    // -1 means the adapter returned null. The title is then left unchanged, and
                    // menu and delete are disabled because the count is not above 0.
                    int countItem = -1;
                    if (itemCountInfo != null) {
                        countItem = itemCountInfo.size();
                    }
                    if (countItem >= 0) {
                        managerTitleView.setTitleText(itemCountInfo.size());
                    }

                    if (getActivity() != null) {
                        //全选和未全选的状态设定
                        ((Main2Activity) getActivity()).mShelfManagerBottomView.setAllSelectViewStatus(shelfAdapter.isAllSelect());
                        //设置菜单项状态
                        ((Main2Activity) getActivity()).mShelfManagerBottomView.setManageMenuSelectState(countItem > 0);
                        //设置删除按钮状态，未选中时不可删除
                        ((Main2Activity) getActivity()).mShelfManagerBottomView.setDeleteManageEnable(countItem > 0);
                    }
                    break;

                case 410011:
                    // Hands the bundle to RetainPresenter for the quit recommend dialog.
                    RetainPresenter.showQuitRecommendDialog(getActivity(), msgEvent.getBundle());
                    break;

                case 410012:
                    shelfPresenter.reloadBooks(false, bannerIndex);
                    break;

                case 410022:
                    if (topViewLayout2 != null) {
                        topViewLayout2.refreshPreferenceTip();
                    }
                    // 继续执行 410030 的处理
                case 410030:
                    if (isSexGuideShowing()) {
                        ALog.debug("EventConstant.CODE_REQUEST_SEX_SUCCESS sexGuideDialog.dismiss()");
                        sexGuideDialog.dismiss();
                    }
                    break;

                case 410029:
                    EventTracker.trackShelfDialogProcess("关闭 阅读器退出推荐弹窗", "");
                    showOperationDialogs();
                    break;

                case 410031:
                    // Full reload with banner index -1.
                    loadShelfBooks(-1);
                    break;

                case 410032:
                    dismissPopupDialogs();
                    break;

                case 500010:
                    if (shelfPresenter != null) {
                        // Uses the same flags as loadShelfBooks, but keeps the current bannerIndex
                        // instead of -1.
                        shelfPresenter.updateShelf(null, true, true, false, bannerIndex);
                    }
                    break;

                default:
                    break;
            }
        } else {
            if (msgEvent.getRequestCode() == 410009) {
                // Restores the shelf after the reader, and removes the style1 headers.
                resetAfterReader();
            } else if (msgEvent.getRequestCode() == 81111126 || msgEvent.getRequestCode() == 81111134
                    || msgEvent.getRequestCode() == 450001) {
                // Three messages from other senders all cause a full reload with banner index -1.
                loadShelfBooks(-1);
            } else if (msgEvent.getRequestCode() == 81111128) {
                H5ActivityManager.H5ActBean bean = H5ActivityManager.getInstance().getActivityBean();
                if (bean != null) {
                    // The popup needs a non-empty pop_url and a host that is an IssActivity.
                    if (!TextUtils.isEmpty(bean.pop_url) && getActivity() != null
                            && getActivity() instanceof IssActivity) {
                        H5ActivityManager.getInstance().showPopup((IssActivity) getActivity(), bean, "书架");
                    }
                    if (bean.actObj != null) {
                        // Activity data switches the recharge cell on, and its absence hides it.
                        showH5ActivityCell(bean);
                    } else {
                        hideRechargeCell();
                    }
                }
            } else if (msgEvent.getRequestCode() == 410025) {
                // The reload waits for the next onResume.
                refreshPending = true;
            }
        }
    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshTimes == null) {
                    refreshTimes = new long[2];
                }
                // Moves the newer time into slot 0 and stores now in slot 1. Example: calls at 10
                // 000 and 10 300 ms leave [10000, 10300]; 300 is under 500, so the second call
                // does nothing.
                System.arraycopy(refreshTimes, 1, refreshTimes, 0, refreshTimes.length - 1);
                refreshTimes[refreshTimes.length - 1] = SystemClock.uptimeMillis();

                if (refreshTimes[1] >= refreshTimes[0] + 500L) {
                    if (swipeRefreshLayout != null) {
                        // Turning the spinner off and then on again restarts it even if it is
                        // already running.
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    shelfRecyclerView.smoothScrollToPosition(0);
                    loadShelfBooks(-1);
                }
            }
        });
    }

    @Override
    public void setShelfShowMode(int showMode) {
        // style8 and isStyle7() always show mode 2 in the adapter, but the requested value is still
        // passed to setShelfShowMode.
        if (!TextUtils.equals(StyleConfig.getStyle(), "style8") && !ThemeStyles.isStyle7()) {
            shelfAdapter.setCurrentShelfMode(showMode);
        } else {
            shelfAdapter.setCurrentShelfMode(2);
        }
        PrefsStore.initInstance(getContext()).setShelfShowMode(showMode);
    }

    public final void loadShelfBooks(int bannerIndex) {
        // The first argument is always null here; the caller's banner index is passed through.
        shelfPresenter.updateShelf(null, true, true, false, bannerIndex);
    }

    public void reloadBooks() {
        if (shelfPresenter != null) {
            // Reloads with false and the current bannerIndex. The null check allows a call before
            // initData.
            shelfPresenter.reloadBooks(false, bannerIndex);
        }
    }

    public void refreshUserNameView() {
        // Only logged-in users get their avatar and nickname. The cast to Activity requires the
        // fragment to be attached.
        if (avatarImageView != null && PrefsStore.initInstance(getContext()).isLoggedIn()) {
            //显示真实头像
            ImageLoader3.loadAvatar((Activity) getContext(), avatarImageView);
            String nickName = PrefsStore.initInstance(getContext()).getAccountLoginNickname();
            if (userNameView != null) {
                userNameView.setText(nickName);
            }
        }
    }

    @Override
    public void addHeaderLayout(RelativeLayout mShelfRcbView) {
        FragmentActivity activity = getActivity();
        // Forwards the view to Main2Activity; any other host ignores it.
        if (activity != null && activity instanceof Main2Activity) {
            ((Main2Activity) activity).setShelfRcbViewBk(mShelfRcbView);
        }
    }

    public void showOperationDialogs() {
        long currentTime = System.currentTimeMillis();
        //防止短时间内多次调用
        if ((System.currentTimeMillis() - lastPopupCheckTime) < 500L) {
            EventTracker.trackShelfDialogProcess("方法多次调用结束", "");
            return;
        }
        lastPopupCheckTime = currentTime;

        EventTracker.trackShelfDialogProcess("1", "设置书架弹窗数据", "");
        if (AppContext.isRetainShowing) {
            EventTracker.trackShelfDialogProcess("正在展示退出阅读器推荐页", "");
            return;
        }
        if (!(mActivity instanceof Main2Activity)) {
            EventTracker.trackShelfDialogProcess("当前页面非主页", "");
            return;
        }
        if (((Main2Activity) mActivity).getCurrentTab() != MainTabManager2.getInstance().shelfTabIndex()) {
            EventTracker.trackShelfDialogProcess("当前页面非书架页", "");
            return;
        }
        // The popup data comes from showNotifications as the last type "2" item.
        if (shelfNotification == null) {
            EventTracker.trackShelfDialogProcess("书架弹窗数据为空", "");
            return;
        }
        if (PrefsStore.initInstance(getActivity()).isAdFree()) {
            EventTracker.trackShelfDialogProcess("广告免费不展示书架弹窗", "");
            return;
        }
        if (loginDialog != null && loginDialog.isShowing()) {
            EventTracker.trackShelfDialogProcess("正在展示登录弹窗", "");
            return;
        }
        if (rateAppDialog != null && rateAppDialog.isShowing()) {
            EventTracker.trackShelfDialogProcess("正在展示应用评价弹窗", "");
            return;
        }
        // Returning here keeps shelfNotification, so a call after the 30 s gap can still show it.
        // Example: a popup shown at t = 0 and a call at t = 10 s returns here with the data kept.
        if ((System.currentTimeMillis() - lastPopupShowTime) < 30000L) {
            EventTracker.trackShelfDialogProcess("距离上次展示时间过短", "间隔30s， 当前时间：" + TimeUtils.getCurrentTime() + " ；上次展示时间：" + TimeUtils.format(lastPopupShowTime, "yyyy-MM-dd HH:mm:ss.SSS"));
            return;
        }
        // With no image and a deep link URL the link opens directly and no dialog is shown.
        if (TextUtils.isEmpty(shelfNotification.imageUrl) && shelfNotification.isDeepLinkUrl()) {
            SchemeRouter.openUrl(getActivity(), shelfNotification.url);
            EventTracker.trackShelfDialogProcess("拉起DeepLink", "DeepLink url：" + shelfNotification.url);
        } else if (shelfNotification.isH5NewActivity() || shelfNotification.isH5Activity()) {
            if (!TextUtils.isEmpty(shelfNotification.url)) {
                EventTracker.trackShelfDialogProcess("2", "拉起H5弹窗", "H5 url：" + shelfNotification.url);
                if (h5PopupDialog == null && getActivity() != null && !getActivity().isFinishing()) {
                    h5PopupDialog = new H5Dialog(getActivity());
                }
                if (h5PopupDialog == null) {
                    EventTracker.trackShelfDialogProcess("初始化H5弹窗失败", "");
                } else {
                    if (h5PopupDialog.isShowing()) {
                        EventTracker.trackShelfDialogProcess("H5弹窗正在展示中", "");
                    } else {
                        h5PopupDialog.setShelfNotification(shelfNotification);
                        // Falls back to strId when id is empty.
                        String sourceId = TextUtils.isEmpty(shelfNotification.id) ? shelfNotification.strId : shelfNotification.id;
                        h5PopupDialog.setSourceName(shelfNotification.id);
                        h5PopupDialog.setShowImmediately(shelfNotification.isAnimation == 1);
                        h5PopupDialog.openDialog(shelfNotification.url, sourceId, shelfNotification.title, shelfNotification.getCommenActionType(), "书架");
                        EventTracker.trackShelfDialogProcess("展示H5弹窗", "");

                        // Registers the dialog with DialogTracker, whose hasShowingDialog()
                        // showOcpcDialog checks before opening.
                        DialogTracker.getInstance().addDialog(h5PopupDialog);
                    }
                }
            } else {
                EventTracker.trackShelfDialogProcess("H5链接为空", "");
            }
        } else {
            EventTracker.trackShelfDialogProcess("2", "拉起图片弹窗", "");
            if (imagePopupDialog == null && getActivity() != null && !getActivity().isFinishing()) {
                imagePopupDialog = new ImagePopupDialog(getActivity());
            }
            if (imagePopupDialog == null) {
                EventTracker.trackShelfDialogProcess("初始化图片弹窗失败", "");
            } else {
                if (imagePopupDialog.isShowing()) {
                    EventTracker.trackShelfDialogProcess("图片弹窗正在展示中", "");
                } else {
                    // The image popup is not shown while the main page's H5 popup is showing.
                    if (!H5ActivityManager.getInstance().isPopupShowing()) {
                        imagePopupDialog.setShowImmediately(shelfNotification.isAnimation == 1);
                        imagePopupDialog.showNotification(shelfNotification, "书架");
                    } else {
                        //当主页H5弹窗正在展示时，不展示图片弹窗
                        EventTracker.trackShelfDialogProcess("主页H5弹窗展示中", "");
                    }
                }
            }
        }

        // Every path that gets here uses up the data, even when no dialog could be shown, so each
        // notification is tried once. lastPopupShowTime starts the 30 s gap from now.
        shelfNotification = null;

        lastPopupShowTime = System.currentTimeMillis();
    }

    public void dismissPopupDialogs() {
        // Run for event 410032. Only dialogs that are showing are dismissed, and the references
        // are kept for reuse.
        if (h5PopupDialog != null && h5PopupDialog.isShowing()) {
            h5PopupDialog.dismiss();
        }
        if (imagePopupDialog != null && imagePopupDialog.isShowing()) {
            imagePopupDialog.dismiss();
        }
    }

    public final boolean isSexGuideShowing() {
        return sexGuideDialog != null && sexGuideDialog.isShowing();
    }

    /**
     * 有待同步的云书架数据时，请求同步.
     */
    public void checkCloudSyncDialog() {
        // Waits while the free-user guide is showing. The 110016 message and showShelfBooks call
        // this again later.
        if (freeUserGuideDialog != null && freeUserGuideDialog.isShowing()) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.initInstance(getActivity());
        // Needs stored sync JSON and isLoggedIn(), and the per-user flag must not be set. The flag key
        // ends in the user id, so each account has its own mark, which showCloudSyncResult sets.
        String booksJsonString = prefsStore.readString("sp.synch.cloud.books.json");
        if (!TextUtils.isEmpty(booksJsonString) && prefsStore.isLoggedIn()
                && !prefsStore.getFlag("sp.is.already.show.cloud.dialog" + prefsStore.getUserId())) {
            StatisticsHelper.logEvent(getActivity(), "f037");
            // The sync result comes back through showCloudSyncResult, which sets the per-user
            // flag.
            shelfPresenter.syncCloudShelf(booksJsonString);
        }
    }

    public final boolean isWideGridStyle() {
        // These styles get the 4-column grid in initView.
        switch (StyleConfig.getStyle()) {
            case "style13":
            case "style6":
            case "style7":
            case "style9":
                return true;
            default:
                return false;
        }
    }

    public final boolean isSpanCountStyle() {
        // These styles put topLayout in the list as a header when the user is not ad-free, and use
        // the offset span lookup.
        switch (StyleConfig.getStyle()) {
            case "style12":
            case "style13":
            case "style15":
            case "style19":
            case "style6":
            case "style7":
            case "style9":
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ALog.debug("dev_log_", "MainShelfFragment onResume() isOpenBook " + isOpenBook);
        // Guides are skipped while a book is open. The sex guide is tried first, and the free-user
        // guide only if the sex guide is not showing.
        if (!isOpenBook) {
            showSexGuide();
            if (!isSexGuideShowing()) {
                showFreeUserGuide();
            }
        }

        // Countdown hiding and restoring run before the operation views and counters are
        // refreshed.
        hideRechargeCellIfNeeded();
        updateOperationViews();
        refreshTopCounters();
        refreshTopViews();

        //没有打开的书
        if (!hasOpenedBook()) {
            if (topLayout != null) {
                topLayout.startAnimation();
            }
            closingOpenedBook = false;
            // No reload in manager mode, so the current selection stays as it is.
            if (!isManagerMode()) {
                shelfPresenter.reloadBooks(true, bannerIndex);
            }
        }
        setStatusBarColor();
        if (ThemeStyles.isNewTopSignStyle()) {
            // Immersive styles get a transparent status bar with dark text.
            mActivity.getImmersionBar().statusBarColor(R.color.transparent).statusBarDarkFont(true).init();
        }
        HashMap<String, String> params = new HashMap<>();
        // sjms carries getShelfShowMode(). sjtjid is added only when AppState.rcbBooks is set.
        params.put("sjms", "" + PrefsStore.initInstance(getActivity()).getShelfShowMode());
        if (AppState.rcbBooks != null) {
            params.put("sjtjid", "" + AppState.rcbBooks.rcbBookId);
        }
        StatisticsManager.getInstance().logPageView(this, params, null);
        shelfPresenter.onShelfResumed();
        refreshUserNameView();
        if (topViewLayout2 != null) {
            // Refreshes the hot list 300 ms later. The runnable checks for null again because
            // showTopOperation may clear topViewLayout2 in the meantime.
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (topViewLayout2 != null) {
                        topViewLayout2.refreshHotList();
                    }
                }
            }, 300L);
        }
        if (refreshPending) {
            TaskRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadShelfBooks(-1);
                    refreshPending = false;
                }
            }, 300L);
        }

        refreshTopTitles();
        showOcpcDialog();
        ALog.debug("dialogManager 开始显示");
        // DialogManager only starts its queue here, so the guides added above show after this
        // resume has finished.
        DialogManager.getInstance().resumeQueue();
    }

    public final void refreshTopTitles() {
        int visibility = View.VISIBLE;
        // Only group A styles with the stored hide-search setting hide the right icon; everyone
        // else sees it.
        if (ThemeStyles.isStyleGroupA() && PrefsStore.initInstance(getContext()).isHideShelfSearch()) {
            visibility = View.GONE;
        }
        if (commonTitle != null) {
            commonTitle.setRightIconVisibility(visibility);
        }
        if (titleView != null) {
            titleView.updateSearchIcon();
        }
        if (titleStyle3v2 != null) {
            titleStyle3v2.updateSearchIcon();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fragment that comes back while the adapter is still in mode 1002 leaves manager mode.
        if (isManagerMode()) {
            showManagerCancel(false);
        }
    }

    public final void dismissDialog(AbsDialog dialog) {
        // Null-safe and only dismisses a dialog that is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rateAppDialog and h5PopupDialog keep their references after this; the other two are
        // cleared.
        dismissDialog(rateAppDialog);
        dismissDialog(loginDialog);
        dismissDialog(imagePopupDialog);
        loginDialog = null;
        imagePopupDialog = null;
    }

    @Override
    public void onDestroy() {
        // Marquees are released before super.onDestroy, and the bus and presenter are shut down
        // after it.
        if (marqueeView != null) {
            marqueeView.release();
        }
        if (marqueeViewStyle2 != null) {
            marqueeViewStyle2.release();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
        if (shelfPresenter != null) {
            shelfPresenter.destroy();
        }
    }

    /**
     * 满足条件时展示账号登录弹窗，与其他弹窗互斥.
     */
    public final void showLoginDialogIfNeeded() {
        if (freeUserGuideDialog != null && freeUserGuideDialog.isShowing()) {
            return;
        }

        PrefsStore sp = PrefsStore.initInstance(getActivity());
        // Returns when UtilDzpay's setting for key 1048576 is 0.
        if (UtilDzpay.getDefault().getSetting(getActivity(), 1048576) == 0) {
            return;
        }
        // Logged-in users and devices with no login method never see the prompt.
        if (sp.isLoggedIn()) {
            return;
        }
        if (!LoginWayManager.hasLoginWays(getActivity())) {
            return;
        }
        if (sp.getFlag("book.shelf.show.account.login")) {
            return;
        }

        //解决与其他弹窗同时展示的问题
        if (imagePopupDialog != null && imagePopupDialog.isShowing()) {
            return;
        }
        if (h5PopupDialog != null && h5PopupDialog.isShowing()) {
            return;
        }
        if (rateAppDialog != null && rateAppDialog.isShowing()) {
            return;
        }
        if (mActivity instanceof Main2Activity && ((Main2Activity) mActivity).isShowingUpdateDialog()) {
            return;
        }
        if (bookInitDialog != null && bookInitDialog.isShowing()) {
            return;
        }
        // getFlag("book.shelf.show.account.login") is checked last, after all the dialog conflicts.
        if (!PrefsStore.initInstance(getActivity()).getFlag("book.shelf.show.account.login")) {
            showAccountLoginDialog(sp);
        }
    }

    public final void showAccountLoginDialog(PrefsStore sp) {
        if (isTeenagerDialogShowing()) {
            return;
        }
        // A new dialog is created on every call; any earlier instance stays unreferenced.
        loginDialog = new LoginPromptDialog(getActivity());
        loginDialog.show();
        // Sets pending action 4, the same value the style6 login entry uses.
        LoginWayManager.getInstance().setPendingAction(4);
        // The flag is written when the prompt shows, so each later check returns early.
        sp.putBoolean("book.shelf.show.account.login", true);
        StatisticsHelper.logEvent(getActivity(), "f001");
    }

    /**
     * 判断是显示充值还是显示活动图片.
     *
     * @param visibility visibility
     * @param view       view
     */
    public final void updateViewVisibility(int visibility, View view) {
        // Ignores null views. Several branches call showTopActivityForVip, which acts on both
        // activity views whichever view was passed.
        if (view == null) {
            return;
        }
        PrefsStore prefsStore = PrefsStore.initInstance(AppState.getContext());
        boolean isLogin = prefsStore.isLoggedIn();

        if (prefsStore.isAdFree()) {
            if (ThemeStyles.isStyle10()) {
                if (AppState.rcbBooks != null && visibility == View.VISIBLE) {
                    showTopActivityForVip();
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                // When a VISIBLE request meets a running countdown, only a hide flag is recorded,
                // so hideRechargeCellIfNeeded can show the view later. Any other visibility is
                // applied directly.
                if (visibility == View.VISIBLE) {
                    if (!RechargeCountdown.getInstance().isRunning()) {
                        view.setVisibility(visibility);
                    } else if (view == topActivityView) {
                        topActivityHide = true;
                    } else if (view == bottomActivityView) {
                        bottomActivityHide = true;
                    }
                } else {
                    view.setVisibility(visibility);
                }
            }
        } else {
            // In these styles a view is shown only when prefsStore.isLoggedIn() is true and VISIBLE was
            // requested.
            if (ThemeStyles.isStyle2() || ThemeStyles.isStyle6() || ThemeStyles.isStyle18()) {
                // In styles 2, 6 and 18 both activity views show only for logged-in users.
                if (isLogin && (visibility == View.VISIBLE)) {
                    showTopActivityForVip();
                } else {
                    view.setVisibility(View.GONE);
                }
            } else if (ThemeStyles.isStyle1() || ThemeStyles.isStyle3()) {
                // Outside the isAdFree() branch, styles isStyle1() and isStyle3() never show these views. Styles not
                // listed in this chain are left unchanged.
                view.setVisibility(View.GONE);
            } else if (ThemeStyles.isStyle10()) {
                // isStyle10() needs AppState.rcbBooks to be set for either branch to show the
                // views.
                if (AppState.rcbBooks != null && visibility == View.VISIBLE) {
                    showTopActivityForVip();
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 倒计时未运行时展示活动图片，否则记录隐藏状态.
     */
    public final void showTopActivityForVip() {
        // Shows both activity views when no recharge countdown is running. Otherwise it sets both
        // hide flags, even for views that are null.
        if (!RechargeCountdown.getInstance().isRunning()) {
            if (topActivityView != null) {
                topActivityView.setVisibility(View.VISIBLE);
            }
            if (bottomActivityView != null) {
                bottomActivityView.setVisibility(View.VISIBLE);
            }
        } else {
            topActivityHide = true;
            bottomActivityHide = true;
        }
    }

    /**
     * 倒计时运行时隐藏活动和充值视图，结束后恢复.
     */
    public final void hideRechargeCellIfNeeded() {
        // While the countdown runs, every visible piece is hidden and flagged. Pieces that are
        // already hidden are not flagged, so they stay hidden afterwards.
        if (RechargeCountdown.getInstance().isRunning()) {
            if (topActivityView != null && topActivityView.getVisibility() == View.VISIBLE) {
                topActivityHide = true;
                topActivityView.setVisibility(View.GONE);
            }
            if (bottomActivityView != null && bottomActivityView.getVisibility() == View.VISIBLE) {
                bottomActivityHide = true;
                bottomActivityView.setVisibility(View.GONE);
            }
            if (bottomCellView != null && bottomCellView.getVisibility() == View.VISIBLE) {
                bottomCellHide = true;
                bottomCellView.setVisibility(View.GONE);
            }
            if (rechargeCellView != null && rechargeCellView.getVisibility() == View.VISIBLE) {
                rechargeHideStatus = true;
                rechargeCellView.setVisibility(View.GONE);
            }
        } else {
            // The recharge cell comes back first. If it is visible, the return below keeps the
            // activity views and bottom cell hidden, and their flags stay set for a later call.
            if (rechargeHideStatus && rechargeCellView != null) {
                rechargeHideStatus = false;
                rechargeCellView.setVisibility(View.VISIBLE);
            }
            if (isCellRechargeVisible()) {
                return;
            }

            if (topActivityHide) {
                topActivityHide = false;
                if (topActivityView != null) {
                    topActivityView.setVisibility(View.VISIBLE);
                }
            }
            if (bottomActivityHide) {
                bottomActivityHide = false;
                if (bottomActivityView != null) {
                    bottomActivityView.setVisibility(View.VISIBLE);
                }
            }
            if (bottomCellHide && bottomCellView != null) {
                bottomCellHide = false;
                bottomCellView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void showFreeUserGuide() {
        if (mActivity instanceof Main2Activity) {
            // Shown at most once: setFreeUserGuideShown(true) is stored as soon as the dialog is
            // queued.
            if (PrefsStore.initInstance(getContext()).isFreeUserGuideShown()) {
                return;
            }
            boolean show = PrefsStore.initInstance(getContext()).isFreeUserMark();
            boolean dialogIsShown = PrefsStore.initInstance(getContext()).isMainTodayTeeDialog();
            // Only on the shelf tab, when isFreeUserMark() is true, isMainTodayTeeDialog() is false and the sex guide is not
            // showing.
            if (((Main2Activity) mActivity).getCurrentTab() == MainTabManager2.getInstance().shelfTabIndex()
                    && show && !dialogIsShown && !isSexGuideShowing()) {
                if (freeUserGuideDialog == null) {
                    freeUserGuideDialog = new DialogFreeUserGuide(getActivity());
                }
                if (!freeUserGuideDialog.isShowing()) {
                    // Handed to DialogManager with priority 4; setFreeUserGuideShown(true) follows.
                    DialogManager.getInstance().addDialog(freeUserGuideDialog, 4, null);
                    PrefsStore.initInstance(getContext()).setFreeUserGuideShown(true);
                }
            }
        }
    }

    /**
     * 更新书架书籍状态.
     *
     * @param updateStatuses 更新状态
     */
    @Override
    public void updateShelfStatus(List<ShelfBookUpdateBean.BookUpdateStatus> updateStatuses) {
        if (shelfAdapter != null) {
            // Null-safe; the adapter pairs these statuses with the books it shows.
            shelfAdapter.setShelfBookStatus(updateStatuses);
        }
    }

    /**
     * 重新刷新书架条目及其状态.
     *
     * @param bookInfo 书籍信息
     */
    @Override
    public void showBookUpdates(final List<BookInfo> bookInfo, final List<ShelfBookUpdateBean.BookUpdateStatus> updateStatuses) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shelfAdapter != null) {
                    // An empty or null list leaves the adapter untouched. Statuses are set before
                    // the items so the new rows are drawn with them.
                    if (bookInfo != null && bookInfo.size() > 0) {
                        shelfAdapter.setShelfBookStatus(updateStatuses);
                        shelfAdapter.addItems(bookInfo);
                        ALog.debug("refreshShelf", "updateShelfData addItems");
                    }
                }
            }
        });
    }

    /**
     * 进入管理模式，下拉视图展开时先收起.
     *
     * @param title title
     */
    @Override
    public void openManagerMode(final String selectedBookId) {

        // With no books there is only a toast and manager mode is not entered.
        if (!shelfAdapter.existBooks()) {
            ToastUtils.showShortRes(R.string.shelf_no_book_toast_text);
            return;
        }

        boolean hide = (pullView != null && pullView.getShowStatus());
        if (hide) {
            // If the pull view is open, it scrolls up first and manager mode starts when the
            // scroll ends; the listener is then cleared so it fires only once.
            pullView.smoothScrollToTop(new PullView.ScrollEndListener() {
                @Override
                public void onScrollEnd() {
                    // is.book.init defaults to true, so manager mode is refused only when the
                    // stored value is false.
                    boolean isInit = PrefsStore.initInstance(getContext()).getBoolean("is.book.init", true);
                    if (isInit) {
                        enterManagerMode(selectedBookId);
                    } else {
                        ToastUtils.showShortGravity("我们正在为你准备书架，请稍后重试");
                    }
                    pullView.setScrollEndListener(null);
                }
            });
        } else {
            boolean isInit = PrefsStore.initInstance(getContext()).getBoolean("is.book.init", true);
            if (isInit) {
                enterManagerMode(selectedBookId);
            } else {
                ToastUtils.showShortGravity("我们正在为你准备书架，请稍后重试");
            }
        }
    }

    public final void refreshTopCounters() {
        if (freeTimeTextView != null && freeTimeTextView.getVisibility() == View.VISIBLE) {
            // Integer division by 60 000, so 150 000 shows "2".
            String freeTime = "" + PrefsStore.initInstance(AppState.getContext()).getAdFreeTime() / 60000L;
            freeTimeTextView.setText(freeTime);
        }
        if (operationView != null && operationView.getVisibility() == View.VISIBLE) {
            operationView.refreshTitle();
        }

        if (signView != null) {
            signView.initTitle();
        }
    }

    @Override
    public void showNotifications(final List<ShelfNotificationBean.ShelfNotification> shelfNotifications, final boolean isEventBusCommeng) {
        // The raw list is logged as JSON before the UI work is posted to the main thread.
        EventTracker.trackShelfDialogProcess("获得弹窗和跑马灯数据", new Gson().toJson(shelfNotifications));
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Clears the old popup first, so a list with no type "2" item removes any pending
                // popup. With several type "2" items the last one wins.
                MainShelfFragment.this.shelfNotification = null;
                ArrayList<ShelfNotificationBean.ShelfNotification> marqueeContents = null;
                if (shelfNotifications != null && shelfNotifications.size() > 0) {
                    marqueeContents = new ArrayList<>();
                    for (int i = 0; i < shelfNotifications.size(); i++) {
                        ShelfNotificationBean.ShelfNotification shelfNotification = shelfNotifications.get(i);
                        if (shelfNotification != null) {
                            if ("1".equals(shelfNotification.type)) {
                                //type=1 表示为跑马灯，可以存在多个
                                marqueeContents.add(shelfNotification);
                            } else if ("2".equals(shelfNotification.type)) {
                                //type=2 表示为弹窗
                                MainShelfFragment.this.shelfNotification = shelfNotification;
                            }
                        }
                    }
                }
                // With no marquee items this marquee keeps its old content and visibility, unlike
                // the second marquee below, which is hidden.
                if (marqueeView != null && marqueeContents != null && marqueeContents.size() > 0) {
                    marqueeView.setNotifications(marqueeContents);
                    if (!isManagerMode()) {
                        marqueeView.setVisibility(View.VISIBLE);
                    } else {
                        marqueeView.setVisibility(View.GONE);
                    }
                }

                if (marqueeViewStyle2 != null) {
                    if (marqueeContents != null && marqueeContents.size() > 0 && !PrefsStore.initInstance(getActivity()).isAdFree()) {
                        marqueeViewStyle2.setNotifications(marqueeContents);
                        if (!isManagerMode()) {
                            marqueeViewStyle2.setVisibility(View.VISIBLE);
                        } else {
                            marqueeViewStyle2.setVisibility(View.GONE);
                        }
                    } else {
                        marqueeViewStyle2.setVisibility(View.GONE);
                    }
                }

                if ("style3".equals(StyleConfig.getStyle())) {
                    // Style3 hands the marquee list, possibly null, to the adapter.
                    shelfAdapter.setShelfNotificationes(marqueeContents);
                }

                // Messages from the event bus try the popup right away; other callers leave it for
                // later checks.
                if (isEventBusCommeng) {
                    showOperationDialogs();
                }
            }
        });
    }

    public final void refreshTopViews() {
        // Each top view is refreshed only while it is visible.
        if (topLayout != null && topLayout.getVisibility() == View.VISIBLE) {
            topLayout.refreshSignStatus();
        }
        if (topViewLayout2 != null && topViewLayout2.getVisibility() == View.VISIBLE) {
            topViewLayout2.refreshTabList();
        }
        if (operationView != null && operationView.getVisibility() == View.VISIBLE) {
            operationView.refreshSignDays();
        }

        if (signView != null) {
            signView.initData();
        }

        if (dateTextView != null) {
            // Both date texts show DeviceInfoUtils2.getAppKey.
            dateTextView.setText(DeviceInfoUtils2.getAppKey(getContext()));
        }

        if (ThemeStyles.isStyle7()) {
            if (extraTextView != null) {
                extraTextView.setText(DeviceInfoUtils2.getAppKey(getContext()));
            }
        }

        if (ThemeStyles.isStyle10()) {
            if (signStyle10View != null) {
                signStyle10View.setData("sj", "书架");
            }
        }
        //刷新标题签到角标
        if (titleStyle3 != null) {
            titleStyle3.setSignCell("sj", "书架");
        }
        if (titleStyle3v2 != null) {
            titleStyle3v2.refreshSignBadge();
        }
    }

    public final void updateOperationViews() {
        if (topLayout != null) {
            // The operation area requires isAlwaysEnabled() and a logged-in user.
            // refreshOperationArea may run up to three times in one call, once for each view that
            // exists.
            if (DeviceInfoUtils2.isAlwaysEnabled() && PrefsStore.initInstance(getContext()).isLoggedIn()) {
                setVisibility(topLayout, View.VISIBLE);
                shelfPresenter.refreshOperationArea();
            } else {
                setVisibility(topLayout, View.GONE);
            }
        }
        if (operationView != null) {
            if (DeviceInfoUtils2.isAlwaysEnabled() && PrefsStore.initInstance(getContext()).isLoggedIn()) {
                setVisibility(operationView, View.VISIBLE);
                shelfPresenter.refreshOperationArea();
            } else {
                setVisibility(operationView, View.GONE);
            }
        }
        if (signView != null && DeviceInfoUtils2.isAlwaysEnabled() && PrefsStore.initInstance(getContext()).isLoggedIn()) {
            shelfPresenter.refreshOperationArea();
        }
    }

    @Override
    public void showCloudSyncResult(LoginStatuCloudSysnBookBeanInfo requestBean) {
        PrefsStore prefsStore = PrefsStore.initInstance(getActivity());
        // The key ends in the user id, so only this account stops checkCloudSyncDialog from
        // syncing again.
        prefsStore.putBoolean("sp.is.already.show.cloud.dialog" + prefsStore.getUserId(), true);
        shelfPresenter.reloadBooks(false, bannerIndex);
        // isMore == 1 picks the limit message.
        if (requestBean.isMore == 1) {
            ToastUtils.showShortGravity(getString(R.string.book_sync_success_more_but_limit));
        } else {
            ToastUtils.showShortGravity(getString(R.string.book_sync_success_more));
        }
    }

    public final boolean hasOpenedBook() {
        // A book counts as opened while the presenter reports a non-empty id.
        return !TextUtils.isEmpty(shelfPresenter.getOpenedBookId());
    }

    @Override
    public void setSortType(int sortType) {
        // Sorts only the shown data; the stored books_sort changes only on the manager OK button.
        shelfAdapter.sortShelfData(sortType);
    }

    public void showManagerCancel(boolean showNoBookState) {
        // Undoes enterManagerMode step by step. showEmptyShelf also calls it, with true, and
        // onStart calls it when the adapter is still in manager mode.
        setActivityViewsVisibility(View.VISIBLE);

        if (mActivity instanceof Main2Activity) {
            ((Main2Activity) mActivity).addMainTabBubble();
        }

        // inManagerMode is cleared only inside these style branches, matching the ones where
        // enterManagerMode sets it.
        if (titleView != null && topLayout != null
                && (TextUtils.equals(StyleConfig.getStyle(), "style1") || ThemeStyles.isStyle13())) {
            inManagerMode = false;
            titleView.setVisibility(View.VISIBLE);
            // The header is attached again only when isAdFree() is false, matching the span lookup.
            if (!PrefsStore.initInstance(getActivity()).isAdFree()) {
                shelfRecyclerView.addHeaderView(topLayout);
            }
        }
        // The same list of styles as in enterManagerMode. The header goes back only for users who
        // are not ad-free.
        if (topLayout != null && (ThemeStyles.isStyle6() || ThemeStyles.isStyle9() || ThemeStyles.isStyle12()
                || ThemeStyles.isStyle18() || ThemeStyles.isStyle7())) {
            inManagerMode = false;
            if (!PrefsStore.initInstance(getActivity()).isAdFree()) {
                shelfRecyclerView.addHeaderView(topLayout);
            }
            if (style7TitleBottomView != null) {
                style7TitleBottomView.setVisibility(View.VISIBLE);
            }
        }
        if (titleView != null && topViewLayout2 != null && ThemeStyles.isStyle1()) {
            inManagerMode = false;
            titleView.setVisibility(View.VISIBLE);
            if (!PrefsStore.initInstance(getActivity()).isAdFree()) {
                shelfRecyclerView.addHeaderView(topViewLayout2);
            }
        }
        if (topViewLayout2 != null && ThemeStyles.isStyle18()) {
            inManagerMode = false;
            if (!PrefsStore.initInstance(getActivity()).isAdFree()) {
                shelfRecyclerView.addHeaderView(topViewLayout2);
            }
            if (style7TitleBottomView != null) {
                style7TitleBottomView.setVisibility(View.VISIBLE);
            }
        }

        if (topPagerLayout != null && ThemeStyles.isStyle3()) {
            inManagerMode = false;
            if (titleStyle3v2 != null) {
                titleStyle3v2.setVisibility(View.VISIBLE);
            }
            // The banner pager comes back only if the last operation had banners.
            if (hasBanner) {
                topPagerLayout.setVisibility(View.VISIBLE);
            }
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
        }
        // managerTitleView is used without a null check, so every layout must contain it.
        managerTitleView.setVisibility(View.GONE);
        if (pullView != null) {
            pullView.setManagerStatus(false);
        }

        if (getActivity() != null) {
            ((Main2Activity) getActivity()).setBottomViewStatus(View.GONE);
        }

        if (marqueeView != null && marqueeView.hasNotifications()) {
            marqueeView.setVisibility(View.VISIBLE);
        }

        if (style5Layout != null && !PrefsStore.initInstance(getActivity()).isAdFree()) {
            style5Layout.setVisibility(View.VISIBLE);
        }

        if (marqueeViewStyle2 != null && marqueeViewStyle2.hasNotifications()) {
            marqueeViewStyle2.setVisibility(View.VISIBLE);
        }

        // Mode 1001 tells the adapter it is out of manager mode; showNoBookState is passed on as
        // given.
        shelfAdapter.setCurrentManagerMode(1001, "", showNoBookState);
        if (recommendTabEnabled && tabView != null) {
            if (ThemeStyles.isStyle5() || ThemeStyles.isStyle10()) {
                tabView.setVisibility(View.VISIBLE);
            }
            // isStyle11() shows the bar only while the pull view is closed; pullView must exist in
            // that style.
            if (ThemeStyles.isStyle11() && !pullView.getShowStatus()) {
                tabView.setVisibility(View.VISIBLE);
            }
            if (ThemeStyles.isStyle18() && !isImmersiveStyle()) {
                tabView.setVisibility(View.VISIBLE);
            }
            if (ThemeStyles.isStyle1() || ThemeStyles.isStyle3() || ThemeStyles.isStyle6() || (ThemeStyles.isStyle18() && isImmersiveStyle())) {
                updateTabVisibility();
            }
            // Refreshes the tab highlight only when the adapter's tab differs from the one
            // remembered here.
            if (shelfTabMode != shelfAdapter.getCurrentTabMode()) {
                shelfTabMode = shelfAdapter.getCurrentTabMode();
                tabView.refreshTabStatus(shelfTabMode);
            }
        }
    }

    /**
     * 设置活动视图的显示或隐藏.
     *
     * @param visibility visibility
     */
    public final void setActivityViewsVisibility(int visibility) {
        // Both activity views get the same visibility request, each run through the rules in
        // updateViewVisibility.
        updateViewVisibility(visibility, topActivityView);
        updateViewVisibility(visibility, bottomActivityView);
    }

    /**
     * 根据列表中绑定的tab位置决定悬停tab是否显示.
     */
    public final void updateTabVisibility() {
        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        // bindOtherTabView is the tab view inside the list, and itemPosition is its position.
        // Without it there is nothing to compare with, so the bar is left as it is.
        ShelfSelectTabView bindOtherTabView = tabView.bindOtherTabView;
        if (bindOtherTabView == null) {
            return;
        }
        switch (StyleConfig.getStyle()) {
            case "style18":
            case "style1": {
                // While the in-list tab is at or below the first visible row, the bar shows only
                // once that tab's bottom is at or above tabHeight plus the title bottom. Example:
                // tabHeight 120 and title bottom 150 give 270, so a bottom of 260 shows the bar.
                // Once the list has scrolled past it, the bar always shows.
                if (firstVisibleItemPosition <= bindOtherTabView.itemPosition) {
                    int titleBarHeight = isImmersiveStyle() ? 0 : titleView.getBottom();
                    if (bindOtherTabView.getBottom() <= (tabHeight + titleBarHeight)) {
                        tabView.setVisibility(View.VISIBLE);
                    } else {
                        tabView.setVisibility(View.GONE);
                    }
                } else {
                    tabView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "style3":
            case "style6": {
                if (firstVisibleItemPosition <= bindOtherTabView.itemPosition) {
                    // Styles 3 and 6 compare with tabHeight alone, with no title offset. Styles
                    // not listed leave the bar unchanged.
                    if (bindOtherTabView.getBottom() <= tabHeight) {
                        tabView.setVisibility(View.VISIBLE);
                    } else {
                        tabView.setVisibility(View.GONE);
                    }
                } else {
                    tabView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 当前是不是沉浸式样式.
     *
     * @return true false
     */
    public final boolean isImmersiveStyle() {
        return ThemeStyles.isNewTopSignStyle();
    }

    public final boolean isTeenagerDialogShowing() {
        // False for any host other than Main2Activity.
        if (mActivity instanceof Main2Activity) {
            return ((Main2Activity) mActivity).isTeenagerDialogShowing();
        }
        return false;
    }

    /**
     * 是否有可见的顶部header.
     *
     * @return true false
     */
    public final boolean hasVisibleTopBanner() {
        // Headers count only outside manager mode, because enterManagerMode takes them out of the
        // list.
        if (topLayout != null && topLayout.getVisibility() == View.VISIBLE && !inManagerMode) {
            return true;
        }
        if (topViewLayout2 != null && topViewLayout2.getVisibility() == View.VISIBLE && !inManagerMode) {
            return true;
        }
        return topPagerLayout != null && topPagerLayout.getVisibility() == View.VISIBLE && !inManagerMode;
    }

    /**
     * 阅读器关闭后恢复书架并重新加载书架数据.
     */
    public final void resetAfterReader() {
        setActivityViewsVisibility(View.VISIBLE);

        // Hides the gift cell, marks the ad-free tip as seen, and in "style1" removes both
        // possible headers before reloading.
        if (giftCellView != null && giftCellView.getVisibility() != View.GONE) {
            giftCellView.setVisibility(View.GONE);
        }
        PrefsStore.initInstance(getActivity()).markAdFreeTip();

        if (TextUtils.equals(StyleConfig.getStyle(), "style1")) {
            if (topLayout != null) {
                shelfRecyclerView.removeHeaderView(topLayout);
            }
        }
        if (TextUtils.equals(StyleConfig.getStyle(), "style1")) {
            if (topViewLayout2 != null) {
                shelfRecyclerView.removeHeaderView(topViewLayout2);
            }
        }

        shelfPresenter.reloadBooks(true, bannerIndex);
    }

    /**
     * 展示书架书籍，首次有数据时上报前20本书.
     *
     * @param books books
     */
    @Override
    public void showShelfBooks(final List<BookInfo> books) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reported once per fragment instance: at most the first 20 book ids. Example: 35
                // books report ids 0 to 19.
                if (!isBooksReported && !ListUtils.isEmpty(books)) {
                    isBooksReported = true;
                    List<String> bids = new ArrayList<>();
                    int size = books.size();
                    if (books.size() >= 20) {
                        size = 20;
                    }
                    for (int i = 0; i < size; i++) {
                        bids.add(books.get(i).bookid);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bids", bids.toString());
                    StatisticsManager.getInstance().logEvent("sjsj", map, null);
                }
                ALog.debug("refreshShelf", "setBookShlefData addItems");
                // Hands the full list to the adapter, whether or not it was reported.
                shelfAdapter.addItems(books);

                // Held back while the opened book closes (see event 10013).
                if (!closingOpenedBook) {
                    checkCloudSyncDialog();
                    showLoginDialogIfNeeded();
                }
            }
        });
    }

    /**
     * 隐藏空书架页面，显示书架列表.
     */
    @Override
    public void hideEmptyPage() {
        // Each visibility is changed only if it differs; showEmptyPage does the reverse.
        if (emptyContentRelLayout != null && emptyContentRelLayout.getVisibility() != View.GONE) {
            emptyContentRelLayout.setVisibility(View.GONE);
        }
        if (shelfRecyclerView != null && shelfRecyclerView.getVisibility() != View.VISIBLE) {
            shelfRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGiftCell() {
        if (giftCellView != null) {
            giftCellView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGiftCell(CellRechargeBean bean) {
        // Skipped for ad-free users. "style7" also stores the bean's JSON under GIFT_CELL.
        if (giftCellView != null && getActivity() != null && !PrefsStore.initInstance(getActivity()).isAdFree()) {
            if (StyleConfig.getStyle() != null && StyleConfig.getStyle().equals("style7")) {
                PrefsStore.initInstance(mActivity).putString("GIFT_CELL", bean.json);
            }
            giftCellView.setData(bean, "sj", "sj", "书架顶部");
        }
    }

    @Override
    public void showEmptyShelf() {
        // An empty shelf leaves manager mode and passes true so the adapter can show its no-book
        // state.
        showManagerCancel(true);
    }

    @Override
    public void showRechargeDialog(CellRechargeBean cellRechargeBean) {
        // Only isStyle3() uses this bean, in the adapter's top cell.
        if (ThemeStyles.isStyle3()) {
            shelfAdapter.setTopCellRechargeBean(cellRechargeBean);
        }
    }

    @Override
    public void showRecommendBooks(ShelfRecBookBean recBookBean) {
        // The adapter gets the bean before the tabs are set up from it.
        shelfAdapter.setRecBookBean(recBookBean);
        setupRecommendTabs(recBookBean);
    }

    @Override
    public void showTopOperation(BookShelfTopOperation bookShelfTopOperation) {
        // In immersive styles topLayout is created once and replaces topViewLayout2 as the header,
        // whatever the user's ad-free state. The operation data is not used.
        if (ThemeStyles.isNewTopSignStyle()) {
            if (topLayout == null) {
                topLayout = new ShelfTopViewLayout(getContext());
                marqueeView = topLayout.marqueeView;
                if (topViewLayout2 != null) {
                    shelfRecyclerView.removeHeaderView(topViewLayout2);
                    topViewLayout2 = null;
                }
                shelfRecyclerView.addHeaderView(topLayout);
            }
            return;
        }
        // Non-empty data only goes into topViewLayout2, if there is one.
        if (bookShelfTopOperation != null && !bookShelfTopOperation.isEmptyLists()) {
            if (topViewLayout2 != null) {
                topViewLayout2.setOperation(bookShelfTopOperation);
            }
            return;
        }
        // Without top operation data, a ShelfTopViewLayout is created once. In isStyle1() and isStyle18() it
        // takes topViewLayout2's place.
        if (!ThemeStyles.isStyle14() && topLayout == null) {
            // isStyle14() never gets a topLayout.
            topLayout = new ShelfTopViewLayout(getContext());
            if (!ThemeStyles.isStyle19() && !ThemeStyles.isStyle8() && !ThemeStyles.isStyle7()) {
                if (topLayout != null) {
                    marqueeView = topLayout.marqueeView;
                }
            }

            if (ThemeStyles.isStyle1() || ThemeStyles.isStyle18()) {
                if (topViewLayout2 != null) {
                    shelfRecyclerView.removeHeaderView(topViewLayout2);
                    topViewLayout2 = null;
                }
                shelfRecyclerView.addHeaderView(topLayout);
            }
        }
    }

    /**
     * 隐藏书架列表，显示空书架页面.
     */
    @Override
    public void showEmptyPage() {
        if (shelfRecyclerView != null && shelfRecyclerView.getVisibility() != View.GONE) {
            shelfRecyclerView.setVisibility(View.GONE);
        }

        if (emptyContentRelLayout != null && emptyContentRelLayout.getVisibility() != View.VISIBLE) {
            emptyContentRelLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSignBanner(final CellRechargeBean bean) {
        // Without a bottom cell the bean is dropped. A null bean hides the cell.
        if (bottomCellView == null) {
            return;
        }
        if (bean != null) {

            bottomCellView.setImageLoadListener(new ActionImageCellView.ImageLoadListener() {
                @Override
                public void onLoadSuccess() {
                    trackActivityCoinAction(bean.getUrl(), "show");
                }

                @Override
                public void onLoadFailed() {
                }
            });

            bottomCellView.setImageClickListener(new ActionImageCellView.ImageClickListener() {
                @Override
                public void onImageClick() {
                    trackActivityCoinAction(bean.getUrl(), "click");
                }
            });

            bottomCellView.setData(bean, "sj", "sj", "cell_shelf_top", "书架", "gif_cell_bottom");
            // The cell is shown only when neither the countdown nor the recharge cell is taking
            // the space; otherwise it is flagged for hideRechargeCellIfNeeded.
            if (!RechargeCountdown.getInstance().isRunning() && !isCellRechargeVisible()) {
                bottomCellView.setVisibility(View.VISIBLE);
            } else {
                bottomCellView.setVisibility(View.GONE);
                bottomCellHide = true;
            }
        } else {
            bottomCellView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOperationBanner(BookShelfOperation operation, boolean isRegisterNeeded) {
        // In manager mode only the style3 banner flag is set before returning; bannerIndex and the
        // top views keep their old values.
        if (inManagerMode) {
            shelfAdapter.setIsStyle3Banner(true);
            return;
        }

        // hasBanner becomes true only when the pager exists and the banner list is not empty.
        if (topPagerLayout != null && operation != null && !ListUtils.isEmpty(operation.bookShelfBannerBeans)) {
            hasBanner = true;
            topPagerLayout.bindOperation(operation);
        } else {
            if (topPagerLayout != null) {
                topPagerLayout.setVisibility(View.GONE);
            }
            hasBanner = false;
        }

        if (ThemeStyles.isStyle3()) {
            shelfAdapter.setIsStyle3Banner(hasBanner);
        }

        if (topLayout != null) {
            topLayout.bindOperation(operation, isRegisterNeeded);
        }

        if (operationView != null) {
            operationView.bindOperation(operation, isRegisterNeeded);
        }

        if (signView != null) {
            signView.applySignState(operation, isRegisterNeeded);
        }
        if (operation != null) {
            // Later reloads use this index. In "style5" the sign state also updates the ad-free
            // state.
            bannerIndex = operation.index;
            if (TextUtils.equals(StyleConfig.getStyle(), "style5")) {
                DeviceInfoUtils2.updateAdFreeState(operation.isSign(), operation.sign_days);
            }
        }
    }

    @Override
    public void showActivityPopup(BookShelfActivityBean bookShelfActivityBean) {
        // Passes the bean straight back to the presenter.
        shelfPresenter.showActivityPopup(bookShelfActivityBean);
    }

    @Override
    public void setListener(View mRootView) {

        // Opens the sign page, or shows the ad-free toast, falling back to tips_free_ad when
        // AppState.signToast is empty.
        if (style5ClickLayout != null && TextUtils.equals(StyleConfig.getStyle(), "style5")) {
            style5ClickLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (PrefsStore.initInstance(mActivity).isAdFree()) {
                        String tips = AppState.signToast;
                        ToastUtils.showShortGravity(TextUtils.isEmpty(tips) ? mActivity.getString(R.string.tips_free_ad) : tips);
                    } else {
                        ActionRouter.getInstance().openSign("sj", "书架", mActivity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Uses the current bannerIndex. In non-immersive isStyle1() the title hides
                    // during refresh, and stopRefreshing's updateCoverTitle shows it again.
                    loadShelfBooks(bannerIndex);
                    if (ThemeStyles.isStyle1() && !isImmersiveStyle() && titleView != null) {
                        titleView.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (emptyContentRelLayout != null) {
            emptyContentRelLayout.setOperClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("event_bookstore_type", "store");
                    // Sends 30025 to the presenter's tag asking it to open the store.
                    EventBusUtils.sendMessage(30025, "MainShelfPresenterImpl", bundle);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (extraTextView != null) {
            extraTextView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (PrefsStore.initInstance(mActivity).isAdFree()) {
                        String tips = AppState.signToast;
                        ToastUtils.showShortGravity(TextUtils.isEmpty(tips) ? mActivity.getString(R.string.tips_free_ad) : tips);
                    } else {
                        ActionRouter.getInstance().openSign("sj", "书架", mActivity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (searchLayout != null) {
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    // clickTime is shared by several buttons. Example: a search tap followed 600
                    // ms later by a menu tap ignores the menu tap.
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        managerTitleView.setShelfManagerCacelListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The cancel button runs onShelfManagerCancel, which undoes a sort previewed in
                // manager mode.
                onShelfManagerCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        managerTitleView.setShelfManagerOkListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                String sortType = ((Main2Activity) getActivity()).mShelfManagerBottomView.getShelfSortType();
                String cacheSortType = PrefsStore.initInstance(getContext()).getBooksSort();
                // The OK button saves the previewed sort only when it is non-empty and differs
                // from the stored one.
                if (!TextUtils.isEmpty(sortType) && !cacheSortType.equals(sortType)) {
                    PrefsStore.initInstance(getContext()).putString("books_sort", sortType);
                }

                showManagerCancel(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (pullView == null) {
            // setOnScrollListener keeps a single slot, separate from the listeners added with
            // addOnScrollListener, so the tab and title listeners keep working.
            shelfRecyclerView.setOnScrollListener(new ActivityHideScrollListener());
        } else {
            shelfRecyclerView.setOnScrollListener(new PullScrollListener());
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {

                @Override
                public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                    // Returning true blocks refresh. Example: with parent size 300, scrollY -200
                    // gives 200 < 300 and blocks it; scrollY -300 allows it.
                    int currentPixel = pullView.getScrollY();
                    if (currentPixel > 0) {
                        return true;
                    }

                    return -currentPixel < pullView.getParentViewSize();
                }
            });
        }

        if (topActivityView != null) {
            topActivityView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // style10 and isStyle14() pass the search icon to the activity, styles 15 and
                    // 7 open the cloud shelf, and the rest use the sign or toast rule.
                    if (TextUtils.equals(StyleConfig.getStyle(), "style10")
                            || ThemeStyles.isStyle14()) {
                        ((Main2Activity) getActivity()).setShelfRcbViewBk(searchIconView);
                    } else if (ThemeStyles.isStyle15() || ThemeStyles.isStyle7()) {
                        shelfPresenter.openCloudShelf();
                    } else {
                        if (PrefsStore.initInstance(mActivity).isAdFree()) {
                            String tips = AppState.signToast;
                            ToastUtils.showShortGravity(TextUtils.isEmpty(tips) ? mActivity.getString(R.string.tips_free_ad) : tips);
                        } else {
                            ActionRouter.getInstance().openSign("sj", "书架", mActivity);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (bottomActivityView != null) {
            bottomActivityView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Taps do nothing without a stored recharge bean.
                    if (rechargeCellBean != null) {
                        SchemeRouter.openUrl(getActivity(), rechargeCellBean.getUrlAppendDomain());
                        trackActivityBuoy("2");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (sideIconView != null) {
            sideIconView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (PrefsStore.initInstance(getContext()).isAdFree()) {
                        String tips = AppState.signToast;
                        ToastUtils.showShortGravity(TextUtils.isEmpty(tips) ? mActivity.getString(R.string.tips_free_ad) : tips);
                    } else {
                        ActionRouter.getInstance().openSign("sj", "书架", getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (searchIconView != null) {
            searchIconView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    SearchActivity.launch(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (titleStyle2 != null) {
            titleStyle2.setOper2Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                        SearchActivity.launch((Activity) getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            titleStyle2.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_top_menu", null, 1L);
                        DialogShelfMenuManage dialogShelfMenuManage = new DialogShelfMenuManage((Activity) getContext(), MainShelfFragment.this);
                        dialogShelfMenuManage.setMainShelfUI(MainShelfFragment.this);
                        dialogShelfMenuManage.showAsDropDown(titleStyle2.getOper1View(), 0, 10);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (commonTitle != null) {
            commonTitle.setRightClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                        SearchActivity.launch((Activity) getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (titleStyle3 != null && titleStyle3.getVisibility() == View.VISIBLE) {
            titleStyle3.setOper2Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                        SearchActivity.launch((Activity) getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            titleStyle3.setOper1Listener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    long current = System.currentTimeMillis();
                    if (current - clickTime > 1000L) {
                        clickTime = current;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_top_menu", null, 1L);
                        DialogShelfMenuManage dialogShelfMenuManage = new DialogShelfMenuManage((Activity) getContext(), MainShelfFragment.this);
                        dialogShelfMenuManage.setMainShelfUI(MainShelfFragment.this);
                        dialogShelfMenuManage.showAsDropDown(titleStyle3.getOper1View(), 0, 10);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (accountLayout != null) {
            accountLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (!PrefsStore.initInstance(getContext()).isAdFree()) {
                        ActionRouter.getInstance().openLogin(getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (loginEntryLayout != null) {
            loginEntryLayout.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {

                    // In "style6" a tap opens login only for logged-out users, at most once per
                    // second, with pending action 4.
                    if (StyleConfig.getStyle().equals("style6")) {
                        if (!PrefsStore.initInstance(getContext()).isLoggedIn()) {
                            long current = System.currentTimeMillis();
                            if (current - clickTime > 1000L) {
                                clickTime = current;
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                getContext().startActivity(intent);
                                IssActivity.showActivity(getContext());
                                LoginWayManager.getInstance().setPendingAction(4);
                            }
                        }
                    } else if (StyleConfig.getStyle().equals("style9") || ThemeStyles.isStyle14()) {
                        FragmentActivity activity = getActivity();
                        if (activity != null && activity instanceof Main2Activity) {
                            ((Main2Activity) activity).showMineMenu();
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (topPagerLayout != null) {
            topPagerLayout.setPagerVisibilityListener(new ShelfTopViewPagerLayout.PagerVisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean isVisible) {
                    // While the pager is visible, swipe refresh is disabled and touchBlockView
                    // takes every touch.
                    if (isVisible) {
                        swipeRefreshLayout.setEnabled(false);
                        touchBlockView.setVisibility(View.VISIBLE);
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        touchBlockView.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (touchBlockView != null) {
            touchBlockView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch so the views beneath do not get it.
                    return true;
                }
            });
        }

        if (avatarImageView != null) {
            avatarImageView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The avatar opens login for logged-out users with pending action 14.
                    if (!PrefsStore.initInstance(getContext()).isLoggedIn()) {
                        long current = System.currentTimeMillis();
                        if (current - clickTime > 1000L) {
                            clickTime = current;
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            getContext().startActivity(intent);
                            IssActivity.showActivity(getContext());
                            LoginWayManager.getInstance().setPendingAction(14);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * 列表滚动时更新沉浸式标题栏的显示和背景.
     */
    public final void updateCoverTitle() {
        // In manager mode the title is always hidden and nothing else changes.
        if (inManagerMode) {
            titleView.setVisibility(View.GONE);
            return;
        }
        RecyclerView.LayoutManager layoutManager = shelfRecyclerView.getLayoutManager();
        int position = -1;
        if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        // Position stays -1 for other layout managers, and a missing view ends the call.
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        int top = view.getTop();
        // At the very top a visible topViewLayout2 selects status bar type 2, otherwise type 1.
        // Immersive styles keep a transparent title.
        if (position == 0) {
            titleView.setVisibility(View.VISIBLE);
            if (top == 0) {
                if (topViewLayout2 != null) {
                    if (mActivity != null && !mActivity.isFinishing() && statusBarColorType != 2) {
                        statusBarColorType = 2;
                        ((Main2Activity) mActivity).setStatusBarColorByType(2);
                    }
                    titleView.setBackgroundResource(2131232881);
                } else {
                    if (mActivity != null && !mActivity.isFinishing() && statusBarColorType != 1) {
                        statusBarColorType = 1;
                        ((Main2Activity) mActivity).setStatusBarColorByType(1);
                    }
                    if (isImmersiveStyle()) {
                        titleView.setBackgroundResource(R.color.transparent);
                    } else {
                        titleView.setBackgroundResource(2131232881);
                    }
                }
            } else {
                // Row 0 scrolled partly out of view returns to type 1 and the second background.
                if (mActivity != null && !mActivity.isFinishing() && statusBarColorType != 1) {
                    statusBarColorType = 1;
                    ((Main2Activity) mActivity).setStatusBarColorByType(1);
                }
                titleView.setVisibility(View.VISIBLE);
                if (isImmersiveStyle()) {
                    titleView.setBackgroundResource(R.color.transparent);
                } else {
                    titleView.setBackgroundResource(2131100835);
                }
            }
        } else if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            if (isImmersiveStyle()) {
                titleView.setBackgroundResource(R.color.transparent);
            } else {
                titleView.setBackgroundResource(2131100835);
            }
        }
    }

    /**
     * 根据列表是否滑到顶部控制下拉是否可用.
     */
    public class PullScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Pull is allowed only when row 0 is first and its top is exactly 0. With no children
            // the state is left as it is.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof ScrollGridLayoutManager) {
                int mFirst = ((ScrollGridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int mChild = recyclerView.getChildCount();
                if (pullView != null && mChild > 0) {
                    if (mFirst == 0 && recyclerView.getChildAt(0).getTop() == 0) {
                        pullView.setPullEnabled(true);
                    } else {
                        pullView.setPullEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * 滑动时收起活动视图，停止后再展开.
     */
    public class ActivityHideScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Prevents repeated slide-outs when dragging turns into settling. The idle state brings
         * everything back once and clears it.
         */
        public boolean isActivityViewClosed = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ALog.debug("搜索结果滑动状态："
                    + "newState" + "：" + newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    ALog.debug("ShelfBottomCellView", "SCROLL_STATE_SETTLING  isActivityViewClosed:" + isActivityViewClosed);
                    if (!isActivityViewClosed) {
                        // Only views that are visible slide out, and only the same ones slide
                        // back.
                        if (topActivityView != null && topActivityView.getVisibility() == View.VISIBLE) {
                            topActivityView.slideOut();
                        }

                        if (bottomActivityView != null && bottomActivityView.getVisibility() == View.VISIBLE) {
                            bottomActivityView.slideOut();
                        }

                        if (bottomCellView != null && bottomCellView.getVisibility() == View.VISIBLE) {
                            bottomCellView.startStopAnim();
                        }
                        isActivityViewClosed = true;
                    }
                }
            } else {
                ALog.debug("ShelfBottomCellView", "SCROLL_STATE_IDLE  isActivityViewClosed:" + isActivityViewClosed);
                if (isActivityViewClosed) {
                    if (topActivityView != null && topActivityView.getVisibility() == View.VISIBLE) {
                        topActivityView.slideBack();
                    }

                    if (bottomActivityView != null && bottomActivityView.getVisibility() == View.VISIBLE) {
                        bottomActivityView.slideBack();
                    }

                    if (bottomCellView != null && bottomCellView.getVisibility() == View.VISIBLE) {
                        bottomCellView.startScrollAnim();
                    }
                    isActivityViewClosed = false;
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * 获取书架书籍.
     *
     * @return list
     */
    @Override
    public List<BookInfo> getSelectedBooks() {
        // Returns all shelf data, not just the selected books.
        return shelfAdapter.getShelfDatas();
    }

    public final void setupRecommendTabs(ShelfRecBookBean recBookBean) {
        // Without a tab bar the recommend tab is off and nothing else is set up.
        if (tabView == null) {
            recommendTabEnabled = false;
            return;
        }
        // Needs recommendStyleType 2, a non-empty book list, and one of the styles that have a tab
        // bar.
        if (recBookBean != null && recBookBean.recommendStyleType == 2
                && recBookBean.bookList != null && recBookBean.bookList.size() > 0) {
            if (ThemeStyles.isStyle1()
                    || ThemeStyles.isStyle3()
                    || ThemeStyles.isStyle5()
                    || ThemeStyles.isStyle6()
                    || ThemeStyles.isStyle10()
                    || ThemeStyles.isStyle11()
                    || ThemeStyles.isStyle18()) {
                recommendTabEnabled = true;
            } else {
                recommendTabEnabled = false;
            }
        } else {
            recommendTabEnabled = false;
        }

        if (recommendTabEnabled) {
            if (defaultTabMode == -1) {
                // Decided once: defaultSelectedType 0 gives mode 2 (my shelf), any other value
                // gives mode 1.
                defaultTabMode = (recBookBean.defaultSelectedType == 0 ? 2 : 1);
            }
            if (shelfTabMode == -1) {
                // The tab mode is set and tracked only the first time; later calls keep what the
                // user picked.
                shelfTabMode = defaultTabMode;
                shelfAdapter.setCurrentTabMode(shelfTabMode);
                trackPageAction(shelfTabMode == 2 ? "mine_bookshelf" : "newbook_bookshelf");
            }
            if (isImmersiveStyle()
                    && (ThemeStyles.isStyle1()
                    || ThemeStyles.isStyle18())) {
                tabView.setBackgroundResource(R.drawable.book_shelf_tab_view_background);
            }

            // Added on each call that keeps the tab enabled.
            shelfRecyclerView.addOnScrollListener(tabScrollListener);
            if (tabView.getTabData().isEmpty()) {
                List<ShelfSelectTabView.ShelfTabBean> tabBeans = new ArrayList<>();
                if (defaultTabMode == 1) {
                    tabBeans.add(new ShelfSelectTabView.ShelfTabBean(recBookBean.recommendTitle, R.drawable.book_shelf_tab_recommend_title_img, 1));
                    tabBeans.add(new ShelfSelectTabView.ShelfTabBean("我的书架", -1, 2));
                } else {
                    tabBeans.add(new ShelfSelectTabView.ShelfTabBean("我的书架", -1, 2));
                    tabBeans.add(new ShelfSelectTabView.ShelfTabBean(recBookBean.recommendTitle, R.drawable.book_shelf_tab_recommend_title_img, 1));
                }
                // The tab order follows defaultTabMode, and index 0 is selected.
                tabView.bindData(tabBeans, 0);

            } else {
                // Updating in place assumes the tab bar already holds two entries.
                ShelfSelectTabView.ShelfTabBean firstTab = (ShelfSelectTabView.ShelfTabBean) tabView.getTabData().get(0);
                ShelfSelectTabView.ShelfTabBean secondTab = (ShelfSelectTabView.ShelfTabBean) tabView.getTabData().get(1);
                if (defaultTabMode == 1) {
                    firstTab.setTabName(recBookBean.recommendTitle);
                    firstTab.setTabImage(R.drawable.book_shelf_tab_recommend_title_img);
                    firstTab.setTabMode(1);
                    secondTab.setTabName("我的书架");
                    secondTab.setTabImage(-1);
                    secondTab.setTabMode(2);
                } else {
                    firstTab.setTabName("我的书架");
                    firstTab.setTabImage(-1);
                    firstTab.setTabMode(2);
                    secondTab.setTabName(recBookBean.recommendTitle);
                    secondTab.setTabImage(R.drawable.book_shelf_tab_recommend_title_img);
                    secondTab.setTabMode(1);
                }
                tabView.refreshTabStatus(shelfTabMode);
            }

            if (ThemeStyles.isStyle1()
                    || ThemeStyles.isStyle3()
                    || ThemeStyles.isStyle6()
                    || ThemeStyles.isStyle11()
                    || ThemeStyles.isStyle18()) {
                // In isStyle18() the adapter gets the tab view only in the immersive variant.
                if (ThemeStyles.isStyle18()) {
                    if (isImmersiveStyle()) {
                        shelfAdapter.setOutTabView(tabView);
                    }
                } else {
                    shelfAdapter.setOutTabView(tabView);
                }
            }

            if (ThemeStyles.isStyle11()) {
                // isStyle11() shows or hides the bar as the pull view changes; pullView must
                // exist.
                pullView.setOnPullDownChangeListener(isVisible -> setTabViewVisible(isVisible));
            }

            // Scroll-driven visibility is needed everywhere except isStyle5(), isStyle10(), isStyle11() and
            // non-immersive isStyle18(). Those show the bar directly or through pullView.
            boolean isTabViewNeedListener = (!ThemeStyles.isStyle5()
                    && !ThemeStyles.isStyle10()
                    && !ThemeStyles.isStyle11()
                    && !ThemeStyles.isStyle18()) || (isImmersiveStyle() && ThemeStyles.isStyle18());

            if (isTabViewNeedListener) {
                if (!mIsTabViewOutScreen) {
                    shelfRecyclerView.addOnScrollListener(tabVisibilityListener);
                    mIsTabViewOutScreen = true;
                }
                // Sets the bar's visibility right away instead of waiting for a scroll.
                updateTabVisibility();
            }

            if (ThemeStyles.isStyle5()
                    || ThemeStyles.isStyle10()) {
                tabView.setVisibility(View.VISIBLE);
            }

            if (ThemeStyles.isStyle18() && !isImmersiveStyle()) {
                tabView.setVisibility(View.VISIBLE);
            }

            tabView.setTabChangeClickListener(new ShelfSelectTabView.TabChangeClickListener() {
                @Override
                public void onTabChanged(int lastPosition, ShelfSelectTabView.ShelfTabBean bean) {
                    shelfTabMode = bean.getTabMode();
                    if (bean.getTabMode() != shelfAdapter.getCurrentTabMode()) {
                        // Switching restores that tab's saved scroll point, or the
                        // first-appearance point when the tab has saved nothing (0, 0). Tracking
                        // runs only on a real change.
                        shelfAdapter.setCurrentTabMode(bean.getTabMode());
                        //切换tab时恢复该tab上次的滑动位置
                        if (tabView != null && tabView.getVisibility() == View.VISIBLE) {
                            if (shelfAdapter.getCurrentTabMode() == 1) {
                                if (newBookScrollDistance == 0 && newBookFirstVisibleItemPosition == 0) {
                                    gridLayoutManager.scrollToPositionWithOffset(initialScrollPosition, initialScrollOffset);
                                } else {
                                    gridLayoutManager.scrollToPositionWithOffset(newBookFirstVisibleItemPosition, newBookScrollDistance);
                                }
                            } else if (defaultScrollDistance == 0 && defaultFirstVisibleItemPosition == 0) {
                                gridLayoutManager.scrollToPositionWithOffset(initialScrollPosition, initialScrollOffset);
                            } else {
                                gridLayoutManager.scrollToPositionWithOffset(defaultFirstVisibleItemPosition, defaultScrollDistance);
                            }
                        }
                        trackPageAction(shelfTabMode == 2 ? "mine_bookshelf" : "newbook_bookshelf");
                    }
                }
            });
        } else {
            // Turning the tab off resets the adapter to mode 0, hides the bar and removes the
            // listeners that were added.
            shelfTabMode = -1;
            shelfAdapter.setCurrentTabMode(0);
            tabView.setVisibility(View.GONE);
            if (mIsTabViewOutScreen) {
                shelfRecyclerView.removeOnScrollListener(tabVisibilityListener);
                mIsTabViewOutScreen = false;
            }
            if (ThemeStyles.isStyle11()) {
                pullView.setOnPullDownChangeListener(null);
            }
        }
    }

    private void setTabViewVisible(boolean bool) {
        // Used only by the isStyle11() pull listener.
        if (bool) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActivityBanner(BookShelfActivityBean bean) {

        // Nothing is shown while the update dialog is up.
        if (mActivity instanceof Main2Activity && ((Main2Activity) mActivity).isShowingUpdateDialog()) {
            return;
        }

        // The losing-user dialog shows at most once. It uses only the first activity's book, and
        // only if that book is flagged as losing-user too.
        if (PrefsStore.getInstance().isLosingUser() && !PrefsStore.getInstance().isLosingUserDialogShown() && bean != null) {
            if (bean.bookActivities != null && bean.bookActivities.size() > 0) {
                BookDetailInfoResBean losingBookBean = bean.bookActivities.get(0).bookDetailInfoResBean;
                if (losingBookBean != null && losingBookBean.isLosingUser()) {
                    LosingUserDialog dialog = new LosingUserDialog(getActivity());
                    dialog.bindBook(losingBookBean);
                    dialog.show();
                    PrefsStore.getInstance().setLosingUserDialogShown(true);
                }
            }
        }
    }

    public final void showOcpcDialog() {
        // An empty stored id means there is nothing to show. This call does not clear the stored
        // value.
        String bookId = PrefsStore.getInstance().readString(PrefsStore.ocpcBookInfoKey);
        if (TextUtils.isEmpty(bookId)) {
            return;
        }

        // Waits while any dialog registered with DialogTracker is showing.
        if (DialogTracker.getInstance().hasShowingDialog()) {
            return;
        }

        OcpcBookDialog.launch(getContext(), bookId);
    }

    @Override
    public void showRechargeBanner(CellRechargeBean cellRechargeBean) {
        if (bottomActivityView == null) {
            return;
        }
        // Stored even when null, so a click afterwards does nothing.
        rechargeCellBean = cellRechargeBean;

        if (cellRechargeBean != null && !TextUtils.isEmpty(cellRechargeBean.getUrl())) {

            bottomActivityView.setVisibility(View.VISIBLE);
            // Claimed award with isCountersign 2 shows the new GIF, any other claimed award shows
            // a still image, and an unclaimed award shows the default GIF.
            if (cellRechargeBean.isReceiveAward) {
                if (cellRechargeBean.isCountersign == 2) {
                    Glide.with(getContext()).asGif().load(R.drawable.shelf_bottom_activity_new_gif).into(bottomActivityView);
                } else {
                    ImageLoader2.getInstance().loadLocalResource(getContext(), bottomActivityView, R.drawable.shelf_bottom_activity_no_new_image);
                }
            } else {
                Glide.with(getContext()).asGif().load(R.drawable.shelf_bottom_activity_gif).into(bottomActivityView);
            }
            trackActivityBuoy("1");
            return;
        }
        bottomActivityView.setVisibility(View.GONE);
    }

    @Override
    public void setAllSelected(boolean isSelectedAll) {
        // The title count comes from the adapter after the change, so it shows 0 after deselecting
        // all.
        shelfAdapter.setAllItemSelectStatus(isSelectedAll);
        List<BookInfo> viewCount = shelfAdapter.getAllSelectedBooks();

        if (viewCount != null && viewCount.size() >= 0) {
            managerTitleView.setTitleText(viewCount.size());
        }
    }

    @Override
    public void showDeleteDialog() {
        // The confirm listener captures this call's list, so later selection changes do not change
        // what gets deleted.
        final List<BookInfo> selectedBooks = shelfAdapter.getAllSelectedBooks();
        if (selectedBooks != null && selectedBooks.size() > 0) {
            if (deleteDialog == null) {
                // Reused across calls; the title and content are set again each time.
                deleteDialog = new CustomDialogNew(getActivity());
            }
            deleteDialog.setTitle(getResources().getString(2131755300));
            deleteDialog.setContent("您确定要删除这" + selectedBooks.size() + "本书籍吗？");
            deleteDialog.setCheckListener(new CustomDialogNew.CheckListener() {
                @Override
                public void clickCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void clickConfirm() {
                    shelfPresenter.deleteBooks(selectedBooks);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        } else {
            ToastUtils.showShortGravity("没有选择要删除的书。");
        }
    }

    public void enterManagerMode(String selectedBookId) {
        // Hides the activity views and bubbles, and turns off refresh, before any style-specific
        // header is removed.
        setActivityViewsVisibility(View.GONE);
        if (mActivity instanceof Main2Activity) {
            ((Main2Activity) mActivity).removeAllTabBubble();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
        }
        // inManagerMode is set only in these style branches, and the span lookup and
        // hasVisibleTopBanner read it. Styles not listed keep it false.
        if (titleView != null && topLayout != null
                && (TextUtils.equals(StyleConfig.getStyle(), "style1") || ThemeStyles.isStyle13() || ThemeStyles.isStyle14())) {
            inManagerMode = true;
            titleView.setVisibility(View.GONE);
            shelfRecyclerView.removeHeaderView(topLayout);
        }

        if (topLayout != null && (ThemeStyles.isStyle6() || ThemeStyles.isStyle9() || ThemeStyles.isStyle12() || ThemeStyles.isStyle18() || ThemeStyles.isStyle7())) {
            inManagerMode = true;
            shelfRecyclerView.removeHeaderView(topLayout);
            if (style7TitleBottomView != null) {
                style7TitleBottomView.setVisibility(View.GONE);
            }
        }
        if (titleView != null && topViewLayout2 != null && ThemeStyles.isStyle1()) {
            inManagerMode = true;
            titleView.setVisibility(View.GONE);
            shelfRecyclerView.removeHeaderView(topViewLayout2);
        }

        if (topViewLayout2 != null && ThemeStyles.isStyle18()) {
            inManagerMode = true;
            shelfRecyclerView.removeHeaderView(topViewLayout2);
            if (style7TitleBottomView != null) {
                style7TitleBottomView.setVisibility(View.GONE);
            }
        }

        if (topPagerLayout != null && ThemeStyles.isStyle3()) {
            inManagerMode = true;
            if (titleStyle3v2 != null) {
                titleStyle3v2.setVisibility(View.GONE);
            }
            topPagerLayout.setVisibility(View.GONE);
        }

        if (style5Layout != null) {
            style5Layout.setVisibility(View.GONE);
        }

        if (!ThemeStyles.isStyle11()) {
            if (marqueeViewStyle2 != null) {
                marqueeViewStyle2.setVisibility(View.GONE);
            }
        }

        managerTitleView.setVisibility(View.VISIBLE);
        if (pullView != null) {
            pullView.setManagerStatus(true);
        }

        // An empty selectedBookId means nothing is preselected: the count is 0 and menu and delete are
        // disabled. A non-empty selectedBookId counts as one selected book.
        boolean isEmpty = TextUtils.isEmpty(selectedBookId);
        if (isEmpty) {
            managerTitleView.setTitleText(0);
        } else {
            managerTitleView.setTitleText(1);
        }

        // Relies on tabView having been found in initView for these styles.
        if ((ThemeStyles.isStyle1() || ThemeStyles.isStyle3() || ThemeStyles.isStyle5() || ThemeStyles.isStyle6() || ThemeStyles.isStyle10() ||
                ThemeStyles.isStyle11() || ThemeStyles.isStyle18())
                && tabView.getVisibility() == View.VISIBLE) {
            tabView.setVisibility(View.GONE);
        }

        // The cast requires a Main2Activity host. The menu and delete buttons are enabled only
        // when a book was preselected.
        if (getActivity() != null) {
            ((Main2Activity) getActivity()).setBottomViewStatus(View.VISIBLE);
            ((Main2Activity) getActivity()).mShelfManagerBottomView.initManageMenu();
            ((Main2Activity) getActivity()).mShelfManagerBottomView.setAllSelectViewStatus(true);
            ((Main2Activity) getActivity()).mShelfManagerBottomView.setManageMenuSelectState(!isEmpty);
            ((Main2Activity) getActivity()).mShelfManagerBottomView.setDeleteManageEnable(!isEmpty);
        }
        // Adapter mode 1002 is set last, after the UI is in manager state; isManagerMode checks
        // this value.
        shelfAdapter.setCurrentManagerMode(1002, selectedBookId, false);
    }

    public final boolean isCellRechargeVisible() {
        // Visible means only that the view's visibility is VISIBLE.
        return rechargeCellView != null && rechargeCellView.getVisibility() == View.VISIBLE;
    }

    public final void hideRechargeCell() {
        if (rechargeCellView != null) {
            rechargeCellView.setVisibility(View.GONE);
        }
    }

    public final void showH5ActivityCell(H5ActivityManager.H5ActBean bean) {
        if (rechargeCellView != null) {
            // Showing the cell hides the top and bottom activity views and the bottom cell without
            // setting their hide flags.
            rechargeCellView.setVisibility(View.VISIBLE);
            rechargeCellView.bindData(bean);
            if (topActivityView != null) {
                topActivityView.setVisibility(View.GONE);
            }
            if (bottomActivityView != null) {
                bottomActivityView.setVisibility(View.GONE);
            }
            if (bottomCellView != null) {
                bottomCellView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 书架页面性别引导弹窗.
     */
    public final void showSexGuide() {
        // Needs AppState.shelfSexGuide 1, a first install, no earlier showing and a reading
        // preference still at -1.
        if (AppState.shelfSexGuide == 1 && PrefsStore.getInstance().isFirstInstall()) {
            if (PrefsStore.getInstance().isSexGuideShown()) {
                return;
            }
            if (PrefsStore.getInstance().getPersonReadPref() != -1) {
                return;
            }

            if (sexGuideDialog == null) {
                sexGuideDialog = new SexGuideDialog(getContext());
            }

            // Queued at priority 6. The shown flag is stored only when the dialog is dismissed.
            DialogManager.getInstance().addDialog(sexGuideDialog, 6, new DialogManager.DismissListener() {
                @Override
                public void onDismiss() {
                    PrefsStore.getInstance().setSexGuideShown(true);
                }
            });
        }
    }

    public final void setupSwipeColors() {
        // Failures are caught and passed to StatisticsHelper.reportException, so view setup carries on.
        try {
            // The orange and green scheme is set only if the view exists.
            if (Build.VERSION.SDK_INT >= 14) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                            android.R.color.holo_orange_light, android.R.color.holo_red_light);
                }
            }
        } catch (Exception e) {
            StatisticsHelper.reportException(new Exception("dz:HomeShelfFragment->setColorSchemeResources", e));
        }
    }
}
