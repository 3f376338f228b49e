/*
 * Shows the reader's end-of-book recommendation page: initView binds the views, applies night-mode
 * and colour-style theming, and sends touches reported by the swipe-back layout to a gesture test
 * that opens the next book. initData creates the presenter, which reads the intent and loads data,
 * then calls back into this activity through setSingleRecommendData, setChaseRecommendInfo,
 * setTitle and the progress and failure methods. A sliding-up panel holds the single-book view.
 * Its slide listener switches the title bar between a collapsed and an expanded look, and it uses
 * the title text to tell which look is showing. isDark and animIndex are set during theming and
 * read later by the gesture test, the slide listener and the divider colour.
 */
package com.tormedex.activity.reader;

import app.comic.select.ChaseRecommendView;

import app.core.DeviceInfoUtils2;
import app.core.MainTabManager2;
import app.core.ViewUtils2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.presenter.ChaseRecommendPresenter;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.RecommendBookBean;
import com.tormedex.view.ChaseRecommendSingleBookItemNewView;
import com.tormedex.view.ChaseRecommendTopNewView;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.reader.ChaseRecommendSingleView;
import com.tormedex.view.slidinguppanel.SlidingUpPanelLayout;
import com.tormedex.view.swipeBack.SwipeBackLayout;
import com.iss.app.IssActivity;
import com.iss.view.common.MarqueeTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

import app.analytics.StatisticsManager;

import reader.ReaderSettings;

import reader.ThemeColors;

public class ChaseRecommendNewActivity extends AbsSkinActivity implements ChaseRecommendView, View.OnClickListener {

    private static final String TAG = "ChaseRecommendNewActivity";

    private RelativeLayout relativeLayoutRoot;
    private MarqueeTextView mTextViewTitle;
    private ImageView mImageViewBack;
    private ChaseRecommendSingleView singleView;
    private RelativeLayout relative_progressBar;
    private DianzhongDefaultView defaultview_nonet;
    private ChaseRecommendPresenter mPresenter;
    private SlidingUpPanelLayout panelLayout;
    private RelativeLayout commonTitle;
    private RelativeLayout rlBack;
    private ImageView mImageViewTop;
    /**
     * Night mode from the reader settings; when true it forces currentStyleIndex to 4 and selects
     * the dark back icon, title colour, root background and divider colour.
     */
    private boolean isDark;
    private int currentStyleIndex;

    private LinearLayout llContent;
    /**
     * Page-turn animation style from the reader settings; value 5 makes the next-book gesture an
     * upward swipe instead of a right-side tap or a leftward swipe.
     */
    private int animIndex;

    /**
     * Coordinates and times are stored on ACTION_DOWN and read on ACTION_UP, so one gesture can be
     * judged across two separate events.
     */
    private float xDown;
    private float xUp;
    private float yDown;
    private float yUp;
    private long downTime = 0L;
    private long upTime = 0L;
    /**
     * Movement threshold in pixels: under it on both axes counts as a tap, over it along the main
     * axis counts as a swipe.
     */
    private int offset = 100;

    /**
     * Time of the last click onClick accepted; clicks within 500 ms of it are ignored.
     */
    private long lastClickTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492924);
    }

    @Override
    public void initView() {
        relativeLayoutRoot = findViewById(2131298158);
        singleView = findViewById(2131298288);
        mTextViewTitle = findViewById(2131298705);
        mImageViewBack = findViewById(2131297079);
        llContent = findViewById(2131297568);
        mImageViewTop = findViewById(2131297126);
        ViewUtils2.applyTextStyle(mTextViewTitle);
        relative_progressBar = findViewById(2131298055);
        defaultview_nonet = findViewById(2131296696);
        panelLayout = findViewById(2131298296);
        commonTitle = findViewById(2131296595);
        rlBack = findViewById(2131298091);
        panelLayout.setSmoothTime(1000);

        // Starts the title bar and back row below the status bar; the slide listener later turns
        // commonTitle's padding off and on again.
        resetPaddingTop(commonTitle, true);
        resetPaddingTop(rlBack, true);

        applyStyleColorLayout();

        // Touches reported by the swipe-back layout go to the next-book gesture test, so a tap or
        // swipe on the page can open the next book.
        getSwipeBackLayout().setOutTouchEventListener(new SwipeBackLayout.OutTouchListener() {
            @Override
            public void onOutTouchEvent(MotionEvent event) {
                goNextBookListener(event);
            }
        });
    }

    /**
     * 应用颜色
     */
    private void applyStyleColorLayout() {
        ReaderSettings readerSettings = ReaderSettings.getInstance(this);

        isDark = readerSettings.isNightMode();
        currentStyleIndex = readerSettings.getColorStyle();
        // Night mode overrides the saved style, so the title bar background comes from style 4
        // whatever style is saved.
        if (isDark) {
            currentStyleIndex = 4;
        }
        if (immersionBar != null) {
            immersionBar.statusBarColor(2131100830)
                    .statusBarDarkFont(!isDark).init();
        }
        commonTitle.setBackgroundColor(ThemeColors.create(this, currentStyleIndex).backgroundColor);
        mImageViewBack.setImageResource(isDark ? 2131230830 : 2131230831);
        mTextViewTitle.setTextColor(getResources().getColor(isDark ? 2131100792 : 2131100794));

        setLayoutColorStyle(relativeLayoutRoot);
        // animIndex is only set here, so gestures handled before this runs see 0 and are treated
        // as non-vertical paging.
        animIndex = readerSettings.getAnimStyle();

        ALog.debug("终章推荐：夜间->" + isDark + "  皮肤->" + currentStyleIndex + "  翻页动效->" + animIndex);
    }

    /**
     * 根据点击位置或滑动方向判断是否进入下一本书
     *
     * @param event event
     */
    public void goNextBookListener(MotionEvent event) {
        // Only DOWN and UP are used; MOVE events are ignored, so a gesture is judged only by its
        // end points and duration.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            xDown = event.getX();
            yDown = event.getY();
            downTime = System.currentTimeMillis();
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            xUp = event.getX();
            yUp = event.getY();
            upTime = System.currentTimeMillis();
            float xGap = xUp - xDown;
            float yGap = yUp - yDown;

            // A tap moves under 100 px on both axes and lasts under 500 ms. It opens the next book
            // only in the right third of the width and below the top third of the height, unless
            // animIndex is 5; on a 1080x1920 screen that is x > 720 and y > 640. The return keeps
            // the tap from also being tested as a swipe.
            if (Math.abs(xGap) < offset && Math.abs(yGap) < offset && (upTime - downTime) < 500) {//单击
                if (xDown > (2 * (DeviceInfoUtils2.getScreenWidth(this) / 3f)) && yDown > (DeviceInfoUtils2.getScreenHeight(this) / 3f) && animIndex != 5) {
                    if (mPresenter != null) {
                        mPresenter.onReadBookClick(mPresenter.getSimpleBook());
                    }
                    return;
                }
            }

            // The larger axis decides the swipe. Horizontally, a right-to-left drag of over 100 px
            // (xDown 900, xUp 700) opens the next book unless animIndex is 5. Vertically, an
            // upward drag of over 100 px does so only when animIndex is 5. A tap outside the hot
            // zone reaches here but moved under offset, so nothing fires.
            if (Math.abs(xGap) > Math.abs(yGap)) {
                if ((xDown - xUp) > offset && animIndex != 5) {
                    if (mPresenter != null) {
                        mPresenter.onReadBookClick(mPresenter.getSimpleBook());
                    }
                }
            } else {
                if ((yDown - yUp) > offset && animIndex == 5) {
                    if (mPresenter != null) {
                        mPresenter.onReadBookClick(mPresenter.getSimpleBook());
                    }
                }
            }
        }
    }

    /**
     * 根据具体的情况重置paddingtop 方便做顶部适配
     *
     * @param view view
     * @param res  res
     */
    private void resetPaddingTop(View view, boolean res) {
        // true sets the top padding to the status-bar height so the view clears the status bar;
        // false clears all four paddings, not just the top.
        if (res) {
            view.setPadding(0, DeviceInfoUtils2.getStatusBarHeightReflect(getContext()), 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * 跳转到分类页
     */
    private void toMainSort() {
        // The tab found under "sort" is opened only if its index is still inside the current tab
        // list; any error thrown while launching is swallowed.
        MainTabBean mainTabBean = MainTabManager2.getInstance().findTab("sort");
        if (mainTabBean == null) {
            return;
        }
        try {
            if (mainTabBean.index < MainTabManager2.getInstance().getTabs().size()) {
                Main2Activity.launch(getContext(), mainTabBean.index);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * 返回指定的字符描述是否为 展开
     *
     * @return 是否为展开状态
     */
    public boolean isExpandStatus() {
        // The panel state is read from the title text: it counts as expanded only while the title
        // equals one fixed string resource, so this test stays in step only with whatever text
        // setEndStatusText writes.
        final String status = mTextViewTitle.getText().toString();
        return getString(2131756143).equals(status);
    }

    public void setLayoutColorStyle(View conentView) {

        ReaderSettings readerSettings = ReaderSettings.getInstance(getContext());

        // Night mode takes priority over the saved style; otherwise only styles 1, 5, 6, 7 and 8
        // set a background, and other styles leave the view's background as it was.
        int colorIndex = readerSettings.getColorStyle();
        if (isDark) {
            conentView.setBackgroundResource(2131100014);
            return;
        }
        switch (colorIndex) {
            case 8:
                conentView.setBackgroundResource(2131100761);
                break;
            case 7:
                conentView.setBackgroundResource(2131100760);
                break;
            case 6:
                conentView.setBackgroundResource(2131100759);
                break;
            case 5:
                conentView.setBackgroundResource(2131100758);
                break;
            case 1:
                conentView.setBackgroundResource(2131232487);
                break;
            default:
                break;

        }

    }

    @Override
    public void setSingleRecommendData(RecommendBookBean bean) {
        // With a recommended book, the view is bound and panel dragging is enabled; one second
        // later the panel collapses and an exposure event with type 1 is logged. Without one,
        // touch on the panel is disabled.
        if (bean != null && bean.getZZRecBean() != null) {
            BookSimpleBean bookSimpleBean = bean.getZZRecBean();
            singleView.bindBook(bookSimpleBean);
            panelLayout.setTouchEnabled(true);
            panelLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", 1 + "");
                    StatisticsManager.getInstance().logEvent("ydqtjbg", map, "");
                }
            }, 1000);
        } else {
            panelLayout.setTouchEnabled(false);
        }
    }

    @Override
    public void setChaseRecommendInfo(ChaseRecommendBeanInfo infoBean) {
        // An end-of-book flag replaces the title. Content is rebuilt only when at least one
        // recommendation exists: old views are removed, then a header, a 0.5 dp divider with 16 dp
        // side margins in a translucent white or black chosen by isDark, and only the first
        // recommendation as a single item at position 1. A null or empty list leaves earlier
        // content in place.
        if (infoBean != null) {
            if (infoBean.isEndBook()) {
                setTitle(getString(2131756142));
            }
            List<ChaseRecommendBeanInfo.ChaseRecommendBean> chaseRecommendBeans = infoBean.recommendBeans;
            if (chaseRecommendBeans != null && chaseRecommendBeans.size() > 0) {
                //展示 ChaseRecommendTopNewView
                llContent.removeAllViews();
                ChaseRecommendTopNewView topView = new ChaseRecommendTopNewView(this);
                topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                topView.bindData(infoBean);
                llContent.addView(topView);

                //展示分割线
                View itemDividingLineLayout = new View(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxSystem(0.5f));
                layoutParams.setMargins(DensityUtils.dpToPxSystem(16f), 0, DensityUtils.dpToPxSystem(16f), 0);
                itemDividingLineLayout.setBackgroundColor(Color.parseColor(isDark ? "#1AFFFFFF" : "#1A000000"));
                llContent.addView(itemDividingLineLayout, layoutParams);

                //展示推荐书
                ChaseRecommendSingleBookItemNewView bookItemView = new ChaseRecommendSingleBookItemNewView(this);
                bookItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                bookItemView.bind(mPresenter, chaseRecommendBeans.get(0), 1);
                llContent.addView(bookItemView);
            }
        }
    }

    @Override
    public void updateShelfViewStatus(String addedBookId) {
        // addedBookId is not used; the single-book view just switches to its in-shelf state.
        if (singleView != null) {
            singleView.showInShelf();
        }
    }

    @Override
    public void myFinish() {
        finshNoSystemAnim();
    }

    @Override
    public void showLoadProgresss() {
        // The visibility checks let show and dismiss be called repeatedly without effect;
        // setLoadFail hides the progress before showing the no-network view.
        if (relative_progressBar.getVisibility() == View.GONE) {
            relative_progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissProgress() {
        if (relative_progressBar.getVisibility() == View.VISIBLE) {
            relative_progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadFail() {
        dismissProgress();
        if (defaultview_nonet.getVisibility() == View.GONE) {
            defaultview_nonet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {
        singleView.setModifyRootBkListener(new ChaseRecommendSingleView.ModifyBkListener() {
            @Override
            public void onModifybk(Bitmap bitmap) {
                // The single-book view hands back a bitmap that becomes the root background; a
                // null bitmap leaves the current background.
                if (bitmap != null) {
                    relativeLayoutRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        });
        defaultview_nonet.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The error view's button hides the view and opens the sort tab rather than
                // reloading this page.
                if (defaultview_nonet.getVisibility() == View.VISIBLE) {
                    defaultview_nonet.setVisibility(View.GONE);
                }
                toMainSort();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        findViewById(2131296595).setOnClickListener(this);
        mImageViewBack.setOnClickListener(this);
        // A click on the faded area is only tracked; it does not change the panel.
        panelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        panelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Below a slide offset of 0.95, with the title not in its expanded text, the bar
                // switches to the collapsed look: no top padding, fixed back icon, light
                // status-bar font, top image shown and the title text set through the presenter.
                // At 0.95 or more, with the expanded text, it restores the status-bar padding,
                // themed icon and dark font and hides the top image. Each branch is gated on the
                // title text, which setEndStatusText rewrites.
                if (!isExpandStatus() && slideOffset < 0.95) {
                    resetPaddingTop(commonTitle, false);
                    mImageViewBack.setImageResource(2131230830);

                    mPresenter.setEndStatusText(mTextViewTitle, true);

                    mImageViewTop.setVisibility(View.VISIBLE);
                    if (immersionBar != null) {
                        immersionBar.statusBarColor(2131100830).statusBarDarkFont(false).init();
                    }
                }
                if (isExpandStatus() && slideOffset >= 0.95) {
                    resetPaddingTop(commonTitle, true);

                    if (immersionBar != null) {
                        immersionBar.statusBarColor(2131100830).statusBarDarkFont(true).init();
                    }
                    mImageViewTop.setVisibility(View.GONE);
                    mImageViewBack.setImageResource(isDark ? 2131230830 : 2131230831);

                    mPresenter.setEndStatusText(mTextViewTitle, false);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });
    }

    @Override
    public void initData() {
        // The presenter is created and given to the single-book view before loading starts; it
        // then reads the intent, loads the recommendations and reports the end-chapter read, in
        // that order.
        mPresenter = new ChaseRecommendPresenter(this);
        singleView.setChaseRecommendPresenter(mPresenter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this); // 布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mPresenter.initFromIntent();
        mPresenter.loadRecommendData();
        mPresenter.reportEndChapterRead();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one do nothing, but the tracking call below
        // still runs for every click. The title bar click expands the panel and the back icon
        // closes the page.
        if (curTime - lastClickTime > 500) {
            switch (v.getId()) {
                case 2131296595:
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                    break;
                case 2131297079:
                    finish();
                    break;
                default:
                    break;
            }
            lastClickTime = curTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public IssActivity getHostActivity() {
        return this;
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is disposed only if initData created it.
            mPresenter.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Book exposure is tracked on every resume, the first one included, once the presenter
            // exists.
            mPresenter.trackBookExposure();
        }
    }

    @Override
    public void setTitle(String txt) {
        // Marquee scrolling is turned on so long titles scroll instead of being cut off.
        mTextViewTitle.setEnableMarquee(true);
        mTextViewTitle.setText(txt);
    }
}
