/*
 * Builds the personal-center header, showing the avatar, nickname, ID, VIP badge and status, a
 * settings button and a read-mode toggle. The constructor sets a 236dp height, inflates the layout
 * and fills it by calling updateUserInfo, which reads the account state from PrefsStore. Only then
 * does it attach this view as the click listener for five children. onClick ignores taps that come
 * within 500ms of the last accepted one and otherwise logs statistics and calls a presenter
 * method. The read-mode button flips the eye-mode setting and posts an event. updateUserInfo casts
 * context to Activity, so this view must be created with an Activity context.
 */
package com.tormedex.view.person;

import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.ImageLoader3;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.presenter.ActivityCallbacks;
import reader.ReaderSettings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.event.EventBusUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * PersonTop 个人中心用户信息模块
 *
 */
public class PersonTop11View extends RelativeLayout implements OnClickListener {


    public RelativeLayout vipLayout;
    public SelectableRoundedImageView avatarView;
    public ImageView settingsView, readModeView;
    public TextView nameView;
    public TextView idView;
    public TextView statusView;
    public ImageView vipBadgeView;

    // 点击控制-避免双击情况
    public long lastClickTime = 0;
    public Context context;
    /**
     * Null until setPresenter is called; most of the branches in onClick call it without a null
     * check.
     */
    public ActivityCallbacks presenter;


    public PersonTop11View(Context context) {
        this(context, null);
    }

    public PersonTop11View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initData runs updateUserInfo during construction, so the avatar load and its Activity
        // cast happen before any presenter is set.
        initView();
        initData();
        bindClicks();
    }

    public final void initView() {

        int height = DensityUtils.dpToPx(context, 236);
        // These params apply only until the view is added to a parent with its own LayoutParams;
        // XML inflation and addView with params replace them.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);

        final View mainView = LayoutInflater.from(context).inflate(R.layout.view_person_top11, this);
        avatarView = mainView.findViewById(R.id.card_view_img_photo);
        vipLayout = mainView.findViewById(R.id.relative_layout_vip);
        statusView = mainView.findViewById(R.id.text_view_vip_status);
        vipBadgeView = mainView.findViewById(R.id.image_view_vip);
        nameView = mainView.findViewById(R.id.text_view_name);
        idView = mainView.findViewById(R.id.text_view_id);
        settingsView = mainView.findViewById(R.id.text_view_settings);
        readModeView = mainView.findViewById(R.id.text_view_read_mode);
    }

    public final void bindClicks() {

        // Five children react to taps; vipLayout and vipBadgeView are not given a listener here.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        readModeView.setOnClickListener(this);
        statusView.setOnClickListener(this);

    }

    public final void initData() {
        updateUserInfo();
    }

    /**
     * 设置控制器
     *
     * @param presenter 用户管理中心控制器
     */
    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * 更新用户信息
     */
    public void refresh() {
        updateUserInfo();

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        final int id = v.getId();

        long crTime = System.currentTimeMillis();
        //控制双击事件
        if (crTime - lastClickTime > 500) {
            switch (id) {
                //用户信息
                case R.id.text_view_name:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.onLogout();
                    break;
                //用户头像
                case R.id.card_view_img_photo:
                    //埋点
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.onBackPressed();
                    break;
                case R.id.text_view_vip_status:
                    // Does nothing when the user is logged in, but the tap still counts as
                    // accepted and resets lastClickTime.
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                //阅读模式
                case R.id.text_view_read_mode:
                    toggleReadMode();
                    break;
                //系统设置
                case R.id.text_view_settings:
                    //点击设置的埋点
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                    presenter.onStop();
                    break;
                default:
                    break;

            }
            // Updated only for accepted taps, so ignored taps do not push the window forward.
            lastClickTime = crTime;
        }
        // Called for every tap, including ones the debounce ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Reads the current state, logs it as "2" when eye mode is on and "1" when it is off, and sets
     * the background updateUserInfo uses for the opposite state. It then stores the negated value
     * and posts event 110017.
     */
    public void toggleReadMode() {
        boolean storeMode = AppState.isEyeMode();
        if (storeMode) {
            StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "yjms", "2", null, null);
            this.readModeView.setBackgroundResource(R.drawable.item_clode_reading_mode_selector);
        } else {
            StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
            StatisticsManager.getInstance().logEvent("wd", "yjms", "1", null, null);
            this.readModeView.setBackgroundResource(R.drawable.item_open_reading_mode_selector);
        }
        ReaderSettings.getInstance(context).setEyeMode(!storeMode);
        EventBusUtils.sendMessage(110017);
    }

    /**
     * 更新用户信息
     */
    public final void updateUserInfo() {

        // The name and ID appear only when a user ID exists and hide-detail is off. The suffix is
        // added after a space only when the nickname is non-empty: "Reader" with "Lv3" gives
        // "Reader Lv3", while an empty nickname with a suffix gives an empty name.
        PrefsStore prefsStore = PrefsStore.initInstance(context);

        String userId = prefsStore.getUserId();
        String nicknameStr = prefsStore.getAccountLoginNickname();
        String nicknameSuffix = prefsStore.getAccountLoginNicknameWithSuffix();
        //用户昵称处理
        StringBuilder nickname = new StringBuilder();

        if (!TextUtils.isEmpty(userId) && !prefsStore.isHideDetail()) {
            if (!TextUtils.isEmpty(nicknameStr)) {
                nickname.append(nicknameStr);
            }
            if (!TextUtils.isEmpty(nicknameStr) && !TextUtils.isEmpty(nicknameSuffix)) {
                nickname.append(" ");
                nickname.append(nicknameSuffix);
            }

            nameView.setText(nickname);
            nameView.setVisibility(View.VISIBLE);

            idView.setText("ID:" + userId);
            idView.setVisibility(View.VISIBLE);
        } else {
            nameView.setVisibility(View.GONE);
            idView.setVisibility(View.GONE);
        }


        //登录的vip
        boolean isLogin = prefsStore.isLoggedIn();
        // A stored value of exactly 1 marks each flag. The badge visibility set just below is
        // overridden later by the hide-detail check, which decides the final state.
        boolean vipFlag = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean freeFlag = prefsStore.getInt("dz.is.super.vip") == 1;
        // true可以显示图标
        if (freeFlag || vipFlag) {
            vipBadgeView.setVisibility(View.VISIBLE);
        } else {
            vipBadgeView.setVisibility(View.GONE);
        }
        //文本状态展示逻辑
        if (isLogin) {
            String statusText = prefsStore.getLevelName();
            statusView.setText(statusText);
        } else {
            if (LoginWayManager.hasLoginWays(context)) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    statusView.setText(context.getString(R.string.fitst_register_toast));
                } else {
                    statusView.setText(context.getString(R.string.str_login_before));
                }
            } else {
                statusView.setText(context.getString(R.string.str_no_vip));
            }
        }


        // Super VIP is checked before regular VIP, and hide-detail suppresses the badge in both
        // cases.
        if (freeFlag && !prefsStore.isHideDetail()) {
            vipBadgeView.setBackgroundResource(R.drawable.icon_personcenter_super_vip);
            vipBadgeView.setVisibility(View.VISIBLE);
        } else if (vipFlag && !prefsStore.isHideDetail()) {
            vipBadgeView.setBackgroundResource(R.drawable.style24_icon_personcenter_vip);
            vipBadgeView.setVisibility(View.VISIBLE);
        } else {
            vipBadgeView.setVisibility(View.GONE);
        }

        // Throws ClassCastException if context is not an Activity.
        ImageLoader3.loadAvatar((Activity) context, avatarView);

        if (AppState.isEyeMode()) {
            readModeView.setBackgroundResource(R.drawable.item_open_reading_mode_selector);
        } else {
            readModeView.setBackgroundResource(R.drawable.item_clode_reading_mode_selector);
        }

        // This only hides vipLayout; nothing in this class makes it visible again.
        if (PrefsStore.initInstance(getContext()).isHideDetail()) {
            vipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Reloads only the avatar, leaving the name, status and badges as they are.
     */
    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
