/*
 * Builds a settings-screen profile header by inflating item_setting_top8 into this LinearLayout.
 * It fills the name, ID, nickname line, VIP badge, weekly reading minutes and avatar from
 * PrefsStore, and sends taps to an ActivityCallbacks presenter. The constructor runs initView,
 * then initData (which only calls refreshData), then bindClickListeners, so every view field is
 * found before refreshData reads it. refreshData can be called again later: it re-reads the
 * preferences and recomputes text, visibility and margins each time. setPresenter must be called
 * before avatar or rule taps, because onClick calls the presenter with no null check.
 */
package com.tormedex.view.person;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader3;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.LoginWayManager;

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

import androidx.annotation.Nullable;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.analytics.StatisticsManager;

/**
 * 设置页view
 */
public class PersonTop8View extends LinearLayout implements View.OnClickListener {

    /**
     * Kept from the constructor. loadAvatar and refreshData cast it to Activity, so building this
     * view with a non-Activity context makes those casts throw ClassCastException.
     */
    public Context context;
    /**
     * Millisecond time of the last tap that passed the debounce gate. It starts at 0, so the first
     * tap always passes the 1000 ms check.
     */
    public long lastClickTime = 0;
    /**
     * Receives the login, avatar and rule actions from onClick. It stays null until setPresenter
     * is called.
     */
    public ActivityCallbacks presenter;
    public TextView readMinutesView;
    public LinearLayout infoLayout;
    public SelectableRoundedImageView avatarView;
    public TextView nameView;
    public TextView idView;
    public TextView ruleView;
    public ImageView vipBadge;
    public TextView readTimeLabel;

    public PersonTop8View(Context context) {
        this(context, null);
    }

    public PersonTop8View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must come first, because refreshData (reached through initData) dereferences
        // infoLayout, nameView, idView, ruleView, vipBadge and the reading views.
        initView();
        initData();
        bindClickListeners();
    }

    public final void bindClickListeners() {
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        ruleView.setOnClickListener(this);
    }

    public final void initData() {
        refreshData();
    }

    public final void initView() {
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, and the findViewById calls below search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_top8, this);
        infoLayout = view.findViewById(R.id.id_header_info_layout);
        avatarView = view.findViewById(R.id.civ_person_header_icon);
        nameView = view.findViewById(R.id.tv_person_name);
        idView = view.findViewById(R.id.tv_person_header_id);
        ruleView = view.findViewById(R.id.tv_person_header_rule);
        vipBadge = view.findViewById(R.id.iv_setting_vipman);
        readMinutesView = view.findViewById(R.id.id_readtime_minutes);
        readTimeLabel = view.findViewById(R.id.id_readtime_label);
        readTimeLabel.setText("本周阅读时长");
        // Shows zero through the minutes_fmt format. refreshData, which the constructor runs right
        // after, replaces this with DeviceInfoUtils2's value plus a fixed suffix.
        readMinutesView.setText(String.format(context.getResources().getString(R.string.minutes_fmt), 0));
        // The two reading-time views get their listeners here rather than in bindClickListeners.
        // Both map to the same branch in onClick.
        readMinutesView.setOnClickListener(this);
        readTimeLabel.setOnClickListener(this);
    }

    /**
     * Performs the same avatar load that refreshData ends with, for callers that only need the
     * image reloaded.
     */
    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Taps within 1000 ms of the last handled tap are skipped. Example: handled at t=5000 and
        // tapped at t=5800 gives 800, so the tap is ignored; a tap at t=6100 gives 1100 and is
        // handled.
        long currentTime = System.currentTimeMillis();
        // 防止重复点击
        if (currentTime - lastClickTime > 1000) {
            int id = view.getId();
            if (id == R.id.tv_person_name) {
                // A name tap starts login only while logged out. Logged-in taps do nothing but
                // still restart the debounce window.
                if (!PrefsStore.initInstance(context).isLoggedIn()) {
                    presenter.login();
                }
            } else if (id == R.id.civ_person_header_icon) {
                // An avatar tap logs a counted event and a StatisticsManager event, then calls
                // presenter.onBackPressed.
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                presenter.onBackPressed();
            } else if (id == R.id.tv_person_header_rule) {
                // A rule-line tap logs its own event pair, then calls presenter.onLogout.
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                presenter.onLogout();
            } else if (id == R.id.id_readtime_minutes || id == R.id.id_readtime_label) {
                // Reading-time taps open ActionRouter's login only when isHideDetail is false.
                if (!PrefsStore.initInstance(getContext()).isHideDetail()) {
                    ActionRouter.getInstance().openLogin(getContext());
                }
            }
            // Set for every tap that passes the gate, including ids with no branch, so any handled
            // tap restarts the 1000 ms window.
            lastClickTime = currentTime;
        }

        // Runs for every tap, whether or not the debounce skipped it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void refreshData() {
        PrefsStore spInstance = PrefsStore.initInstance(context);
        String userId = spInstance.getUserId();
        boolean logined = spInstance.isLoggedIn();
        // When logged in, the info block's top margin is set to 11 dp and the nickname is shown.
        // When logged out, the margin is set to 0 dp and a login prompt replaces the name.
        if (logined) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(context, 11);
            String userName = spInstance.getAccountLoginNickname();
            nameView.setText(userName);
            idView.setText("ID:" + userId);
            if (View.VISIBLE != nameView.getVisibility()) {
                nameView.setVisibility(View.VISIBLE);
            }
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            params.topMargin = DensityUtils.dpToPx(context, 0);
            idView.setText("ID:" + userId);

            // isLoggedIn is already false in this branch. The haslogin title appears only when
            // login ways exist and LoginWayManager reports an award; every other case gets the
            // nologin title.
            if (LoginWayManager.hasLoginWays(context) && !spInstance.isLoggedIn()) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    nameView.setText(context.getString(R.string.text_login_title_haslogin));
                } else {
                    nameView.setText(context.getString(R.string.text_login_title_nologin));
                }
            } else {
                nameView.setText(context.getString(R.string.text_login_title_nologin));
            }
        }

        // isHideDetail also hides the rule line and the VIP badge below.
        if (spInstance.isHideDetail()) {
            idView.setVisibility(GONE);
        } else {
            idView.setVisibility(VISIBLE);
        }

        String userCharacter = spInstance.getAccountLoginNickname();
        String userEditState = spInstance.getAccountLoginNicknameWithSuffix();
        // The rule line joins the nickname and the suffixed value with no separator and needs a
        // non-empty user id. Example: if the getters return "A" and "B", the line reads "AB".
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userCharacter)
                && !spInstance.isHideDetail()) {
            ruleView.setText(userCharacter + userEditState);
            ruleView.setVisibility(VISIBLE);
        } else {
            ruleView.setVisibility(GONE);
        }

        // The 5 dp left margin on ruleView is dropped when idView is gone.
        if (idView.getVisibility() == GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ruleView.getLayoutParams();
            params.leftMargin = 0;
            ruleView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ruleView.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(context, 5);
            ruleView.setLayoutParams(params);
        }

        // Each flag counts only when its stored int equals 1. Super VIP is tested first, so a user
        // with both flags gets the onebook badge.
        boolean isVip = spInstance.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = spInstance.getInt("dz.is.super.vip") == 1;
        if (isSuperVip && !spInstance.isHideDetail()) {
            vipBadge.setBackgroundResource(R.drawable.setting_onebook_vip);
            vipBadge.setVisibility(View.VISIBLE);
        } else if (isVip && !spInstance.isHideDetail()) {
            vipBadge.setBackgroundResource(R.drawable.setting_one_vip);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        if (idView.getVisibility() == GONE && ruleView.getVisibility() == GONE) {
            // vipBadge's params are cast to RelativeLayout.LayoutParams, so the badge's parent in
            // the layout must be a RelativeLayout. Its 5 dp margin is dropped only when both
            // idView and ruleView are gone.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vipBadge.getLayoutParams();
            params.leftMargin = 0;
            vipBadge.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vipBadge.getLayoutParams();
            params.leftMargin = DensityUtils.dpToPx(context, 5);
            vipBadge.setLayoutParams(params);
        }

        // DeviceInfoUtils2's string gets a fixed suffix appended, replacing the formatted zero set
        // in initView.
        String minutesString = DeviceInfoUtils2.getMinutesString();
        readMinutesView.setText(minutesString + "分钟");
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
