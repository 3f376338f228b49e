/*
 * Builds a VIP-styled profile header in a RelativeLayout. initView fixes the height to 242 dp and
 * inflates item_setting_top_style10. refreshView fills the name, nickname line, VIP badge and
 * avatar from PrefsStore, and onClick forwards taps to an ActivityCallbacks presenter. The
 * constructor runs initView, then initData, then bindClickListeners; initData and refreshData both
 * only call refreshView, so either one re-reads the preferences. setPresenter must be called
 * before the avatar, info line or settings icon is tapped, because those branches call the
 * presenter with no null check.
 */
package com.tormedex.view.person;

import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.LoginWayManager;
import app.core.ImageLoader3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

/**
 * 我的页面顶部vip样式
 */
public class PersonTopStyle10 extends RelativeLayout implements View.OnClickListener {

    public Context context;
    /**
     * Starts at 0, so the first tap always clears the 500 ms gate.
     */
    public long lastClickTime = 0;
    public ActivityCallbacks presenter;
    public SelectableRoundedImageView avatarView;
    public TextView nameView, infoView;
    public ImageView settingsIcon, vipBadge;

    public PersonTopStyle10(Context context) {
        this(context, null);
    }

    public PersonTopStyle10(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public void refreshData() {
        refreshView();
    }

    public final void initData() {
        refreshView();
    }

    public final void initView() {
        // Converts 242 dp to pixels for the header height. It is applied with MATCH_PARENT width
        // before the layout is inflated.
        int statusBarHeight = DensityUtils.dpToPx(context, 242);
        RelativeLayout.LayoutParams params;
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        setLayoutParams(params);

        // Inflating with this as the root adds the layout's children under this RelativeLayout,
        // which the findViewById calls then search.
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_top_style10, this);
        avatarView = view.findViewById(R.id.civ_person_header_icon);
        infoView = view.findViewById(R.id.tv_person_header_rule);
        nameView = view.findViewById(R.id.tv_person_header_name2);
        vipBadge = view.findViewById(R.id.iv_setting_vipman);
        settingsIcon = view.findViewById(R.id.setting_icon);
    }

    public final void refreshView() {
        PrefsStore spInstance = PrefsStore.initInstance(context);
        boolean logined = spInstance.isLoggedIn();
        String userId = spInstance.getUserId();
        String userCharacter = spInstance.getAccountLoginNickname();
        String userEditState = spInstance.getAccountLoginNicknameWithSuffix();
        StringBuilder text = new StringBuilder();

        boolean isVip = spInstance.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = spInstance.getInt("dz.is.super.vip") == 1;

        // When logged in, the name becomes bold and visible. The info line is written only when
        // the user id is non-empty and details are not hidden; otherwise infoView keeps its
        // previous text and visibility.
        if (logined) {
            String userName = spInstance.getAccountLoginNickname();
            nameView.setText(userName);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(userId) && !spInstance.isHideDetail()) {
                if (!TextUtils.isEmpty(userCharacter)) {
                    // Three leading spaces precede the nickname. Example: nickname "A" gives "
                    // A". An empty nickname leaves the line empty but still visible.
                    text.append("   ").append(userCharacter);
                }
                infoView.setText(text);
                infoView.setVisibility(VISIBLE);
            }
        } else {
            // When logged out, only the name text changes, so the bold typeface and visibility set
            // in an earlier logged-in refresh stay. The haslogin title appears only when login
            // ways exist and an award is present; both other cases get login_text.
            if (LoginWayManager.hasLoginWays(context)) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    nameView.setText(context.getString(R.string.text_login_title_haslogin));
                } else {
                    nameView.setText(context.getString(R.string.login_text));
                }
            } else {
                nameView.setText(context.getString(R.string.login_text));
            }

        }

        // Each VIP flag counts only when its int equals 1. Super VIP wins when both are set, and
        // hidden details always hide the badge.
        if (isSuperVip && !spInstance.isHideDetail()) {
            vipBadge.setBackgroundResource(R.drawable.setting_onebook_vip_style10);
            vipBadge.setVisibility(View.VISIBLE);
        } else if (isVip && !spInstance.isHideDetail()) {
            vipBadge.setBackgroundResource(R.drawable.setting_one_vip_style10);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }
        // The avatar is reloaded on every refresh, whether or not login state changed.
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // 防止重复点击
        if (currentTime - lastClickTime > 500) {
            switch (view.getId()) {
                case R.id.civ_person_header_icon://头像
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                    // An avatar tap logs its event pair, then calls presenter.onBackPressed.
                    presenter.onBackPressed();
                    break;
                case R.id.tv_person_header_name2://点击登录
                    // Re-reads login state at tap time, so a name tap while logged in does nothing
                    // except restart the debounce window.
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.tv_person_header_rule:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    // An info-line tap logs its event pair, then calls presenter.onLogout.
                    presenter.onLogout();
                    break;
                case R.id.setting_icon:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                    // A settings-icon tap logs the system-settings event pair, then calls
                    // presenter.onStop.
                    presenter.onStop();
                    break;
                default:
                    break;
            }
            // Set for every tap that passes the gate, including the default case.
            lastClickTime = currentTime;
        }

        // Runs for every tap, including the ones the debounce skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each of these four views has a matching case in onClick.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        infoView.setOnClickListener(this);
        nameView.setOnClickListener(this);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
