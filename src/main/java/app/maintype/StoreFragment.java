/*
 * Runs the store tab screen. It inflates a layout picked by the configured style, binds its views,
 * and asks StorePresenter for channel data. The data comes back through setChannelDatas,
 * showEmptyView or showNoNetView. Data is bound to storeView after a short delay, and an optional
 * bottom cell is hidden later by an RxJava timer held in disposable. Event-bus messages trigger
 * reloads, app-bar expansion, palette-driven theme switches and hiding the bottom cell. initView
 * must run before initData and setListener, because it creates presenter and looks up the views
 * they use; onDestroy cancels the timer and leaves the event bus.
 */
package app.maintype;

import app.comic.select.ShelfNotificationView;

import app.config.AppState;

import app.core.CallbackRegistry;
import app.core.ImageLoader3;
import app.core.MainTabManager2;
import app.core.PaletteCache;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import app.dialog.H5Dialog;
import app.dialog.ImagePopupDialog;

import app.presenter.StorePresenter;

import app.store.Scrollable;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.model.UserGrow;
import com.tormedex.view.DianZhongCommonTitleStyle2;
import com.tormedex.view.DianZhongCommonTitleStyle3;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.SelectableRoundedImageView;
import com.tormedex.view.store.Pd0View;
import com.tormedex.view.store.StoreBottomCellView;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Store tab fragment that acts as the presenter's view and the shelf-notification view. It also
 * handles its own clicks and forwards memory callbacks to Glide.
 */
@SensorsDataFragmentTitle(title = "MainStoreFragment")
public class StoreFragment extends BaseFragment2 implements ShelfNotificationView, View.OnClickListener, ComponentCallbacks2 {
    public LinearLayout searchLayout;
    /**
     * Shared by every click handler below for debouncing. The title and search buttons need a gap
     * of more than 1000 ms, while onClick needs more than 500 ms. An accepted click in one handler
     * therefore also delays the others.
     */
    public long lastClickTime = 0;
    public RelativeLayout searchContainer;
    public TextView categoryText;
    public LinearLayout loadingLayout;
    public DianzhongDefaultView emptyView;
    public StoreBottomCellView bottomCellView;

    public DianZhongCommonTitleStyle2 titleStyle2;
    public DianZhongCommonTitleStyle3 titleStyle3;
    public ImageView categoryIcon;
    public View titleViewStyle4;
    public View titleViewStyle9;
    public AppBarLayout appBarLayout;
    public TextView searchText;
    public SelectableRoundedImageView coverImage;
    public RelativeLayout titleContainer;
    public TextView searchHint;
    public ImageView searchIcon;
    public View titleViewStyle1;
    /**
     * Holds the pending bottom-cell hide timer. It is stored from onSubscribe and cleared by
     * disposeTimer.
     */
    public Disposable disposable;
    /**
     * Latest data passed to setChannelDatas. The 410020 event reads it later to decide whether the
     * bottom cell may be hidden.
     */
    public TempletsInfo templetsInfo;
    public StorePresenter presenter;
    public H5Dialog notificationDialog;
    public Pd0View storeView;
    /**
     * Swatch count applied by the last palette event. It starts at -10, which matches none of the
     * counts 1, 2 or 3 that the handler acts on.
     */
    public int lastMode = -10;
    public View overlayView;

    @Override
    public String getTagName() {
        return "MainStoreFragment";
    }

    /**
     * Immersive mode is enabled only for style12 and style20. StyleConfig.getStyle() must not
     * return null, because switching on a null String throws NullPointerException.
     */
    @Override
    public boolean getSupportImmerse() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style12":
            case "style20":
                return true;
            default:
                return false;
        }
    }


    /**
     * Returns the view that serves as the title bar for the current style. For style6 and style11
     * that is the store content view itself. Any unlisted style gets null, and so does a style
     * whose layout lacks the matching id, because findViewById then returned null.
     */
    @Override
    public View getTitleView() {
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style6":
            case "style11":
                return storeView;
            case "style9":
                return titleViewStyle9;
            case "style4":
                return titleViewStyle4;
            case "style3":
                return titleStyle3;
            case "style2":
                return titleStyle2;
            case "style1":
            case "style19":
            case "style13":
            case "style20":
                return titleViewStyle1;
            default:
                break;
        }
        return null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroy, so events reach onEventMainThread only while
        // the fragment exists.
        EventBusUtils.register(this);
        searchLayout = view.findViewById(R.id.maintab_comic_search_layout);
        loadingLayout = view.findViewById(R.id.layout_background_anim);
        emptyView = view.findViewById(R.id.dianzhongDefaultView);
        categoryText = view.findViewById(R.id.text_free);
        // The presenter is created here, before storeView receives it and before initData issues
        // the first request.
        presenter = new StorePresenter(this);
        storeView = view.findViewById(R.id.store_view);
        storeView.setPresenter(presenter);
        searchContainer = view.findViewById(R.id.maintab_comic_search_container);
        categoryIcon = view.findViewById(R.id.search_iv_type);
        titleViewStyle1 = view.findViewById(R.id.title_view_style1);
        titleStyle2 = view.findViewById(R.id.store_title_style2);
        titleStyle3 = view.findViewById(R.id.store_title_style3);
        titleViewStyle4 = view.findViewById(R.id.title_view_style4);
        titleViewStyle9 = view.findViewById(R.id.title_view_style9);
        appBarLayout = view.findViewById(R.id.mAppBarLayout);

        searchText = view.findViewById(R.id.search_bar_text);
        coverImage = view.findViewById(R.id.main_title_iv_head);
        titleContainer = view.findViewById(R.id.main_title_container);
        searchHint = view.findViewById(R.id.tv_search);
        searchIcon = view.findViewById(R.id.tab_comic_th_search_bn);
        bottomCellView = view.findViewById(R.id.story_bottom_cell_view);
        overlayView = view.findViewById(R.id.view_cover);

    }

    @Override
    public void initData(View view) {
        presenter.requestChannelData("", PrefsStore.initInstance(getContext()).getPersonReadPref(), true);
    }

    @Override
    public void setListener(View view) {
        if (searchLayout != null) {
            searchLayout.setOnClickListener(this);
        }
        if (categoryText != null) {
            categoryText.setOnClickListener(this);
        }
        if (searchContainer != null) {
            searchContainer.setOnClickListener(this);
        }
        if (categoryIcon != null) {
            categoryIcon.setOnClickListener(this);
        }
        emptyView.setOnClickListener(this);
        if (titleStyle2 != null) {
            titleStyle2.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Example: with lastClickTime at 0 ms and taps at 800 ms and 1200 ms, only the
                    // 1200 ms tap opens the screen. The analytics call below runs for every tap,
                    // accepted or not.
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - lastClickTime) > 1000L) {
                        lastClickTime = currentTimeMillis;
                        MainTypeActivity.launch(getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            titleStyle2.setOper2Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime > 1000L) {
                        lastClickTime = currentTimeMillis;
                        // The presenter is notified and the search event is counted before
                        // SearchActivity starts. The two title styles and searchText repeat this
                        // same sequence.
                        presenter.onSearchClick();
                        StatisticsHelper.logEventCount(getActivity(), "b_store_seach", null, 1L);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (titleStyle3 != null) {
            titleStyle3.setOper1Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - lastClickTime) > 1000L) {
                        lastClickTime = currentTimeMillis;
                        MainTypeActivity.launch(getContext());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            titleStyle3.setOper2Listener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime > 1000L) {
                        lastClickTime = currentTimeMillis;
                        presenter.onSearchClick();
                        StatisticsHelper.logEventCount(getActivity(), "b_store_seach", null, 1L);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (searchText != null) {
            searchText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - lastClickTime) > 1000L) {
                        lastClickTime = currentTimeMillis;
                        presenter.onSearchClick();
                        StatisticsHelper.logEventCount(getActivity(), "b_store_seach", null, 1L);
                        SearchActivity.launch(getActivity());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (storeView != null) {
            // Forwards list scroll start and stop to the bottom cell's animations. The cell is
            // re-read on each callback and skipped when the layout has none.
            storeView.setRecyclerViewScrollListener(new Scrollable() {
                @Override
                public void startScroll() {
                    if (null != getBottomCellView(StoreFragment.this)) {
                        getBottomCellView(StoreFragment.this).startScrollAnimation();
                    }
                }

                @Override
                public void stopScroll() {
                    if (null != getBottomCellView(StoreFragment.this)) {
                        getBottomCellView(StoreFragment.this).startStopAnimation();
                    }
                }
            });
        }
    }

    /**
     * Static accessors through which the anonymous listeners, the posted runnable and the timer
     * observer read or write this fragment's fields.
     */
    public static long setLastClickTime(StoreFragment storeFragment, long currentTimeMillis) {
        storeFragment.lastClickTime = currentTimeMillis;
        return currentTimeMillis;
    }

    public static long getLastClickTime(StoreFragment storeFragment) {
        return storeFragment.lastClickTime;
    }

    public static StoreBottomCellView getBottomCellView(StoreFragment storeFragment) {
        return storeFragment.bottomCellView;
    }

    public static Pd0View getStoreView(StoreFragment storeFragment) {
        return storeFragment.storeView;
    }

    public static DianzhongDefaultView getEmptyView(StoreFragment storeFragment) {
        return storeFragment.emptyView;
    }

    public static Disposable setDisposable(StoreFragment storeFragment, Disposable disposable) {
        storeFragment.disposable = disposable;
        return disposable;
    }

    public static StorePresenter getPresenter(StoreFragment storeFragment) {
        return storeFragment.presenter;
    }

    /**
     * Acts only while storeView exists and is not visible, that is, before any data has been
     * shown. A later failed load therefore leaves existing content on screen. It sets the image
     * and both texts from resources, then reveals the placeholder.
     */
    @Override
    public void showEmptyView() {
        if (storeView != null && storeView.getVisibility() != View.VISIBLE) {
            emptyView.setImageviewMark(2131231478);
            emptyView.settextViewTitle(getActivity().getString(2131756362));
            emptyView.setTextviewOper(getActivity().getString(2131756363));
            if (null != emptyView && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same guard as showEmptyView, but it fills the placeholder with a different image and text
     * pair.
     */
    @Override
    public void showNoNetView() {
        if (storeView != null && storeView.getVisibility() != View.VISIBLE) {
            emptyView.setImageviewMark(2131231482);
            emptyView.settextViewTitle(getActivity().getString(2131756348));
            emptyView.setTextviewOper(getActivity().getString(2131756352));
            if (null != emptyView && emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setChannelDatas(final TempletsInfo templets) {
        templetsInfo = templets;
        if (null != storeView) {
            // Binding runs 50 ms later on the view's handler. The runnable then hides the loader
            // and the empty placeholder and makes storeView visible, so a successful reload
            // replaces a failure screen.
            storeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getStoreView(StoreFragment.this).bindData(templets);
                    hideLoadding();
                    if (null != getEmptyView(StoreFragment.this) && getEmptyView(StoreFragment.this).getVisibility() == View.VISIBLE) {
                        getEmptyView(StoreFragment.this).setVisibility(View.GONE);
                    }
                    if (null != getStoreView(StoreFragment.this) && getStoreView(StoreFragment.this).getVisibility() != View.VISIBLE) {
                        getStoreView(StoreFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            }, 50L);
        }
        if (bottomCellView != null && templets.cellRechargeBean != null) {
            CellRechargeBean cellRechargeBean = templets.cellRechargeBean;
            // The cell is skipped only when it is type 35 and the stored dismissed flag is set.
            // For example, type 35 with the flag set is not shown, type 35 without it is shown,
            // and any other type is always shown.
            if (!(cellRechargeBean.getType() == 35 && PrefsStore.getInstance().isBottomCellDismissed())) {
                bottomCellView.setVisibility(View.VISIBLE);
                bottomCellView.setData(cellRechargeBean, "sc", "sc", "书城", "cell_store_bottom", "gif_cell_bottom");
                // Restarts the auto-hide countdown with the cell's showTime in seconds.
                hideCellDelayed(cellRechargeBean.showTime);
            }
        }
    }

    /**
     * Cancels any earlier countdown first, so at most one hide is pending. A delay of 0 returns
     * without a timer, leaving the cell visible until an event hides it. Example: a delay of 5
     * subscribes a 5-second timer, and when it completes on the main thread the cell is set to
     * GONE.
     */
    public final void hideCellDelayed(int delaySeconds) {
        disposeTimer();
        if (0 == delaySeconds) {
            return;
        }
        Observable.timer(delaySeconds, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the handle lets disposeTimer, and through it onDestroy or the next call
                // here, cancel the hide before it fires.
                setDisposable(StoreFragment.this, d);
            }

            @Override
            public void onNext(Long t) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (null != getBottomCellView(StoreFragment.this)) {
                    getBottomCellView(StoreFragment.this).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the loader only from GONE. An INVISIBLE loader is left as it is; hideLoadding likewise
     * acts only from VISIBLE.
     */
    public void showLoadding() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.GONE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadding() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppState.useFixedLayout) {
            return inflater.inflate(2131493260, container, false);
        }
        String style = StyleConfig.getStyle();
        switch (style) {
            case "style1":
            default:
                return inflater.inflate(2131493248, container, false);
            case "style2":
                return inflater.inflate(2131493255, container, false);
            case "style3":
                return inflater.inflate(2131493257, container, false);
            case "style4":
                return inflater.inflate(2131493258, container, false);
            case "style5":
                return inflater.inflate(2131493259, container, false);
            case "style6":
                return inflater.inflate(2131493260, container, false);
            case "style7":
                return inflater.inflate(2131493261, container, false);
            case "style8":
                return inflater.inflate(2131493262, container, false);
            case "style9":
                return inflater.inflate(2131493263, container, false);
            case "style10":
                return inflater.inflate(2131493249, container, false);
            case "style11":
                return inflater.inflate(2131493260, container, false);
            case "style12":
                return inflater.inflate(2131493250, container, false);
            case "style14":
                return inflater.inflate(2131493251, container, false);
            case "style15":
                return inflater.inflate(2131493252, container, false);
            case "style18":
                return inflater.inflate(2131493253, container, false);
            case "style19":
                return inflater.inflate(2131493254, container, false);
            case "style20":
                return inflater.inflate(2131493256, container, false);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if ((currentTimeMillis - lastClickTime) > 500L) {
            int viewId = view.getId();
            if (viewId == R.id.maintab_comic_search_layout || viewId == R.id.maintab_comic_search_container) {
                presenter.onSearchClick();
                StatisticsHelper.logEventCount(getActivity(), "b_store_seach", null, 1L);
                SearchActivity.launch(getActivity());
            } else if (viewId == R.id.text_free) {
                presenter.onTypeClick();
                MainTypeActivity.launch(getContext());
            } else if (viewId == R.id.dianzhongDefaultView) {
                // The retry from the empty placeholder shows the loader before re-requesting.
                // setChannelDatas later hides the loader and the placeholder.
                showLoadding();
                presenter.requestChannelData("", PrefsStore.initInstance(getContext()).getPersonReadPref(), true);
            } else if (viewId == R.id.search_iv_type) {
                MainTypeActivity.launch(mActivity);
            }
            lastClickTime = currentTimeMillis;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposeTimer();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        CallbackRegistry.getInstance().dispatch(2);
        EventBusUtils.sendMessage(410023);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        UserGrow.reportGrow(getActivity(), "5");
        super.onResume();
        storeView.onFragmentResume();
        CallbackRegistry.getInstance().dispatch(1);
        refreshCoverImage();
        EventBusUtils.sendMessage(410024);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        String type = eventMessage.getType();
        int code = eventMessage.getRequestCode();

        if ("type_turndzrecharge".equals(type) && 30125 == code) {
            presenter.requestChannelData("", PrefsStore.initInstance(getContext()).getPersonReadPref(), false);
        } else if (410009 == eventMessage.getRequestCode()) {
            presenter.requestChannelData("", PrefsStore.initInstance(getContext()).getPersonReadPref(), false);
        } else if (460001 == eventMessage.getRequestCode()) {
            if (ThemeStyles.isStyle1()) {
                int color = PaletteCache.getInstance(getContext()).getSelectedColor();
                int swatchCount = PaletteCache.getInstance(getContext()).getSwatchCount();
                // This returns only when both the previous and the current swatch count are 3, so
                // a repeated light theme is not re-applied. The return also skips every later
                // check for this message.
                if (lastMode == 3 && lastMode == swatchCount) {
                    return;
                }
                // A count of 3 applies the light theme, 1 applies the palette color with the flag
                // true, and 2 applies it with the flag false. Any other count changes nothing but
                // is still recorded in lastMode.
                if (swatchCount == 3) {
                    applyLightTheme();
                } else if (swatchCount == 1) {
                    applyVipTheme(color, true);
                } else if (swatchCount == 2) {
                    applyVipTheme(color, false);
                }
                lastMode = swatchCount;
            }
        }

        if ("type_fastscroll_top".equals(type)) {
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
        }
        if (eventMessage.getRequestCode() == 81111126 || eventMessage.getRequestCode() == 81111134) {
            presenter.requestChannelData("", PrefsStore.initInstance(getContext()).getPersonReadPref(), false);
        }
        if (eventMessage.getRequestCode() == 410020 && bottomCellView != null) {//隐藏书城底部悬浮栏
            if (templetsInfo != null) {
                CellRechargeBean cellRechargeBean = templetsInfo.cellRechargeBean;
                // Only type 35 cells are hidden by this event. This matches the dismissed-flag
                // rule in setChannelDatas.
                if (cellRechargeBean != null && cellRechargeBean.getType() == 35) {
                    bottomCellView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(getContext()).onLowMemory();
    }

    @Override
    public void setNotificationList(List<ShelfNotificationBean.ShelfNotification> notificationList) {

        ShelfNotificationBean.ShelfNotification shelfNotification = null;
        if (notificationList != null && notificationList.size() > 0) {
            for (int i = 0; i < notificationList.size(); i++) {
                ShelfNotificationBean.ShelfNotification notify = notificationList.get(i);
                //2为书城页
                if (notify != null && "2".equals(notify.type)) {
                    shelfNotification = notify;
                }
            }
        }
        // Shows a popup only while the host is Main2Activity on the store tab and the ad-free
        // preference is off.
        if (shelfNotification != null && mActivity instanceof Main2Activity && ((Main2Activity) mActivity).getCurrentTab() == MainTabManager2.getInstance().storeTabIndex() && !PrefsStore.initInstance(getActivity()).isAdFree()) {
            if (shelfNotification.isH5NewActivity() || shelfNotification.isH5Activity()) {
                if (!TextUtils.isEmpty(shelfNotification.url)) {
                    // The H5 dialog is created once and reused. It is opened only when not already
                    // showing and the url is non-empty.
                    if (null == notificationDialog && getActivity() != null && !getActivity().isFinishing()) {
                        notificationDialog = new H5Dialog(getActivity());
                    }
                    if (notificationDialog != null && !notificationDialog.isShowing()) {
                        notificationDialog.setShelfNotification(shelfNotification);
                        // Falls back to strId when id is empty, and this value is passed to
                        // openDialog.
                        String notificationId = TextUtils.isEmpty(shelfNotification.id) ? shelfNotification.strId : shelfNotification.id;
                        notificationDialog.setSourceName(shelfNotification.id);
                        notificationDialog.openDialog(shelfNotification.url, notificationId, shelfNotification.title, shelfNotification.getCommenActionType(), "书城");
                    }
                }
            } else {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Other notification types build a new image popup on each call, after checking
                // that the activity is still alive.
                ImagePopupDialog popupDialog = new ImagePopupDialog(getActivity());
                if (!popupDialog.isShowing()) {
                    popupDialog.showNotification(shelfNotification, "书城");
                }
            }
        }
    }

    /**
     * Disposes and clears the handle only when a live timer exists. Extra calls do nothing.
     */
    public void disposeTimer() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(getContext()).onLowMemory();
        }
        Glide.get(getContext()).onTrimMemory(level);
    }

    /**
     * Loads the avatar into the header only when the stored login flag is true, and it relies on
     * the context being an Activity.
     */
    public void refreshCoverImage() {
        if (coverImage != null) {
            boolean isNight = PrefsStore.initInstance(getContext()).isLoggedIn();
            if (isNight) {
                ImageLoader3.loadAvatar((Activity) getContext(), coverImage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The title background always takes the palette color, and storeView receives both the color
     * and the flag. The search bar, icon and text and the category text change only when the flag
     * is true. With false they keep their previous look, for example the light theme's resources.
     * The fragment must be attached because getResources is used.
     */
    public final void applyVipTheme(int color, boolean isNight) {
        if (titleContainer != null) {
            titleContainer.setBackgroundColor(color);
        }
        if (isNight) {
            if (searchLayout != null) {
                searchLayout.setBackgroundResource(2131232871);
            }
            if (searchIcon != null) {
                searchIcon.setImageResource(2131232156);
            }
            if (searchHint != null) {
                searchHint.setHintTextColor(getResources().getColor(2131100062));
                searchHint.setTextColor(getResources().getColor(2131100062));
            }
            if (categoryText != null) {
                categoryText.setTextColor(getResources().getColor(2131100125));
            }
        }
        if (storeView != null) {
            storeView.setVipStyle(color, isNight);
        }
    }

    public final void applyLightTheme() {
        if (titleContainer != null) {
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            titleContainer.setBackgroundColor(-1);
        }
        if (searchLayout != null) {
            searchLayout.setBackgroundResource(2131232870);
        }
        if (searchIcon != null) {
            searchIcon.setImageResource(2131232155);
        }

        if (searchHint != null) {
            searchHint.setHintTextColor(getResources().getColor(2131100078));
            searchHint.setTextColor(getResources().getColor(2131099753));
        }
        if (categoryText != null) {
            categoryText.setTextColor(getResources().getColor(2131100411));
        }
        if (storeView != null) {
            storeView.setCommonStyle();
        }

    }

    /**
     * Search controls are hidden only when the style belongs to group A and the hide-search
     * preference is set. The same visibility is then applied to the search layout, the title style
     * 3 second action and the overlay view.
     */
    public final void updateVisibility() {
        boolean realStyle = ThemeStyles.isStyleGroupA() && PrefsStore.initInstance(getContext()).isHideStoreSearch();
        int visibility = realStyle ? View.GONE : View.VISIBLE;
        if (searchLayout != null) {
            searchLayout.setVisibility(visibility);
        }
        if (titleStyle3 != null) {
            titleStyle3.setOper2Visibility(visibility);
        }
        if (overlayView != null) {
            overlayView.setVisibility(visibility);
        }
    }
}
