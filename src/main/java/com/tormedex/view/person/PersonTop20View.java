/*
 * Fills a personal-centre header from values read out of PrefsStore and sends taps on its parts to
 * an ActivityCallbacks presenter. The constructor inflates the layout, fills every view through
 * updateUserInfo and then registers this view as the click listener, so the same fill logic runs
 * again whenever refresh() is called. A shared "hide detail" flag in PrefsStore runs through the
 * class: it hides the bell icon, the rule and ID texts, the login shortcut and the settings
 * screen. Clicks are debounced through lastClickTime, and most of them end in a presenter call, so
 * setPresenter must come before the first accepted tap.
 */
package com.tormedex.view.person;

import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader3;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.jsbridge.ActionRouter;
import app.analytics.StatisticsManager;
import app.presenter.ActivityCallbacks;
import app.widget.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Header for the personal centre page. It fills its views from PrefsStore when constructed and
 * again on refresh(). Clicks go to an ActivityCallbacks that must be supplied through setPresenter.
 */
public class PersonTop20View extends LinearLayout implements View.OnClickListener {
    public ImageView vipIcon;
    public ImageView superVipIcon;
    public ImageView vipBadge;
    public ImageView badgeImage;
    public TextView titleText;
    public TextView levelText;
    public ImageView messageIcon;
    public ImageView settingsIcon;
    public SelectableRoundedImageView avatar;
    public TextView ruleText;
    public TextView readCountText;
    public TextView commentCountText;
    public TextView extraText;
    public LinearLayout orderLayout;
    public LinearLayout rewardLayout;
    public LinearLayout loginLayout;
    public TextView nickText;
    public TextView userIdText;
    public RelativeLayout vipLayout;
    public RelativeLayout headerLayout;
    /**
     * Receives the click callbacks; it is never set inside this class, so it stays null until
     * setPresenter is called.
     */
    public ActivityCallbacks presenter;
    /**
     * Time of the last click that passed the debounce check; starting at 0 lets the first click
     * always through.
     */
    public long lastClickTime = 0;
    /**
     * Kept separately from getContext() and cast to Activity when the avatar is loaded, so the
     * view must be built with an Activity context.
     */
    public Context context;

    /**
     * Sets the selected flag on nine header views at once; deselectVipItems clears the same nine,
     * so a view added to one list belongs in the other too.
     */
    public void selectVipItems() {
        headerLayout.setSelected(true);
        vipLayout.setSelected(true);
        nickText.setSelected(true);
        ruleText.setSelected(true);
        userIdText.setSelected(true);
        vipBadge.setSelected(true);
        badgeImage.setSelected(true);
        titleText.setSelected(true);
        levelText.setSelected(true);
    }

    /**
     * Same avatar load that ends updateUserInfo, available without refreshing the text fields.
     */
    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatar);
    }

    public PersonTop20View(Context paramContext) {
        this(paramContext, null);
    }

    /**
     * The order matters: initView must find the views before initData fills them, and listeners
     * can only be bound once the views exist.
     */
    public PersonTop20View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public final void initData() {
        updateUserInfo();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        View localView = LayoutInflater.from(context).inflate(R.layout.view_person_top, this);
        headerLayout = localView.findViewById(R.id.rl_person_header);
        messageIcon = localView.findViewById(R.id.imgv_message);
        settingsIcon = localView.findViewById(R.id.imgv_settings);
        vipIcon = localView.findViewById(R.id.imgv_vip);
        superVipIcon = localView.findViewById(R.id.imgv_super_vip);
        vipBadge = localView.findViewById(R.id.imgv_select_vip);
        badgeImage = localView.findViewById(R.id.imgv_super_vip_badge);
        titleText = localView.findViewById(R.id.tv_user_title);
        levelText = localView.findViewById(R.id.tv_user_level);
        avatar = localView.findViewById(R.id.imgv_head);
        vipLayout = localView.findViewById(R.id.person_vip_l);
        nickText = localView.findViewById(R.id.tv_nick);
        ruleText = localView.findViewById(R.id.tv_rule);
        readCountText = localView.findViewById(R.id.tv_read);
        commentCountText = localView.findViewById(R.id.tv_comment);
        extraText = localView.findViewById(R.id.tv_minute);
        // In hide-detail mode the bell is removed and its selected flag cleared, and
        // selectMessageIcon will not set it again.
        if (PrefsStore.initInstance(getContext()).isHideDetail()) {
            messageIcon.setVisibility(GONE);
            deselectMessageIcon();
        }
        orderLayout = localView.findViewById(R.id.ll_order);
        rewardLayout = localView.findViewById(R.id.ll_reward);
        loginLayout = localView.findViewById(R.id.ll_login);
        // Forces the order entry visible whatever the layout file declares.
        orderLayout.setVisibility(VISIBLE);
        userIdText = localView.findViewById(R.id.tv_userId);
    }

    public void deselectVipItems() {
        headerLayout.setSelected(false);
        vipLayout.setSelected(false);
        nickText.setSelected(false);
        ruleText.setSelected(false);
        userIdText.setSelected(false);
        vipBadge.setSelected(false);
        badgeImage.setSelected(false);
        titleText.setSelected(false);
        levelText.setSelected(false);
    }


    /**
     * Null-checked so it can be called before or without the icon being found.
     */
    public void deselectMessageIcon() {// 取消选中铃铛
        if (messageIcon != null) {
            messageIcon.setSelected(false);
        }
    }

    /**
     * Every listed view shares this object as its listener, and onClick tells them apart by view
     * id.
     */
    public final void bindClickListeners() {
        messageIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        avatar.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        nickText.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Always empty here; it fills the third argument of each logEvent call below.
        String adId = "";
        long time = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if (time - lastClickTime > 500) {
            int id = v.getId();
            if (id == R.id.imgv_head) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);//点击个人中心头像
                StatisticsManager.getInstance().logEvent("wd", "tx", adId, null, null);
                // The avatar tap records two analytics events before handing off to the presenter.
                presenter.onBackPressed();

            } else if (id == R.id.imgv_message) {
                ActionRouter.getInstance().openMessageCenter(getContext());
                StatisticsManager.getInstance().logEvent("wd", "wdxx", adId, null, null);

            } else if (id == R.id.imgv_settings) {
                // In hide-detail mode the settings icon only shows a toast: the service URL, or a
                // fallback string when that URL is empty.
                if (PrefsStore.initInstance(getContext()).isHideDetail()) {
                    String serviceUrl = AppState.serviceUrl;
                    ToastUtils.showShortGravity(TextUtils.isEmpty(serviceUrl) ? getContext().getString(R.string.bookd37_content_eror) : serviceUrl);
                } else {
                    ActionRouter.getInstance().openSettings("wd", "个人中心", getContext());
                }

            } else if (id == R.id.tv_rule) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "dj", adId, null, null);
                presenter.onLogout();

            } else if (id == R.id.ll_login) {
                // The login area does nothing while details are hidden.
                if (!PrefsStore.initInstance(context).isHideDetail()) {
                    ActionRouter.getInstance().openLogin(getContext());
                }

            } else if (id == R.id.person_vip_l) {
                StatisticsManager.getInstance()
                        .logEvent("wd", "wdvip", adId, null, null);
                presenter.onDestroy();

            } else if (id == R.id.tv_nick) {
                // Tapping the nickname asks the presenter to log in only when no user is logged
                // in; for a logged-in user it does nothing.
                if (!PrefsStore.initInstance(context).isLoggedIn()) {
                    presenter.login();
                }

            } else if (id == R.id.ll_order) {
                StatisticsManager.getInstance().logEvent("wd", "dp", adId, null, null);
                presenter.onRefresh();
            } else if (id == R.id.ll_reward) {
                presenter.onRestart();

            } else if (id == R.id.ll_read_time) {
                // Reads the VIP flag with 0 as its default, so a missing value counts as non-VIP
                // and logs the second event name.
                boolean isVip = PrefsStore.initInstance(AppState.getContext()).getIntValue("dz.sp.is.vip", 0) == 1;

                if (isVip) {
                    StatisticsManager.getInstance().logEvent("wd", "vipxf", null, null, null);
                } else {
                    StatisticsManager.getInstance().logEvent("wd", "vipkt", null, null, null);
                }

                presenter.onStart();
            }
            // Updated only for accepted clicks, so a run of rapid taps cannot keep pushing the
            // window forward.
            lastClickTime = time;
        }
        // Runs for every click, including ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Skips selection in hide-detail mode, which keeps the bell unselected for as long as initView
     * has hidden it.
     */
    public void selectMessageIcon() {  // 选中铃铛
        if (messageIcon != null) {
            if (!PrefsStore.initInstance(getContext()).isHideDetail()) {
                messageIcon.setSelected(true);
            }
        }
    }

    /**
     * Re-reads every value from PrefsStore; call it after login, logout or VIP changes so the
     * header matches the stored state.
     */
    public void refresh() {
        updateUserInfo();
    }

    public void setPresenter(ActivityCallbacks uczxPresenter) {
        presenter = uczxPresenter;
    }

    /**
     * Rebuilds every text and icon from PrefsStore. The rule and ID texts appear only when a user
     * ID exists and details aren't hidden, the nickname line depends on login state, and the VIP
     * icons switch the selected state of the header views.
     */
    public final void updateUserInfo() {

        PrefsStore prefsStore = PrefsStore.initInstance(context);

        String userId = prefsStore.getUserId();
        String userName = prefsStore.getAccountLoginNickname();
        String userLevel = prefsStore.getLevelNo();
        StringBuilder sb = new StringBuilder();
        // Both the rule text and the ID text depend on this single condition, so they are always
        // shown or hidden together.
        if (TextUtils.isEmpty(userId) || prefsStore.isHideDetail()) {
            ruleText.setVisibility(GONE);
            userIdText.setVisibility(GONE);
        } else {
            // Both checks test the nickname, so with name "Amy" and level "3" the rule reads "Amy
            // 3", while an empty name leaves it blank but visible, whatever the level.
            if (!TextUtils.isEmpty(userName))
                sb.append(userName);

            if (!TextUtils.isEmpty(userName)) {
                sb.append(" ");
                sb.append(userLevel);
            }
            ruleText.setText(sb);
            ruleText.setVisibility(VISIBLE);
            userIdText.setText("ID:" + userId);
            userIdText.setVisibility(VISIBLE);
        }

        boolean hasLogin = prefsStore.isLoggedIn();
        boolean isVip = (prefsStore.getInt("dz.sp.is.vip") == 1);
        boolean isSuperVip = (prefsStore.getInt("dz.is.super.vip") == 1);

        // Logged-out users see a prompt instead of a name; its wording depends on whether login
        // ways exist and whether any of them carries an award.
        if (hasLogin) {
            String nickName = prefsStore.getAccountLoginNickname();
            nickText.setText(nickName);
        } else {
            boolean hasLoginWay = LoginWayManager.hasLoginWays(context);
            if (hasLoginWay) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    nickText.setText(context.getString(R.string.text_login_for_award));
                } else {
                    nickText.setText(context.getString(R.string.login_now));
                }
            } else {
                nickText.setText(context.getString(R.string.book_837_text_0));
            }
        }

        // Super VIP wins when both flags are 1: only the super icon is shown. With neither flag
        // both icons are hidden and the header views are deselected.
        if (!isVip && !isSuperVip) {
            vipIcon.setVisibility(GONE);
            superVipIcon.setVisibility(GONE);
            deselectVipItems();
        } else {
            if (isSuperVip) {
                superVipIcon.setImageResource(R.drawable.ic_vip_item_super);
                vipIcon.setVisibility(GONE);
                superVipIcon.setVisibility(VISIBLE);
            } else {
                vipIcon.setImageResource(R.drawable.ic_vip_item_special);
                superVipIcon.setVisibility(GONE);
                vipIcon.setVisibility(VISIBLE);
            }
            selectVipItems();
        }

        // An empty or missing stored count shows as "0" instead of a blank field.
        String commentCount = prefsStore.readString("dz.sp.book.comment.sum");
        String readCount = prefsStore.readString("dz.sp.book.read.sum");
        if (!TextUtils.isEmpty(commentCount)) {
            commentCountText.setText(commentCount);
        } else {
            commentCountText.setText("0");
        }
        if (!TextUtils.isEmpty(readCount)) {
            readCountText.setText(readCount);
        } else {
            readCountText.setText("0");
        }
        String minutesString = DeviceInfoUtils2.getMinutesString();
        extraText.setText(minutesString);
        // Needs an Activity context because of the cast.
        ImageLoader3.loadAvatar((Activity) context, avatar);
    }
}
