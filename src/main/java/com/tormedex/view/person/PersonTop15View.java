/*
 * Builds a 256dp header for the "my" page as a LinearLayout. Besides the avatar, name, level, ID,
 * VIP badge, comment and read counts and slogan, it has a search icon and a message icon whose
 * image reflects unread messages. The constructor runs initView, then refreshUserInfo through
 * initData, then bindClickListeners; refreshUserInfo and the listener binding depend on the view
 * fields that initView fills. The host updates the header through refresh() and the message icon
 * through setMessageDot. Taps go through a 500 ms guard, and search has its own 1000 ms guard
 * inside it.
 */
package com.tormedex.view.person;

import app.core.DeviceInfoUtils2;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.analytics.StatisticsManager;

/**
 * PersonTop15View
 *
 * @Description: 我的 - PersonTop15View
 */
public class PersonTop15View extends LinearLayout implements View.OnClickListener {
    public ImageView searchIcon;
    public ImageView messageDotView;
    public TextView infoView;
    public SelectableRoundedImageView avatarView;
    public TextView nameView;
    public TextView readCountView;
    public TextView commentCountView;
    public TextView idView;
    public TextView sloganView;
    /**
     * Cast to Activity by refreshUserInfo, loadAvatar and the search case in onClick, so it must
     * be an Activity.
     */
    public Context context;
    public ActivityCallbacks presenter;
    public ImageView vipIcon;
    /**
     * Last accepted click time, shared by all bound views. It starts at 0.
     */
    public long lastClickTime = 0;
    /**
     * Last time search was launched. It is separate from lastClickTime so search can hold a longer
     * 1000 ms window.
     */
    public long lastSearchClickTime = 0;
    public LinearLayout commentLayout;
    public LinearLayout bookmarkLayout;
    public LinearLayout vipLayout;

    public PersonTop15View(Context context) {
        this(context, null);
    }

    public PersonTop15View(Context context, AttributeSet attrs) {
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
        int height = DensityUtils.dpToPx(context, 256);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Full width at 256dp converted to pixels.
        this.setLayoutParams(params);
        // This view is the inflation root, so the found views are its own children.
        View view = LayoutInflater.from(context).inflate(R.layout.v_personmain_15, this);
        avatarView = view.findViewById(R.id.img_icon);
        nameView = view.findViewById(R.id.txt_name);
        vipIcon = view.findViewById(R.id.img_vip);
        infoView = view.findViewById(R.id.txt_info);
        readCountView = view.findViewById(R.id.txt_readcount);
        commentCountView = view.findViewById(R.id.txt_commentcount);
        sloganView = view.findViewById(R.id.txt_slogan);
        messageDotView = view.findViewById(R.id.img_message);
        searchIcon = view.findViewById(R.id.img_search);
        commentLayout = view.findViewById(R.id.layout_comment);
        bookmarkLayout = view.findViewById(R.id.layout_bookmark);
        vipLayout = view.findViewById(R.id.layout_vip);
        idView = view.findViewById(R.id.txt_id);
    }

    public final void refreshUserInfo() {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        String userId = prefsStore.getUserId();
        String userTrueName = prefsStore.getAccountLoginNickname();
        String levelStr = prefsStore.getLevelName();
        StringBuilder plusName = new StringBuilder();
        // With a null or empty user id, neither infoView nor the ID text is changed, so earlier
        // content stays.
        if (!TextUtils.isEmpty(userId)) {
            // The info line holds only the level name, and only when a nickname is also stored;
            // otherwise it is an empty, visible line.
            if (!TextUtils.isEmpty(userTrueName)) {
                plusName.append(levelStr);
            }
            infoView.setText(plusName);
            infoView.setVisibility(VISIBLE);

            // The ID view is written only when the lookup found it.
            if (idView != null) {
                idView.setText("ID: " + userId);
            }
        }

        boolean isLogin = prefsStore.isLoggedIn();

        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean isSuPVip = prefsStore.getInt("dz.is.super.vip") == 1;

        if (isLogin) {
            String nickName = prefsStore.getAccountLoginNickname();
            nameView.setText(nickName);
        } else {
            // A logged-out user sees loginrightnow when the login manager reports an award and
            // logins otherwise.
            if (LoginWayManager.getInstance().hasAnyAward()) {
                nameView.setText(context.getString(R.string.loginrightnow));
            } else {
                nameView.setText(context.getString(R.string.logins));
            }
        }
        // Super VIP takes priority over VIP; with neither flag equal to 1 the badge is hidden.
        if (isSuPVip) {
            vipIcon.setBackgroundResource(R.drawable.icon_svip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else if (isVip) {
            vipIcon.setBackgroundResource(R.drawable.icon_vip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }


        String commentSum = prefsStore.readString("dz.sp.book.comment.sum");
        // A stored count is shown as text, and a missing or empty value shows "0".
        if (!TextUtils.isEmpty(commentSum)) {
            commentCountView.setText(commentSum);
        } else {
            commentCountView.setText(String.valueOf(0));
        }

        String bookReadSum = prefsStore.readString("dz.sp.book.read.sum");
        if (!TextUtils.isEmpty(bookReadSum)) {
            readCountView.setText(bookReadSum);
        } else {
            readCountView.setText(String.valueOf(0));
        }
        // Refreshed only when refreshUserInfo runs.
        String todaySlogan = DeviceInfoUtils2.getMinutesString();
        sloganView.setText(todaySlogan);
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currTime = System.currentTimeMillis();
        // Drops clicks that come within 500 ms of the last accepted one, on any bound view.
        if (currTime - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.img_icon:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", (long) 1);
                    StatisticsManager.getInstance()
                            .logEvent("wd", "tx"
                                    , "", null
                                    , null);
                    // Avatar taps log events and call presenter.onBackPressed, so setPresenter
                    // must have been called first.
                    presenter.onBackPressed();
                    break;
                case R.id.txt_name:
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.img_message:
                    // The message icon opens the message center through ActionRouter and needs no
                    // presenter.
                    ActionRouter.getInstance().openMessageCenter(getContext());
                    StatisticsManager.getInstance().logEvent("wd", "wdxx", "", null, null);
                    break;
                case R.id.txt_info:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.onLogout();
                    break;
                case R.id.layout_bookmark:
                    presenter.onRestart();
                    break;
                case R.id.layout_comment:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.onRefresh();
                    break;
                case R.id.layout_vip:
                    ActionRouter.getInstance().openVipPage(getContext());
                    break;
                case R.id.img_search:
                    long now = System.currentTimeMillis();
                    // Search needs more than 1000 ms since the last launch. For example, taps at
                    // 0, 700 and 1300 after a long idle: 0 launches; 700 passes the outer guard
                    // (700 > 500) but not this one (700 ≤ 1000), yet still moves lastClickTime to
                    // 700; 1300 passes both (600 and 1300) and launches.
                    if (now - lastSearchClickTime > 1000) {
                        lastSearchClickTime = now;
                        StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, (long) 1);
                        // Casts the context to Activity for the launch.
                        SearchActivity.launch((Activity) getContext());
                    }
                    break;
                default:
                    break;
            }
            // Set for every accepted click, including a search tap that the 1000 ms check blocked.
            lastClickTime = currTime;
        }
        // Called on every click, outside both guards.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        // The message and search icons are bound here with the other views, so all of them share
        // the 500 ms guard.
        messageDotView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
    }

    public void setMessageDot(int newMessageNum) {
        // Any count above 0 shows the dot drawable; 0 or a negative count shows the plain icon.
        if (newMessageNum > 0) {
            messageDotView.setImageResource(R.drawable.icon_message_dot);
        } else {
            messageDotView.setImageResource(R.drawable.icon_message);
        }
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
