/*
 * Builds the header of the personal page. It inflates one of two layouts chosen by theme style,
 * then fills in the account name, ID, login prompt, VIP badges, balance labels and read/comment
 * counts from PrefsStore and AppState. Taps on its parts go to the presenter, the action router or
 * analytics. The constructor inflates, binds, then sets listeners, and each later refresh()
 * rebinds from the stores. VIP status picks setSelectedState or setUnselectedState, which change
 * several views' selected flag and the message icon image together.
 */
package com.tormedex.view.person;

import app.analytics.StatisticsManager;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader3;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ThemeStyles;
import app.jsbridge.ActionRouter;
import app.presenter.ActivityCallbacks;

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
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PersonTopViewNew extends LinearLayout implements View.OnClickListener {
    public ActivityCallbacks presenter;
    public Context context;
    public TextView vipText;
    public ImageView superVipIcon;
    public TextView coinText;
    public TextView sectionText;
    public TextView loginText;
    public SelectableRoundedImageView avatarImage;
    public RelativeLayout vipLayout;
    public ImageView messageIcon;
    public TextView nicknameText;
    public TextView userIdText;
    public ImageView vipIcon;
    public TextView readCountText;
    public TextView commentCountText;
    public TextView levelText;
    public LinearLayout ticketLayout;
    public LinearLayout taskLayout;
    public LinearLayout couponLayout;
    public RelativeLayout accountLayout;
    /**
     * Time in ms of the last tap that onClick handled; taps within 500 ms of it are dropped
     * without running any action.
     */
    public long lastClickTime = 0;


    public PersonTopViewNew(Context context) {
        this(context, null);
    }

    public PersonTopViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run first: bindData and setClickListeners use the views it looks up
        // without null checks, and it needs context from the line above.
        initView();
        initData();
        setClickListeners();
    }

    /**
     * Gives the non-VIP look: clears selected on the account block, VIP block, login, nickname and
     * ID texts, and sets the unselected message icon for the current theme style.
     */
    public void setUnselectedState() {
        accountLayout.setSelected(false);
        vipLayout.setSelected(false);
        loginText.setSelected(false);
        nicknameText.setSelected(false);
        userIdText.setSelected(false);
        if (ThemeStyles.isStyle1()) {
            messageIcon.setImageResource(R.mipmap.dz_person_account_messagee_style1);
        } else {
            messageIcon.setImageResource(R.mipmap.dz_person_account_messagee);
        }
    }

    public void refresh() {
        bindData();
    }

    /**
     * Gives the VIP look, mirroring setUnselectedState. The message icon's image changes here,
     * while its own selected flag is left to highlightMessageIcon and clearMessageSelection.
     */
    public void setSelectedState() {
        accountLayout.setSelected(true);
        vipLayout.setSelected(true);
        loginText.setSelected(true);
        nicknameText.setSelected(true);
        userIdText.setSelected(true);
        if (ThemeStyles.isStyle1()) {
            messageIcon.setImageResource(R.mipmap.dz_person_account_messagee_select_style1);
        } else {
            messageIcon.setImageResource(R.mipmap.dz_person_account_messagee_select);
        }

    }

    public final void initData() {
        bindData();
    }

    public final void initView() {
        View view = null;
        // Both layouts must hold every ID looked up below, because the results are used directly
        // by bindData and setClickListeners.
        if (ThemeStyles.isStyle1()) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_personview_new_account_style1, this);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.activity_personview_new_account, this);
        }

        accountLayout = view.findViewById(R.id.rl_accountview);
        messageIcon = view.findViewById(R.id.iv_message);
        vipIcon = view.findViewById(R.id.iv_vip);
        superVipIcon = view.findViewById(R.id.iv_supper_vip);
        vipText = view.findViewById(R.id.tv_vip);
        coinText = view.findViewById(R.id.tv_mymoney);
        sectionText = view.findViewById(R.id.tv_mysection);
        avatarImage = view.findViewById(R.id.siw_rechargecenter_avator);

        vipLayout = view.findViewById(R.id.layout_personview_vip);
        loginText = view.findViewById(R.id.tv_personview_login);
        nicknameText = view.findViewById(R.id.tv_personview_account);
        readCountText = view.findViewById(R.id.tv_read_count);
        commentCountText = view.findViewById(R.id.call_number);
        levelText = view.findViewById(R.id.tv_level);
        // In basic mode the message entry is hidden and deselected, and highlightMessageIcon will
        // not select it again.
        if (PrefsStore.initInstance(getContext()).isBasicMode()) {
            messageIcon.setVisibility(GONE);
            clearMessageSelection();
        }
        ticketLayout = view.findViewById(R.id.layout_ticket);
        taskLayout = view.findViewById(R.id.layout_task);
        couponLayout = view.findViewById(R.id.layout_coupon);
        // The ticket entry is made visible in code regardless of its initial visibility in the
        // layout.
        ticketLayout.setVisibility(VISIBLE);
        userIdText = view.findViewById(R.id.tv_ycdm);

    }

    /**
     * Selects the message icon only if it exists and basic mode is off, so a hidden icon stays
     * unselected.
     */
    public void highlightMessageIcon() {
        if (messageIcon != null) {
            if (!PrefsStore.initInstance(getContext()).isBasicMode()) {
                messageIcon.setSelected(true);
            }
        }
    }

    public void clearMessageSelection() {
        if (messageIcon != null) {
            messageIcon.setSelected(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View view) {
        long currentTime = System.currentTimeMillis();
        // The check uses <= against the last handled tap. With a last tap at 1000 ms, a tap at
        // 1400 (400 apart) is only tracked and ignored, and lastClickTime stays 1000. A tap at
        // 1600 (600 apart) is handled.
        if (currentTime - lastClickTime <= 500) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // Cases that call presenter need setPresenter to have been called before the view is
        // tapped.
        switch (view.getId()) {
            case R.id.layout_personview_vip:
                StatisticsManager.getInstance().logEvent("wd", "wdvip", "", null, null);
                presenter.onDestroy();
                break;
            case R.id.layout_ticket:
                StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                presenter.onRefresh();
                break;
            case R.id.iv_message:
                ActionRouter.getInstance().openMessageCenter(getContext());
                StatisticsManager.getInstance().logEvent("wd", "wdxx", "", null, null);
                break;
            case R.id.siw_rechargecenter_avator:
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                presenter.onBackPressed();
                break;
            // When already logged in the tap does nothing, but it is still tracked and resets the
            // debounce timer below.
            case R.id.tv_personview_login:
                if (!PrefsStore.initInstance(context).isLoggedIn()) {
                    presenter.login();
                }
                break;
            case R.id.tv_personview_account:
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                presenter.onLogout();
                break;
            case R.id.layout_task:
                presenter.onRestart();
                break;
            case R.id.layout_coupon:
                // Coupons stay closed in basic mode.
                if (!PrefsStore.initInstance(context).isBasicMode()) {
                    ActionRouter.getInstance().openCoupons(getContext());
                }
                break;
            case R.id.tv_vip:
                // A stored VIP flag of 1 logs "vipxf", anything else including the default 0 logs
                // "vipkt"; both paths then call presenter.onStart().
                boolean vipIsVaild = PrefsStore.initInstance(AppState.getContext()).getIntValue("dz.sp.is.vip", 0) == 1;
                if (vipIsVaild) {
                    StatisticsManager.getInstance().logEvent("wd", "vipxf", null, null, null);
                } else {
                    StatisticsManager.getInstance().logEvent("wd", "vipkt", null, null, null);
                }
                presenter.onStart();
                break;
            default:
                break;
        }
        // Reached for every tap that passed the debounce, including IDs with no matching case, so
        // each one is tracked and restarts the 500 ms window.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        lastClickTime = currentTime;
    }

    public final void setClickListeners() {

        messageIcon.setOnClickListener(this);
        vipText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);

        ticketLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    public void loadAvatar() {
        // context must be an Activity; the cast throws if the view was built with another Context
        // type.
        ImageLoader3.loadAvatar((Activity) context, avatarImage);
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads everything from PrefsStore and AppState on each call, so the view shows nothing on its
     * own between binds.
     */
    public final void bindData() {
        String buf = "";

        PrefsStore prefsStore = PrefsStore.initInstance(context);
        buf = prefsStore.getUserId();
        String nickName = prefsStore.getAccountLoginNickname();
        String name = prefsStore.getLevelName();
        StringBuilder builder = new StringBuilder();
        // Without a user ID, or in basic mode, the nickname and ID rows are hidden and keep
        // whatever text they had.
        if (TextUtils.isEmpty(buf) || prefsStore.isBasicMode()) {
            nicknameText.setVisibility(GONE);
            userIdText.setVisibility(GONE);
        } else {
            // With nickname "Ann", level name "Gold" and user ID "42", the nickname row shows "Ann
            // Gold" and the ID row shows "ID:42". With an empty nickname the builder stays empty
            // and the row shows blank text while visible.
            if (!TextUtils.isEmpty(nickName)) {
                builder.append(nickName);
            }

            if (!TextUtils.isEmpty(nickName)) {
                builder.append(" ");
                builder.append(name);
            }
            nicknameText.setText(builder);
            nicknameText.setVisibility(VISIBLE);
            userIdText.setText("ID:" + buf);
            userIdText.setVisibility(VISIBLE);
        }

        // These labels are copied from AppState's static fields at each bind, so changes there
        // appear only after refresh().
        coinText.setText(AppState.coinLabel);
        sectionText.setText(AppState.sectionLabel);
        vipText.setText(AppState.vipLabel);

        boolean isLogin = prefsStore.isLoggedIn();


        boolean isVip = prefsStore.getInt("dz.sp.is.vip") == 1;
        boolean isSuper = prefsStore.getInt("dz.is.super.vip") == 1;

        // Logged in shows the nickname. If not logged in and login ways exist, the text is
        // login_now when any award is offered and login_with_account otherwise. With no login ways
        // it is login_new.
        if (isLogin) {
            buf = prefsStore.getAccountLoginNickname();
            loginText.setText(buf);
        } else if (LoginWayManager.hasLoginWays(context)) {
            if (LoginWayManager.getInstance().hasAnyAward()) {
                loginText.setText(context.getString(R.string.login_now));
            } else {
                loginText.setText(context.getString(R.string.login_with_account));
            }
        } else {
            loginText.setText(context.getString(R.string.login_new));
        }

        // Super VIP wins when both flags are 1: only the super badge shows. A plain VIP shows only
        // the normal badge, and with neither flag both badges are hidden.
        if (isSuper || isVip) {
            if (isSuper) {
                superVipIcon.setImageResource(R.mipmap.dz_vip_super);
                vipIcon.setVisibility(GONE);
                superVipIcon.setVisibility(VISIBLE);
            } else {
                vipIcon.setImageResource(R.mipmap.dz_vip_normal);
                superVipIcon.setVisibility(GONE);
                vipIcon.setVisibility(VISIBLE);
            }

            setSelectedState();

        } else {
            vipIcon.setVisibility(GONE);
            superVipIcon.setVisibility(GONE);
            setUnselectedState();
        }
        String s = prefsStore.readString("dz.sp.book.comment.sum");

        String readcount = prefsStore.readString("dz.sp.book.read.sum");
        // A missing or empty stored count shows as "0"; other stored text is shown as is.
        if (!TextUtils.isEmpty(s)) {
            commentCountText.setText(s);
        } else {
            commentCountText.setText("0");
        }
        if (!TextUtils.isEmpty(readcount)) {
            readCountText.setText(readcount);
        } else {
            readCountText.setText("0");
        }

        String minutesString = DeviceInfoUtils2.getMinutesString();
        levelText.setText(minutesString);
        // The avatar is reloaded on every bind, with the same Activity cast as loadAvatar.
        ImageLoader3.loadAvatar((Activity) context, avatarImage);
    }

    public void release() {
    }
}
