/*
 * Compact personal-centre header that shows the user's name, ID, level, a VIP badge and a login
 * prompt, and forwards taps on three of its views to an ActivityCallbacks presenter. The
 * constructor only inflates the layout and binds listeners; nothing is filled in until a caller
 * runs updateUserInfo, which reads PrefsStore and also adjusts margins so the inline row of ID,
 * rule text and badge has no leading gap when earlier items are gone. Clicks are debounced over
 * one second, and setPresenter must be called before any accepted tap.
 */
package com.tormedex.view.person;

import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.LoginWayManager;
import app.core.ImageLoader3;
import app.presenter.ActivityCallbacks;
import app.analytics.StatisticsManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PersonTop2View extends LinearLayout implements View.OnClickListener {

    public SelectableRoundedImageView avatar;
    public LinearLayout infoLayout;
    public TextView userIdText;
    public TextView nameText;
    public TextView ruleText;
    public TextView loginText;
    public TextView subtitleText;
    public ImageView vipBadge;
    public ActivityCallbacks presenter;
    /**
     * Time of the last accepted click; the window here is 1000 ms, so for example taps at t=5,000
     * and t=5,900 give one action.
     */
    public long lastClickTime = 0;
    /**
     * Cast to Activity for avatar loading, so the view must be created with an Activity context.
     */
    public Context context;

    public PersonTop2View(Context paramContext) {
        this(paramContext, null);
    }

    public PersonTop2View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatar);
    }

    /**
     * Empty, so a freshly built view keeps the layout's own texts until updateUserInfo runs.
     */
    public final void initData() {

    }

    public final void initView() {
        View localView = LayoutInflater.from(context).inflate(R.layout.view_person_top2, this);
        infoLayout = localView.findViewById(R.id.layout_info);
        avatar = localView.findViewById(R.id.imgv_head);
        subtitleText = localView.findViewById(R.id.tv_subtitle);
        nameText = localView.findViewById(R.id.tv_name);
        userIdText = localView.findViewById(R.id.tv_userId);
        ruleText = localView.findViewById(R.id.tv_rule);
        loginText = localView.findViewById(R.id.tv_login);
        vipBadge = localView.findViewById(R.id.imgv_newHand);
    }

    public final void bindClickListeners() {
        loginText.setOnClickListener(this);
        avatar.setOnClickListener(this);
        ruleText.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        String str = "";
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so a dropped tap does not extend the wait.
        if (time - lastClickTime > 1000) {
            int id = v.getId();
            if (id == R.id.tv_login) {
                presenter.login();
            } else if (id == R.id.imgv_head) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);//点击个人中心头像
                StatisticsManager.getInstance().logEvent("wd", "tx", str, null, null);
                presenter.onBackPressed();
            } else if (id == R.id.tv_rule) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "dj", str, null, null);
                presenter.onLogout();
            }
            lastClickTime = time;
        }

        // Runs for every click, whether or not the debounce dropped it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(ActivityCallbacks uczxPresenter) {
        presenter = uczxPresenter;
    }

    /**
     * Fills the views from PrefsStore and repositions them: login state chooses name or login
     * prompt and the info block's top margin, then the rule text, level subtitle and badge are
     * shown or hidden, and each left margin is set from whether the item before it is visible.
     */
    public void updateUserInfo() {
        PrefsStore prefsStore = PrefsStore.initInstance(context);

        String userId = prefsStore.getUserId();
        boolean hasLogin = prefsStore.isLoggedIn();
        if (hasLogin) {
            // The existing LayoutParams object is changed in place: the top margin is 11 dp when
            // logged in and 0 dp otherwise.
            LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            localLayoutParams.topMargin = DensityUtils.dpToPx(context, 11);
            String nickName = prefsStore.getAccountLoginNickname();
            nameText.setText(nickName);
            // The ID text is set in both branches, even when userId is empty, and its visibility
            // is never changed here.
            userIdText.setText("ID:" + userId);
            if (nameText.getVisibility() != View.VISIBLE) {
                nameText.setVisibility(View.VISIBLE);
            }
            if (loginText.getVisibility() == View.VISIBLE) {
                loginText.setVisibility(View.GONE);
            }

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPx(context, 0);
            userIdText.setText("ID:" + userId);
            if (nameText.getVisibility() == View.VISIBLE) {
                nameText.setVisibility(View.GONE);
            }
            // With no login way available the prompt's visibility is left as it was; otherwise it
            // shows award or plain login wording.
            boolean hasLoginWay = LoginWayManager.hasLoginWays(context);
            if (hasLoginWay) {
                if (prefsStore.isLoggedIn()) {
                    if (loginText.getVisibility() != View.GONE) {
                        loginText.setVisibility(View.GONE);
                    }
                } else {
                    if (LoginWayManager.getInstance().hasAnyAward()) {
                        loginText.setText(context.getString(R.string.text_login_for_award));
                    } else {
                        loginText.setText(context.getString(R.string.bookdsa_login));
                    }
                    loginText.setVisibility(View.VISIBLE);
                }
            }
        }

        String userName = prefsStore.getAccountLoginNickname();
        String userLevel = prefsStore.getLevelNo();
        // The rule text shows the nickname only when user ID and nickname are both non-empty and
        // details aren't hidden.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName) || prefsStore.isHideDetail()) {
            ruleText.setVisibility(GONE);
        } else {
            ruleText.setText(userName);
            ruleText.setVisibility(VISIBLE);
        }
        // Because the ID text's visibility is never changed here, this reads whatever state it
        // already has: 0 margin when it is gone, 5 dp when it is shown.
        if (userIdText.getVisibility() == GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ruleText.getLayoutParams();
            layoutParams.leftMargin = 0;
            ruleText.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ruleText.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            ruleText.setLayoutParams(layoutParams);
        }

        // The level subtitle needs both a user ID and a level string; an empty level hides it even
        // for a logged-in user.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userLevel)) {
            subtitleText.setVisibility(GONE);
        } else {
            subtitleText.setText(userLevel);
            subtitleText.setVisibility(VISIBLE);

        }

        boolean isVip = (prefsStore.getInt("dz.sp.is.vip") == 1);
        boolean isSuperVip = (prefsStore.getInt("dz.is.super.vip") == 1);
        boolean isHidden = prefsStore.isHideDetail();

        // Super VIP takes priority over plain VIP, and hide-detail mode suppresses the badge in
        // either case.
        if (isSuperVip && !isHidden) {
            vipBadge.setBackgroundResource(R.drawable.background_super_vip_badge);
            vipBadge.setVisibility(VISIBLE);
        } else if (isVip && !isHidden) {
            vipBadge.setBackgroundResource(R.drawable.background_vip_badge);
            vipBadge.setVisibility(VISIBLE);
        } else {
            vipBadge.setVisibility(GONE);
        }

        // The badge loses its 5 dp gap only when both items before it are gone; for example, with
        // the ID hidden but the rule shown it keeps 5 dp.
        if (userIdText.getVisibility() == GONE && ruleText.getVisibility() == GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vipBadge.getLayoutParams();
            layoutParams.leftMargin = 0;
            vipBadge.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vipBadge.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            vipBadge.setLayoutParams(layoutParams);
        }

        // Loaded on every update, after all the visibility and margin changes.
        ImageLoader3.loadAvatar((Activity) context, avatar);
    }


}
