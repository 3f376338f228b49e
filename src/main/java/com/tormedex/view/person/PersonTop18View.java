/*
 * Builds a compact 56dp "my" header in a RelativeLayout with avatar, name, an info line with
 * nickname and level, an ID and a VIP badge. Data comes from PrefsStore, and its isHideDetail
 * setting can hide the info line, the ID and the VIP badge. The constructor order is initView,
 * then refreshUserInfo through initData, then bindClickListeners, because the latter two use the
 * views found first. refresh() repeats the fill, and taps on the three bound views go through a
 * 500 ms guard to the presenter.
 */
package com.tormedex.view.person;

import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.LoginWayManager;
import app.core.ImageLoader3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * PersonTop18View
 *
 * @Description: 我的 - PersonTop18View
 */
public class PersonTop18View extends RelativeLayout implements View.OnClickListener {
    public TextView infoView;
    public SelectableRoundedImageView avatarView;
    public TextView nameView;
    public TextView idView;
    /**
     * Must be an Activity, because refreshUserInfo and loadAvatar cast it to Activity.
     */
    public Context context;
    public ActivityCallbacks presenter;
    public ImageView vipIcon;
    /**
     * Last accepted click time in milliseconds, starting at 0.
     */
    public long lastClickTime = 0;

    public PersonTop18View(Context context) {
        this(context, null);
    }

    public PersonTop18View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public void refresh() {
        refreshUserInfo();
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void initView() {
        // Full width and a fixed height of 56dp converted to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtils.dpToPx(context, 56));
        setLayoutParams(params);
        View view = LayoutInflater.from(context).inflate(R.layout.v_personmain_18, this);
        avatarView = view.findViewById(R.id.img_icon);
        nameView = view.findViewById(R.id.txt_name);
        vipIcon = view.findViewById(R.id.img_vip);
        infoView = view.findViewById(R.id.txt_info);

        // The ID view is found by numeric id; refreshUserInfo uses it without a null check, so the
        // layout must contain it.
        idView = view.findViewById(2131299295);
    }

    public final void refreshUserInfo() {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        String userId = prefsStore.getUserId();
        String userTrueName = prefsStore.getAccountLoginNickname();
        String levelStr = prefsStore.getLevelName();
        StringBuilder plusName = new StringBuilder();

        boolean isLogin = prefsStore.isLoggedIn();

        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = prefsStore.getInt("dz.is.super.vip") == 1;

        // The detail lines show only when a user id is stored and details are not hidden. Either
        // condition failing hides both the info line and the ID.
        if (!TextUtils.isEmpty(userId) && !prefsStore.isHideDetail()) {
            if (!TextUtils.isEmpty(userTrueName)) {
                plusName.append(userTrueName);
            }

            // Nickname, a space, then the level, for example "Ann Lv3". With no nickname the
            // visible info line is empty.
            if (!TextUtils.isEmpty(userTrueName)) {
                plusName.append(" ");
                plusName.append(levelStr);
            }
            infoView.setText(plusName);
            infoView.setVisibility(VISIBLE);
            idView.setVisibility(VISIBLE);

            // With a stored id but no login, the ID line stays visible with empty text.
            if (isLogin) {
                idView.setText("ID:" + userId);
            } else {
                idView.setText("");
            }


        } else {
            infoView.setVisibility(GONE);
            idView.setVisibility(GONE);
        }


        // Sets visibility only; the block further down sets the drawable and final visibility.
        if (isSuperVip || isVip) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
        if (isLogin) {
            String nickName = prefsStore.getAccountLoginNickname();
            nameView.setText(nickName);
        } else {
            // Logged-out prompt: loginmsg_08 when there are no login ways; otherwise loginrightnow
            // if an award exists, or logins.
            if (LoginWayManager.hasLoginWays(context)) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    nameView.setText(context.getString(R.string.loginrightnow));
                } else {
                    nameView.setText(context.getString(R.string.logins));
                }
            } else {
                nameView.setText(context.getString(R.string.loginmsg_08));
            }
        }
        // The badge shows only when details are not hidden, with super VIP taking priority over
        // VIP.
        if (isSuperVip && !prefsStore.isHideDetail()) {
            vipIcon.setBackgroundResource(R.drawable.icon_svip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else if (isVip && !prefsStore.isHideDetail()) {
            vipIcon.setBackgroundResource(R.drawable.icon_vip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }

        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Accepts a click only when more than 500 ms have passed since the last accepted one. For
        // example, after 10000, a click at 10500 is dropped and one at 10501 is handled.
        if (currentTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.img_icon:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", (long) 1);
                    StatisticsManager.getInstance()
                            .logEvent("wd", "tx"
                                    , "", null
                                    , null);
                    presenter.onBackPressed();
                    break;
                case R.id.txt_name:
                    // Login state is read at tap time, and login is requested only when logged
                    // out.
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.txt_info:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.onLogout();
                    break;
                // A click on a view with this numeric id logs the settings events and calls
                // presenter.onStop.
                case 2131297179:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                    presenter.onStop();
                    break;
                default:
                    break;
            }
            // Updated for each accepted click.
            lastClickTime = currentTime;
        }
        // Reports every click to the tracking helper, including those the guard drops.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the avatar, info line and name receive this listener.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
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
