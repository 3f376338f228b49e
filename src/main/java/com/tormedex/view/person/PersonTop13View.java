/*
 * Builds a 270dp header for the "my" page inside a FrameLayout. It shows the avatar, name, a line
 * with nickname and level, the ID, a VIP badge, counts of comments and books read, and a slogan
 * line. The constructor order is initView, then initData, which is refreshUserInfo, then
 * bindClickListeners, because the later two steps dereference the views found by initView.
 * refreshUserInfo reads everything from PrefsStore and can be called again through refresh(). Taps
 * on the seven bound views pass a shared 500 ms guard and then go to the presenter or
 * ActionRouter.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.analytics.StatisticsManager;

/**
 * PersonTop13View
 *
 * @Description: 我的 - PersonTop13View
 */
public class PersonTop13View extends FrameLayout implements View.OnClickListener {
    public ImageView settingsIcon;
    public TextView infoView;
    public SelectableRoundedImageView avatarView;
    public TextView nameView;
    public TextView readCountView;
    public TextView commentCountView;
    public TextView idView;
    public TextView sloganView;
    /**
     * Must be an Activity, because refreshUserInfo and loadAvatar cast it to Activity.
     */
    public Context context;
    public ActivityCallbacks presenter;
    public ImageView vipIcon;
    /**
     * Last accepted click time in milliseconds. Because it starts at 0, the first tap passes the
     * guard.
     */
    public long lastClickTime = 0;
    public LinearLayout commentLayout;
    public LinearLayout bookmarkLayout;
    public LinearLayout vipLayout;

    public PersonTop13View(Context context) {
        this(context, null);
    }

    public PersonTop13View(Context context, AttributeSet attrs) {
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
        int height = DensityUtils.dpToPx(context, 270);
        // FrameLayout params for full width and a fixed height of 270dp converted to pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        setLayoutParams(params);
        View view = LayoutInflater.from(context).inflate(R.layout.v_personmain_13, this);
        avatarView = view.findViewById(R.id.img_icon);
        nameView = view.findViewById(R.id.txt_name);
        vipIcon = view.findViewById(R.id.img_vip);
        infoView = view.findViewById(R.id.txt_info);
        readCountView = view.findViewById(R.id.txt_readcount);
        commentCountView = view.findViewById(R.id.txt_commentcount);
        sloganView = view.findViewById(R.id.txt_slogan);
        // The settings icon is looked up by this numeric id, and the same number is a case in
        // onClick that routes to the settings handling.
        settingsIcon = view.findViewById(2131297180);
        commentLayout = view.findViewById(R.id.layout_comment);
        bookmarkLayout = view.findViewById(R.id.layout_bookmark);
        vipLayout = view.findViewById(R.id.layout_vip);
        // The comment block is made visible in code whatever its state in the layout.
        commentLayout.setVisibility(VISIBLE);
        // The ID text uses a numeric id, and refreshUserInfo shows or hides it.
        idView = view.findViewById(2131299295);
    }

    public final void refreshUserInfo() {
        PrefsStore prefsStore = PrefsStore.initInstance(context);
        String userId = prefsStore.getUserId();
        String userTrueName = prefsStore.getAccountLoginNickname();
        String levelStr = prefsStore.getLevelName();
        StringBuilder plusName = new StringBuilder();
        // The info and ID lines appear only when a user id is stored, and both are hidden
        // otherwise.
        if (!TextUtils.isEmpty(userId)) {
            if (!TextUtils.isEmpty(userTrueName)) {
                plusName.append(userTrueName);
            }

            // Appends a space and the level only after a nickname. For example, nickname "Ann"
            // with level "Lv3" gives "Ann Lv3". With no nickname the text is empty but the line is
            // still made visible.
            if (!TextUtils.isEmpty(userTrueName)) {
                plusName.append(" ");
                plusName.append(levelStr);
            }
            infoView.setText(plusName);
            infoView.setVisibility(VISIBLE);
            idView.setText("ID:" + userId);
            idView.setVisibility(VISIBLE);
        } else {
            infoView.setVisibility(GONE);
            idView.setVisibility(GONE);
        }

        boolean isLogin = prefsStore.isLoggedIn();

        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = prefsStore.getInt("dz.is.super.vip") == 1;
        // Sets visibility only; the block below then sets the badge drawable and the final
        // visibility.
        if (isSuperVip || isVip) {
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }
        if (isLogin) {
            String nickName = prefsStore.getAccountLoginNickname();
            nameView.setText(nickName);
        } else {
            // A logged-out user gets one of three prompts. Without any login way it shows
            // loginmsg_08; with login ways it shows loginrightnow when an award exists and logins
            // otherwise.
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
        // Super VIP wins when both flags are 1, and neither flag hides the badge.
        if (isSuperVip) {
            vipIcon.setBackgroundResource(R.drawable.icon_svip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else if (isVip) {
            vipIcon.setBackgroundResource(R.drawable.icon_vip_new);
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(GONE);
        }

        String commentSum = prefsStore.readString("dz.sp.book.comment.sum");
        // The stored count string is shown as is; a null or empty value shows "0".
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
        // Shows what DeviceInfoUtils2.getMinutesString returns at refresh time. It changes only
        // when refreshUserInfo runs again.
        String todaySlogan = DeviceInfoUtils2.getMinutesString();
        sloganView.setText(todaySlogan);
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // A click 500 ms or less after the last accepted one is dropped, for example at 10300
        // after 10000.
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
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.txt_info:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    // The info line logs two events and calls presenter.onLogout.
                    presenter.onLogout();
                    break;
                case 2131297180:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_systemset_value", (long) 1);
                    StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                    presenter.onStop();
                    break;
                // The bookmark and comment blocks call presenter.onRestart and
                // presenter.onRefresh. Only the comment block logs an event.
                case R.id.layout_bookmark:
                    presenter.onRestart();
                    break;
                case R.id.layout_comment:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.onRefresh();
                    break;
                case R.id.layout_vip:
                    // The VIP block goes through ActionRouter and does not touch presenter, so it
                    // works before setPresenter is called.
                    ActionRouter.getInstance().openVipPage(getContext());
                    break;
                default:
                    break;
            }
            // Updated for each accepted click, so any tap starts a new 500 ms window.
            lastClickTime = currentTime;
        }
        // Tracks every click, whether the guard accepted it or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Seven views share this listener, and onClick tells them apart by view id.
     */
    public final void bindClickListeners() {
        settingsIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        bookmarkLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
