/*
 * Builds a header for the "my" page as a full-width row 256dp tall. It inflates a layout, fills
 * the avatar, name, ID and VIP badge from values stored in PrefsStore, and passes taps on to an
 * ActivityCallbacks presenter. The constructor runs initView, then refreshUserInfo through
 * initData, then bindClickListeners. That order matters because the later two steps use the view
 * fields that initView assigns. refresh() repeats the fill from the values currently stored, and
 * setPresenter must be called before the avatar or name can usefully be tapped.
 */
package com.tormedex.view.person;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

/**
 * PersonTop12View
 *
 * @Description: 我的 - PersonTop12View
 */
public class PersonTop12View extends LinearLayout implements View.OnClickListener {
    public ImageView settingsIcon;
    public SelectableRoundedImageView avatarView;
    public TextView nameView;
    public TextView userIdView;
    public ActivityCallbacks presenter;
    public ImageView vipIcon;
    /**
     * Kept from the constructor. refreshUserInfo and loadAvatar cast it to Activity, so this view
     * must be created with an Activity context or those calls throw ClassCastException.
     */
    public Context context;
    /**
     * Time in milliseconds of the last click that passed the 500 ms guard in onClick. It starts at
     * 0, so the first click passes.
     */
    public long lastClickTime = 0;

    public PersonTop12View(Context context) {
        // Passes null attributes so that views built in code and views inflated from XML run the
        // same setup.
        this(context, null);
    }

    public PersonTop12View(Context context, AttributeSet attrs) {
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
        // Converts 256dp to pixels for the current screen density, giving the fixed height of the
        // header.
        int height = DensityUtils.dpToPx(context, 256);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
        // Inflating with this view as the root attaches the layout's children to it, so the
        // lookups below search those new children.
        View view = LayoutInflater.from(context).inflate(R.layout.v_personmain_12, this);
        avatarView = view.findViewById(R.id.img_icon);
        nameView = view.findViewById(R.id.txt_name);
        vipIcon = view.findViewById(R.id.img_vip);
        userIdView = view.findViewById(R.id.txt_id);
        settingsIcon = view.findViewById(R.id.img_setting);
    }

    public final void refreshUserInfo() {
        // Every value is read fresh from PrefsStore on each call, so a refresh shows whatever was
        // stored last.
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        String userId = prefsStore.getUserId();
        String trueName = prefsStore.getAccountLoginNickname();
        String realLevelName = prefsStore.getLevelName();
        StringBuilder plusName = new StringBuilder();
        // The ID line is written only when a user id is stored; with a null or empty id the
        // earlier text stays.
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(trueName)) {
                plusName.append(realLevelName);
            }

            if (userIdView != null) {
                userIdView.setText("ID: " + userId);
            }
        }

        boolean isLogin = prefsStore.isLoggedIn();
        // A VIP flag counts only when its stored int equals 1; any other value means not VIP.
        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean isSuPVip = prefsStore.getInt("dz.is.super.vip") == 1;

        if (isLogin) {
            String nickName = prefsStore.getAccountLoginNickname();
            nameView.setText(nickName);
        } else {
            // A logged-out user sees one of two prompts, chosen by whether the login manager
            // reports any award.
            if (LoginWayManager.getInstance().hasAnyAward()) {
                nameView.setText(context.getString(R.string.loginrightnow));
            } else {
                nameView.setText(context.getString(R.string.loginmsg));
            }
        }
        // Super VIP is checked first, so when both flags are 1 the svip drawable is shown.
        if (isSuPVip) {
            vipIcon.setBackgroundResource(R.drawable.icon_svip);
            vipIcon.setVisibility(View.VISIBLE);
        } else if (isVip) {
            vipIcon.setBackgroundResource(R.drawable.vip_icon_bg);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currTime = System.currentTimeMillis();
        // Drops a click that comes 500 ms or less after the last accepted one. For example, with
        // lastClickTime 10000, a click at 10400 gives 400 and is ignored, while one at 10600 gives
        // 600 and is handled.
        if (currTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.img_icon:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", (long) 1);
                    StatisticsManager.getInstance()
                            .logEvent("wd", "tx"
                                    , "", null
                                    , null);
                    // The avatar tap logs two events and then calls presenter.onBackPressed.
                    // presenter stays null until setPresenter runs, so a tap before then throws
                    // NullPointerException.
                    presenter.onBackPressed();
                    break;
                case R.id.txt_name:
                    // Login state is read again at tap time rather than taken from the last
                    // refresh.
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.img_setting:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                    presenter.onStop();
                    break;
                default:
                    break;
            }
            // Updated for every accepted click, even when the id matches no case.
            lastClickTime = currTime;
        }
        // Runs outside the guard, so the tracking helper sees every click, including the ones the
        // guard drops.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
