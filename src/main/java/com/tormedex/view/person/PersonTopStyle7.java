/*
 * Builds a VIP-styled header in a 242 dp RelativeLayout from item_setting_top_style7. It switches
 * between a bold name line (nameView) when logged in and a prompt line (statusView) when logged
 * out, with separate badges for VIP and super VIP. The constructor runs initView, then initData
 * (which calls refreshView), then bindClickListeners, and refreshData re-runs refreshView. Only
 * the avatar and statusView get listeners: onClick passes avatar taps to the presenter and starts
 * login from prompt taps while logged out. setPresenter must therefore be called before the avatar
 * is tapped.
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
 * 设置页头部vip样式
 */
public class PersonTopStyle7 extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public long lastClickTime = 0;
    public ActivityCallbacks presenter;
    public SelectableRoundedImageView avatarView;
    public TextView nameView, statusView, infoView;
    /**
     * superVipBadge comes from the tv_setting_vipbook id and vipBadge from iv_setting_vipman.
     * While logged in, refreshView leaves at most one of them visible.
     */
    public ImageView vipBadge, superVipBadge;

    public PersonTopStyle7(Context context) {
        this(context, null);
    }

    public PersonTopStyle7(Context context, AttributeSet attrs) {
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
        // Converts 242 dp to pixels and uses it as the whole header height, with MATCH_PARENT
        // width.
        int defalutHeight = DensityUtils.dpToPx(context, 242);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defalutHeight);
        setLayoutParams(params);

        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_top_style7, this);
        avatarView = view.findViewById(R.id.civ_person_header_icon);
        statusView = view.findViewById(R.id.tv_person_header_name);
        infoView = view.findViewById(R.id.tv_person_header_rule);
        nameView = view.findViewById(R.id.tv_person_header_name2);
        superVipBadge = view.findViewById(R.id.tv_setting_vipbook);
        vipBadge = view.findViewById(R.id.iv_setting_vipman);
    }

    public final void refreshView() {
        PrefsStore spInstance = PrefsStore.initInstance(context);
        boolean logined = spInstance.isLoggedIn();
        String userId = spInstance.getUserId();
        String userCharacter = spInstance.getAccountLoginNickname();
        // userName here holds the suffixed nickname; the plain nickname is in userCharacter.
        String userName = spInstance.getAccountLoginNicknameWithSuffix();
        StringBuilder text = new StringBuilder();

        boolean isVip = spInstance.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = spInstance.getInt("dz.is.super.vip") == 1;

        if (logined) {
            String userEditMsg = spInstance.getAccountLoginNickname();
            nameView.setText(userEditMsg);
            nameView.setTypeface(Typeface.DEFAULT_BOLD);
            nameView.setVisibility(VISIBLE);
            statusView.setVisibility(GONE);
            // The info line joins the nickname and the suffixed value with no separator. Example:
            // "A" and "B" give "AB". With an empty id or hidden details, infoView keeps its
            // previous text and visibility.
            if (!TextUtils.isEmpty(userId) && !spInstance.isHideDetail()) {
                if (!TextUtils.isEmpty(userCharacter)) {
                    text.append(userCharacter);
                }
                if (!TextUtils.isEmpty(userName)) {
                    text.append(userName);
                }
                infoView.setText(text);
                infoView.setVisibility(VISIBLE);
            }

            // Super VIP shows only superVipBadge, and VIP shows only vipBadge. Each branch
            // hides the other badge; the else hides both.
            if (isSuperVip && !spInstance.isHideDetail()) {
                superVipBadge.setVisibility(View.VISIBLE);
                vipBadge.setVisibility(View.GONE);
            } else if (isVip && !spInstance.isHideDetail()) {
                vipBadge.setVisibility(View.VISIBLE);
                superVipBadge.setVisibility(View.GONE);
            } else {
                vipBadge.setVisibility(View.GONE);
                superVipBadge.setVisibility(View.GONE);
            }
        } else {
            // When logged out, nameView is hidden and statusView is shown; the badges and infoView
            // keep their previous state. statusView's prompt text changes only when login ways exist.
            nameView.setVisibility(GONE);
            statusView.setVisibility(VISIBLE);
            // The haslogin title appears only when an award is present; login_text covers login
            // ways without an award.
            if (LoginWayManager.hasLoginWays(context)) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    statusView.setText(context.getString(R.string.text_login_title_haslogin));
                } else {
                    statusView.setText(context.getString(R.string.login_text));
                }
            }
        }

        // The avatar is reloaded on every refresh, in both login states.
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // 防止重复点击
        if (currentTime - lastClickTime > 500) {
            switch (view.getId()) {
                case R.id.civ_person_header_icon:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.onBackPressed();
                    break;
                // This case matches statusView, whose id is tv_person_header_name. nameView uses
                // tv_person_header_name2 and has no listener.
                case R.id.tv_person_header_name://点击登录
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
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
     * Only these two views are bound, which matches the two cases handled in onClick.
     */
    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        statusView.setOnClickListener(this);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
