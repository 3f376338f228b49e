/*
 * Builds the top operation and sign-in strip of the bookshelf screen. At construction, init picks
 * one of several layouts, a width and margins from the current shelf style, then wires views,
 * paints, sign-in badges and click handling. A caller later passes server data to bindOperation,
 * which fills the views and loads images; a successful image load triggers showOperation, which
 * reports an exposure at once or defers it until the window becomes visible while a shelf popup is
 * pending or showing. Clicks go to handleOperationClick or the sign-in entry points. Outside
 * banner style, draw clips the whole view to a rounded rectangle whose bounds onLayout keeps equal
 * to the view size.
 */
package com.tormedex.view.shelf;

import app.core.ImageLoader2;
import util.ShelfStyles;
import util.ShelfUtils;
import util.SpUtil;
import app.core.StyleConfig;
import app.core.TimeUtils;
import app.core.ViewAnimations;
import app.core.ViewHelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.bean.AppStatusBean;
import com.tormedex.bean.BookShelfOperation;
import com.tormedex.bean.ShelfTopSignBean;
import com.tormedex.functions.bonus.ui.ShareBonusActivity;
import com.tormedex.functions.step.ui.StepActivity;
import com.tormedex.router.SchemeRouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import app.analytics.EventTracker;
import app.analytics.StatisticsManager;
import app.config.AppState;
import app.jsbridge.ActionRouter;
import reader.ReaderLauncher;
import app.widget.ToastUtils;

/**
 * 书架头部广告位布局
 */
public class ShelfTopViewLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Report id of the current operation, filled by showOperation (the operation id when type is
     * 3, otherwise its action) and read by the delayed exposure report in
     * onWindowVisibilityChanged.
     */
    public String actionId;

    /**
     * Last non-null operation passed to bindOperation; handleOperationClick, showOperation and the
     * delayed report read this field, so it must be bound before clicks or exposure reporting do
     * anything useful.
     */
    public BookShelfOperation operation;
    /**
     * Copied from AppState only in the banner/channel branch of init; init leaves it unset in
     * every other style.
     */
    public ShelfTopSignBean signBean;
    /**
     * Set and cleared by the visibility listener registered in showOperation; while true, each
     * time the window becomes visible a delayed exposure event is sent.
     */
    public boolean shown;
    /**
     * Style number taken from signBean, 0 when it is absent or outside the banner/channel branch;
     * values 2 and 3 pick their own layouts, and it is sent as a string with show and click
     * events.
     */
    public int signStyle;
    /**
     * Width in pixels given to this view's layout params and used by updateImageLayout; e.g. a
     * 1080 px screen at density 3 minus 32 dp (96 px) gives 984.
     */
    public int contentWidth;

    /**
     * Clip area for draw, set by onLayout to the view's full size.
     */
    public final RectF bounds = new RectF();
    /**
     * Held in dp until initPaint multiplies it by the display density, e.g. 4 dp at density 3
     * becomes 12 px; branches that set it to 0 get square corners.
     */
    public float cornerRadius = 4.0F; // 根节点的圆角弧度

    /**
     * Each view reference below may be null, because findViewById only finds ids present in the
     * layout chosen by init; hence the null checks in bindClickListeners, refreshSignStatus and
     * updateImageLayout.
     */
    public TextView userText;
    public TextView actionButton;    //活动按钮
    // 文字跑马灯
    public ShelfMarqueeView marqueeView;
    // 签到
    public ImageView redDotImage;    //红点
    public TextView signTipText;    //提示文字
    public View signBlock;    //签到框
    // 广告位及背景
    public RelativeLayout animationLayout;    //动画布局
    public ImageView adImage;
    public ImageView coverImage;
    public ImageView styleImage;
    public TextView nameText;  // 书名
    public TextView descText; // 书籍描述
    public TextView titleText;  // 标题
    public TextView subTitleText; // 副标题
    /**
     * Carousel made visible in banner style when the operation carries a non-empty banner list.
     */
    public ShelfBannerView bannerView;
    /**
     * Whole operation card; its clicks reach handleOperationClick just like those on the ad image.
     */
    public View operationView;

    /**
     * Used with SRC_IN in draw so content drawn into its layer survives only where the rounded
     * rectangle was painted.
     */
    public final Paint maskPaint = new Paint();
    /**
     * Opaque white fill of the rounded rectangle that forms the clip shape in draw.
     */
    public final Paint backgroundPaint = new Paint();

    /**
     * All three constructors run init, so the style settings are read once, when the view is
     * built.
     */
    public ShelfTopViewLayout(Context context) {
        super(context);
        init();
    }

    public ShelfTopViewLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShelfTopViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // On a non-large screen the shorter side is used, so a 2400 by 1080 px display gives 1080
        // in either orientation.
        int screenWidth = ShelfUtils.getScreenWidth(getContext());
        if (!StyleConfig.isLargeScreen(getContext())) {
            screenWidth = Math.min(screenWidth, ShelfUtils.getScreenHeight(getContext()));
        }
        int leftMargin = DensityUtils.dpToPx(getContext(), 8);
        int topMargin = DensityUtils.dpToPx(getContext(), 7);
        int rightMargin = DensityUtils.dpToPx(getContext(), 8);
        int bottomMargin = DensityUtils.getDp5Px(getContext()) + DensityUtils.getDp2Px(getContext()) * 4;

        int layout;
        if (ShelfStyles.isListStyle() || ShelfStyles.isSimpleListStyle()) {
            layout = R.layout.layout_top_view_style10;
            contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 32);
        } else if (TextUtils.equals(StyleConfig.getStyle(), "style7") || TextUtils.equals(StyleConfig.getStyle(), "style8")) {
            layout = R.layout.layout_top_view_style5;
            contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 32);
            topMargin = DensityUtils.dpToPx(getContext(), 12);
            bottomMargin = 0;
        } else {
            if (ShelfStyles.isFlatStyle()) {
                layout = R.layout.layout_top_view_style5;
                contentWidth = screenWidth;
                cornerRadius = 0;
                leftMargin = 0;
                topMargin = 0;
                rightMargin = 0;
                bottomMargin = 0;
            } else if (ShelfStyles.isCardStyle()) {
                layout = R.layout.layout_top_view_style;
                contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 32);
            } else {
                if (ShelfStyles.isSlimStyle()) {
                    layout = R.layout.layout_top_view_style5;
                    contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 32);
                    leftMargin = 6;
                    rightMargin = 0;
                } else if (ShelfStyles.isFullWidthStyle()) {
                    layout = R.layout.layout_top_view_style6;
                    contentWidth = screenWidth;
                    topMargin = DensityUtils.dpToPx(getContext(), 15);
                    // A negative left margin shifts the full-width strip 8 dp to the left.
                    leftMargin = DensityUtils.dpToPx(getContext(), -8);
                    cornerRadius = 0;
                    rightMargin = 0;
                    bottomMargin = 0;
                } else if (ShelfStyles.isBannerStyle() || ShelfStyles.isChannelStyle()) {
                    // Only this branch reads the sign-in configuration; sign styles 2 and 3 take
                    // precedence over the banner and channel layouts and make the strip 24 dp
                    // narrower than the screen.
                    signBean = AppState.topSignBean;
                    signStyle = signBean != null ? signBean.style : 0;
                    if (signStyle == 2) {
                        layout = R.layout.layout_top_view_style2;
                        contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 24);
                    } else if (signStyle == 3) {
                        // 按钮广告
                        layout = R.layout.layout_top_view_style3;
                        contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 24);
                    } else if (ShelfStyles.isBannerStyle()) {
                        layout = R.layout.layout_top_view_style7;
                        contentWidth = screenWidth;
                    } else if (ShelfStyles.isChannelStyle()) {
                        layout = R.layout.layout_top_view_style4;
                        contentWidth = screenWidth;
                    } else {
                        layout = 0;
                        contentWidth = screenWidth;
                    }
                    // Sign-card styles and banner style drop all margins; a channel style without
                    // sign card keeps the default margins but moves 12 dp to the left.
                    if (isStyleEnabled() || !ShelfStyles.isChannelStyle()) {
                        leftMargin = 0;
                        topMargin = 0;
                        rightMargin = 0;
                        bottomMargin = 0;
                    } else {
                        leftMargin = DensityUtils.dpToPx(getContext(), -12);
                    }
                    cornerRadius = 0;
                } else {
                    layout = R.layout.layout_top_view_style;
                    contentWidth = screenWidth - DensityUtils.dpToPx(getContext(), 40);
                }
            }
        }

        // Passing this view as parent attaches the inflated views as its children and returns this
        // view, so the lookups below search the chosen layout.
        View topView = LayoutInflater.from(getContext()).inflate(layout, this);
        // Replaces any layout params from XML with contentWidth by wrap-content plus the margins
        // chosen above.
        LayoutParams rootLayoutParam = new LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
        rootLayoutParam.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        setLayoutParams(rootLayoutParam);
        setOrientation(LinearLayout.VERTICAL);

        RelativeLayout marqueeLayout = topView.findViewById(R.id.rl_marquee); // 跑马灯广告容器
        marqueeView = (ShelfMarqueeView) topView.findViewById(R.id.marquee_view); // 跑马灯广告
        userText = (TextView) topView.findViewById(R.id.text_user);
        adImage = topView.findViewById(R.id.image_ad);
        redDotImage = topView.findViewById(R.id.image_red);
        signTipText = topView.findViewById(R.id.text_sign_tip);
        animationLayout = topView.findViewById(R.id.fl_animation);
        bannerView = topView.findViewById(R.id.banner_view); // 轮播图广告
        coverImage = (ImageView) topView.findViewById(R.id.image_cover);
        nameText = topView.findViewById(R.id.text_name);
        descText = topView.findViewById(R.id.text_desc);
        titleText = topView.findViewById(R.id.text_title);
        subTitleText = topView.findViewById(R.id.text_sub_title);
        actionButton = topView.findViewById(R.id.btn_go);
        styleImage = topView.findViewById(R.id.image_style);
        operationView = topView.findViewById(R.id.layout_all);
        signBlock = topView.findViewById(R.id.fl_bean); // 签到区域

        // These styles hide the marquee container entirely.
        if (marqueeLayout != null && (ShelfStyles.isFlatStyle() || ShelfStyles.isSimpleListStyle() || ShelfStyles.isSlimStyle())) {
            marqueeLayout.setVisibility(GONE);
        }
        if (ShelfStyles.isBannerStyle() && marqueeView != null) {
            marqueeView.setStyle(signStyle);
        }
        // These steps depend on fields fixed above: updateImageLayout on contentWidth, initPaint
        // on the final cornerRadius, bindClickListeners and the rest on the views just looked up.
        updateImageLayout();
        initPaint();
        refreshSignStatus();
        bindClickListeners();
        updateMarqueeTextSize();
    }

    /**
     * In this mode bindOperation fills cover, name, title and subtitle from the operation and
     * signBean, and updateMarqueeTextSize uses 12.
     */
    public final boolean isStyleEnabled() {
        return ShelfStyles.isSignCardStyle();
    }

    public final void updateImageLayout() {
        if (ShelfStyles.isBannerStyle()) {
            return;
        }
        // 广告图片高度
        int adHeight = contentWidth * 79 / 360;
        if (ShelfStyles.isFullWidthStyle()) {
            // Full-width style measures the ratio against the width minus 32 dp, e.g. 1080 - 96 =
            // 984 px gives 215 px, while the image itself still spans contentWidth.
            int realWidth = contentWidth - DensityUtils.dpToPx(getContext(), 32);
            adHeight = realWidth * 79 / 360;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(contentWidth, adHeight);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (adImage != null) {
            adImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // Every view found shares the one onClick, which tells them apart by id; views absent from
        // the layout are skipped.
        if (userText != null) {
            userText.setOnClickListener(this);
        }
        if (actionButton != null) {
            actionButton.setOnClickListener(this);
        }
        if (adImage != null) {
            adImage.setOnClickListener(this);
        }
        if (operationView != null) {
            operationView.setOnClickListener(this);
        }
        if (signBlock != null) {
            signBlock.setOnClickListener(this);
        }
    }

    public final void initPaint() {
        // Banner style is drawn without the rounded clip, so its paints are left unset and its
        // radius unscaled.
        if (ShelfStyles.isBannerStyle()) {
            return;
        }
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        // Runs once per instance from init; a second call would scale the radius again.
        cornerRadius = density * cornerRadius;

        setBackgroundColor(Color.TRANSPARENT);
    }

    public final void updateMarqueeTextSize() {
        if (marqueeView != null) {
            // Sign-card mode takes precedence over banner style; other styles keep the text size
            // from the layout.
            if (isStyleEnabled()) {
                marqueeView.setTextSize(12);
            } else if (ShelfStyles.isBannerStyle()) {
                marqueeView.setTextSize(14);
            }
        }
    }

    /**
     * Sets the user name and decides which sign-in badge shows; nothing happens when the layout
     * has no user text view.
     */
    public void refreshSignStatus() {
        if (userText != null) {    //用户名
            String nickName = ShelfUtils.getUserName(getContext());
            userText.setText(nickName);
            // With the red-dot flag off, the tip text, when present, replaces the red dot:
            // signTipType 1 hides it, 2 shows the gift text on one background, 3 shows an empty
            // tip on another, and any other value leaves the tip as the layout defines it.
            if (!SpUtil.getInstance().isSignRedDotEnabled()) {
                if (redDotImage != null) {
                    redDotImage.setVisibility(View.VISIBLE);
                }
                if (signTipText != null) {
                    signTipText.setVisibility(View.VISIBLE);
                    redDotImage.setVisibility(GONE);
                    if ("1".equals(AppState.signTipType)) {
                        signTipText.setVisibility(View.GONE);
                    } else if ("2".equals(AppState.signTipType)) {
                        signTipText.setBackgroundResource(R.drawable.icon_shelf_tvgift);
                        nickName = ShelfUtils.getSignGiftText();
                        signTipText.setText(nickName);
                    } else if ("3".equals(AppState.signTipType)) {
                        signTipText.setText("");
                        signTipText.setBackgroundResource(R.drawable.icon_shelf_tvgift2);
                    }
                }
            } else {
                AppStatusBean appStatusBean = AppStatusBean.instance;
                // With the flag on, the red dot shows only when toReceiveNum is above 0, and the
                // tip text is hidden either way.
                if (appStatusBean != null && appStatusBean.signRedDot != null && appStatusBean.signRedDot.toReceiveNum > 0) {
                    if (redDotImage != null) {
                        redDotImage.setVisibility(View.VISIBLE);
                    }
                    if (signTipText != null) {
                        signTipText.setVisibility(View.GONE);
                    }
                } else {
                    if (redDotImage != null) {
                        redDotImage.setVisibility(View.GONE);
                    }
                    if (signTipText != null) {
                        signTipText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The context is cast to Activity, so this view must live in an Activity. Only a successful
     * download makes the view visible and reports exposure through showOperation; a failure leaves
     * the view unchanged and reports nothing.
     */
    public final void loadImage(final ImageView imageView, String url, final BookShelfOperation operation) {
        ImageLoader2.getInstance().downloadBitmapAsync((Activity) getContext(), url, new ImageLoader2.ImageLoadCallback() {
            @Override
            public void downloadSuccess(Bitmap bitmap) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                showOperation(operation);
            }

            @Override
            public void downloadFailed() {

            }
        }, false);
    }

    /**
     * 签到相关动画
     */
    public void startAnimation() {
        if (animationLayout != null) {
            ViewAnimations.playWobble(animationLayout, 1f, 1f, 2, 1500);
        }
    }

    /**
     * 运营位数据绑定
     *
     * @param operation 后台给出当前运营位数据
     */
    public void bindOperation(BookShelfOperation operation, boolean ignoreSign) {
        // A null operation is ignored and the previously bound one stays in place.
        if (operation == null) {
            return;
        }
        // 保存当前的运营位数据，为了之后延迟处理使用
        this.operation = operation;
        // Passing ignoreSign leaves the stored sign status untouched.
        if (!ignoreSign) {
            // 显示签到信息
            ShelfUtils.saveSignStatus(operation.isSign(), operation.sign_days);
        }
        // Exactly one branch runs, tried in order: sign-card layout, banner with a large image, a
        // small image in styles other than style8 and style10, otherwise the ad image is hidden.
        if (isStyleEnabled()) {
            loadImage(coverImage, operation.ad_img_url_small, operation);
            nameText.setText(operation.name);
            int type = operation.type;
            // Types 1 and 2 show the author as description, all other types the description field.
            if (type == 1 || type == 2) {
                descText.setText(operation.author);
            } else {
                descText.setText(operation.desc);
            }
            titleText.setText(signBean.title);
            subTitleText.setText(signBean.subTitle);
            if (signBean.style == 2) {
                ImageLoader2.getInstance().loadImageFromContext(getContext(), styleImage, signBean.img);
            } else if (signBean.style == 3) {
                actionButton.setText(signBean.buttonWord);
            }
        } else if (ShelfStyles.isBannerStyle() && !TextUtils.isEmpty(operation.ad_img1_url)) {
            // A non-empty banner list takes the carousel path, which loads no ad image here and so
            // does not reach showOperation through loadImage; otherwise the large image goes into
            // adImage.
            if (bannerView != null && operation.bookShelfBannerBeans != null && operation.bookShelfBannerBeans.size() > 0) {
                bannerView.setVisibility(View.VISIBLE);
                updateBanner(operation);
            } else {
                loadImage(adImage, operation.ad_img1_url, operation);
            }
            // Top padding comes from ShelfUtils here, but is a fixed 76 dp in the fallback branch
            // below.
            setPadding(getPaddingLeft(), ShelfUtils.getShelfTopPadding(getContext()), getPaddingRight(), getPaddingBottom());
        } else if (!TextUtils.isEmpty(operation.ad_img_url_small)
                && !TextUtils.equals(StyleConfig.getStyle(), "style8")
                && !TextUtils.equals(StyleConfig.getStyle(), "style10")
        ) {
            // 图片类型运营位
            loadImage(adImage, operation.ad_img_url_small, operation);
        } else {
            adImage.setVisibility(View.GONE);
            if (ShelfStyles.isBannerStyle()) {
                // Banner style without an image still reserves 76 dp of top padding, e.g. 228 px
                // at density 3.
                int statusBarOffset = DensityUtils.dpToPx(getContext(), 76);
                setPadding(getPaddingLeft(), statusBarOffset, getPaddingRight(), getPaddingBottom());
            }
        }
    }

    /**
     * 更新轮播图 banner 数据
     */
    public final void updateBanner(BookShelfOperation operation) {
        // Without a banner view this does nothing.
        if (bannerView != null) {
            bannerView.setBanners(operation.bookShelfBannerBeans);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // Fires only while shown is true, which the deferred path of showOperation sets; the 600
        // ms delay runs on a Handler bound to the current thread's looper, and the report reuses
        // actionId and the bound operation.
        if (visibility == View.VISIBLE && shown) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventTracker.trackOperationShow("" + signStyle);
                    StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架",
                            "0", "dbyy",
                            "书架顶部运营位", "0", actionId, "",
                            "0", operation.getCommenActionType(), TimeUtils.getCurrentTime());
                }
            }, 600);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        String click = "";
        // Ids from all layouts share this switch; image_ad and layout_all fall through to the
        // operation handler, as do btn_go and fl_bean to the sign-in action.
        switch (view.getId()) {
            case R.id.image_ad:
            case R.id.layout_all:
                handleOperationClick();
                break;
            case R.id.btn_go:
            case R.id.fl_bean:
                // Opens signBean.action only when it is set; otherwise no click event is sent.
                if (signBean != null && !TextUtils.isEmpty(signBean.action)) {
                    SchemeRouter.openUrl((Activity) getContext(), signBean.action);
                    click = SchemeRouter.getSourceName((Activity) getContext(), signBean.action);
                    EventTracker.trackOperationClick("" + signStyle, click, "右边运营位");
                }
                break;
            case R.id.text_user:
                // When sign-in is blocked a toast shows AppState.signToast, or the bundled string
                // when that is empty; otherwise both badges are cleared before the sign page
                // opens.
                if (SpUtil.from(getContext()).isSignInBlocked()) {
                    String mxc = AppState.signToast;
                    if (TextUtils.isEmpty(mxc)) {
                        mxc = getContext().getString(R.string.ac_shelf_signin_to_gift);
                    }
                    ToastUtils.showShortGravity(mxc);
                } else {
                    if (redDotImage != null) {
                        redDotImage.setVisibility(View.GONE);
                    }
                    if (signTipText != null) {
                        signTipText.setVisibility(View.GONE);
                    }
                    ActionRouter.getInstance().openSign("sj", "书架", getContext());
                }
                break;
            default:
                break;
        }
        // Runs for every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 运营位点击
     */
    public final void handleOperationClick() {
        // Does nothing until bindOperation has stored an operation.
        if (operation != null) {
            StatisticsManager.getInstance().logEvent("sj", "dbyy", operation.id, null, "");
            // Same id rule as actionId in showOperation: the operation id for type 3, its action
            // otherwise.
            String actId = (3 == operation.type) ? operation.id : operation.action;
            StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0", "dbyy", "书架顶部运营位", "0", actId, "", "0", operation.getCommenActionType(), TimeUtils.getCurrentTime());
            String click;
            // Each case launches its screen and sets the label sent with the click event below.
            switch (operation.type) {
                case 3://活动
                    EventTracker.updateChannelSourceName("书架顶部运营位");
                    CenterDetailActivity.show(getContext(), operation.action, "1041");
                    click = "H5活动页";
                    break;
                case 5://抢红包
                    ShareBonusActivity.launch(getContext());
                    click = "抢红包活动";
                    break;
                case 6://视频流
                    ListPlayActivity.launch((Activity) getContext());
                    click = "视频流剧集";
                    break;
                case 2://阅读
                    ReaderLauncher.open((Activity) getContext(), 1, -1, operation.action, null, 0L, false);
                    click = "阅读器";
                    break;
                case 1://书籍详情
                    BookDetailActivity.launch((Activity) getContext(), operation.action);
                    click = "书籍详情";
                    break;
                case 4://走路看书
                    StepActivity.launch(getContext(), operation.action);
                    click = "走路看书";
                    break;
                case 99:
                    // Type 99 opens the action as a URL only when present, but asks the router for
                    // a source name either way.
                    if (!TextUtils.isEmpty(operation.action)) {
                        SchemeRouter.openUrl((Activity) getContext(), operation.action);
                    }
                    click = SchemeRouter.getSourceName((Activity) getContext(), operation.action);
                    break;
                default:
                    // Unknown types open nothing but still send a click event with an empty label.
                    click = "";
                    break;
            }
            EventTracker.trackOperationClick("" + signStyle, click, "左边运营位");
        }
    }

    /**
     * 运营位展示上报
     *
     * @param operation 当前运营位对象
     */
    public final void showOperation(BookShelfOperation operation) {
        // This first event uses the operation passed in, while the rest of the method reads the
        // bound field; via bindOperation and loadImage both are the same object.
        StatisticsManager.getInstance().logEvent("sj", operation.id, "" + operation.type, operation.action, "书架运营位", "", null);
        // 上报使用
        actionId = "";
        if (this.operation != null) {
            actionId = (3 == this.operation.type) ? this.operation.id : this.operation.action;
        }
        // While a shelf popup is tagged and pending or showing, the exposure is not sent here: the
        // listener toggles shown and onWindowVisibilityChanged sends it 600 ms after the window
        // becomes visible.
        if (!TextUtils.isEmpty(SpUtil.getInstance().getShelfPopupTag())
                && (SpUtil.getInstance().isShelfPopupPending() || SpUtil.getInstance().isShelfPopupShowing())) {
            // 延后到可见时再上报
            ViewHelper.observeVisibility(this, new ViewHelper.VisibilityListener() {
                @Override
                public void onShow() {
                    shown = true;
                }

                @Override
                public void onHide() {
                    shown = false;
                }
            });
            return;
        }
        // 运营位显示
        EventTracker.trackOperationShow("" + signStyle);
        HashMap<String, String> book = null;
        // Book operations add their action as bid_recommend to the exposure event.
        if (this.operation.isBook()) {
            book = new HashMap<>();
            book.put("bid_recommend", this.operation.action);
        }
        // 曝光运营位
        StatisticsManager.getInstance().logEvent("sj", "1", "sj", "书架", "0", "dbyy", "书架顶部运营位", "0", actionId, "", "0", this.operation.getCommenActionType(), TimeUtils.getCurrentTime(), book);
    }

    @Override
    public void draw(Canvas canvas) {
        // Banner style draws normally, without clipping.
        if (ShelfStyles.isBannerStyle()) {
            super.draw(canvas);
            return;
        }
        // 先画圆角矩形，再以 SRC_IN 叠加内容实现圆角裁剪
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // When restored, this second layer is composited onto the first through SRC_IN, so the
        // content keeps only pixels covered by the rounded rectangle; the two restores must pair
        // with the two saveLayer calls.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
        canvas.restore();
    }

    /**
     * 更新圆角绘制区域
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (ShelfStyles.isBannerStyle()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Keeps the clip rectangle equal to the current size so draw covers the whole view after
        // any resize.
        bounds.set(0, 0, width, height);
    }
}
