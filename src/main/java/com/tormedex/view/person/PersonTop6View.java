/*
 * A personal-center header built on person_top_6_layout, with a fixed 256 dp height, a hidden coin
 * row and an extra ID text. The constructor fills it from PrefsStore through initData and
 * refreshUserInfo, so the context must be an Activity from the start. Here the VIP badge ignores
 * the non-secret pay switch. Instead, the switch decides once, in bindClickListeners, whether the
 * login row gets a click listener at all. Clicks are throttled to one per 500 ms and forwarded to
 * the presenter given to setPresenter.
 */
package com.tormedex.view.person;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader3;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.presenter.ActivityCallbacks;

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

import app.jsbridge.ActionRouter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

/**
 * 个人中心顶部区域
 */
public class PersonTop6View extends LinearLayout implements View.OnClickListener {
    public ActivityCallbacks presenter;
    public Context context;
    public SelectableRoundedImageView avatarImage;
    public TextView loginText;
    public ImageView vipBadge;
    public TextView infoText;
    public TextView readCountText;
    public TextView commentCountText;
    public TextView versionText;
    public TextView idText;
    public LinearLayout coinLayout;
    public LinearLayout memberLayout;
    public LinearLayout loginLayout;

    /**
     * Time of the last accepted click; 0 lets the first click through.
     */
    public long lastClickTime = 0L;

    public PersonTop6View(Context context) {
        this(context, null);
    }

    public PersonTop6View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }


    public final void initView() {
        // Gives this view full width and a 256 dp height before the children are inflated into it.
        int indexHeight = DensityUtils.dpToPx(context, 256);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indexHeight));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.person_top_6_layout, this);

        avatarImage = view.findViewById(R.id.person_top_avatar_imageview);
        loginText = view.findViewById(R.id.person_top_name_textview);
        vipBadge = view.findViewById(R.id.person_top_vip_imageview);
        infoText = view.findViewById(R.id.person_top_account_textview);
        readCountText = view.findViewById(R.id.person_top_read_textview);
        commentCountText = view.findViewById(R.id.person_top_comment_textview);

        versionText = view.findViewById(R.id.person_top_version_textview);
        coinLayout = view.findViewById(R.id.person_top_recharge_layout);
        memberLayout = view.findViewById(R.id.person_top_vip_layout);
        loginLayout = view.findViewById(R.id.person_top_login_layout);

        // Looked up by a layout id; refreshUserInfo checks it for null before writing the ID.
        idText = view.findViewById(R.id.person_top_id_layout);

        // Hidden, so the listener attached below gets no taps while the row is gone.
        coinLayout.setVisibility(View.GONE);
    }

    public final void initData() {
        refreshUserInfo();
    }

    public final void bindClickListeners() {
        avatarImage.setOnClickListener(this);
        infoText.setOnClickListener(this);
        coinLayout.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        // The switch is checked only here, so a later change neither adds nor removes this
        // listener. That is why the login-row case in onClick has no switch check of its own.
        if (!PrefsStore.initInstance(getContext()).hasNonSecretPaySwitch()) {
            loginLayout.setOnClickListener(this);
        }
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarImage);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (time - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.person_top_account_textview:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.onLogout();
                    break;
                case R.id.person_top_avatar_imageview:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu",
                            "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.onBackPressed();
                    break;
                // The name opens login only while logged out.
                case R.id.person_top_name_textview:
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.person_top_recharge_layout:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.onRefresh();
                    break;
                case R.id.person_top_vip_layout:
                    presenter.onRestart();
                    break;
                case R.id.person_top_login_layout:
                    ActionRouter.getInstance().openLogin(getContext());
                    break;
                default:
                    break;
            }
            lastClickTime = time;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refresh() {
        refreshUserInfo();
    }

    /**
     * Fills the header from PrefsStore, and is reached through initData at construction and
     * through refresh.
     */
    public final void refreshUserInfo() {
        PrefsStore sp = PrefsStore.initInstance(context);
        String userId = sp.getUserId();
        // 余额
        String account = String.valueOf(sp.getVoucherValue());
        // 书币
        String vouver = sp.getVoucherUnit();

        //提示语
        StringBuilder info = new StringBuilder();
        // With an empty user ID, both the info text and the ID text keep whatever they showed
        // before.
        if (!TextUtils.isEmpty(userId)) {

            if (!TextUtils.isEmpty(account)) {
                // The value and unit are joined without a separator: "12" and "coins" give
                // "12coins".
                info.append(account).append(vouver);
            }

            infoText.setText(info);

            // The text is set even when the pay switch then hides it.
            if (PrefsStore.initInstance(getContext()).hasNonSecretPaySwitch()) {
                infoText.setVisibility(View.GONE);
            } else {
                infoText.setVisibility(View.VISIBLE);
            }

            if (idText != null) {
                idText.setText("ID: " + userId);
            }
        }

        boolean isLogin = sp.isLoggedIn();
        //ture表示是普通vip用户
        boolean isVip = sp.getInt("dz.sp.is.vip") == 1;
        //ture表示是超级vip用户
        boolean isSuperVip = sp.getInt("dz.is.super.vip") == 1;

        // Logged out, the prompt depends only on hasAnyAward; login ways are not checked here.
        if (isLogin) {
            String nickname = sp.getAccountLoginNickname();
            loginText.setText(nickname);
        } else {
            if (LoginWayManager.getInstance().hasAnyAward()) {
                loginText.setText(context.getString(R.string.person_top_login_textview));
            } else {
                loginText.setText(context.getString(R.string.please_login));
            }
        }

        // Super VIP is checked first, and neither badge depends on the pay switch.
        if (isSuperVip) {
            vipBadge.setBackgroundResource(R.drawable.ic_svip);
            vipBadge.setVisibility(View.VISIBLE);
        } else if (isVip) {
            vipBadge.setBackgroundResource(R.drawable.ic_member_personal);
            vipBadge.setVisibility(View.VISIBLE);
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        String comment = sp.readString("dz.sp.book.comment.sum");
        String read = sp.readString("dz.sp.book.read.sum");
        // An empty or null stored sum is shown as "0", and the read sum below follows the same
        // rule.
        if (!TextUtils.isEmpty(comment)) {
            commentCountText.setText(comment);
        } else {
            commentCountText.setText("0");
        }

        if (!TextUtils.isEmpty(read)) {
            readCountText.setText(read);
        } else {
            readCountText.setText("0");
        }

        //版本号
        String version = DeviceInfoUtils2.getMinutesString();

        versionText.setText(version);
        // Reloads the avatar on every refresh through the Activity cast.
        ImageLoader3.loadAvatar((Activity) context, avatarImage);
    }


}
