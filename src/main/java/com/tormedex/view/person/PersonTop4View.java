/*
 * Shows the user header at the top of the personal-center screen and sends taps on it to a
 * presenter. The constructor inflates person_top_4_layout into this view, caches the child views
 * and makes this view their click listener. initData is empty, so the header keeps its layout
 * defaults until a caller runs refreshUserInfo. That method reads PrefsStore and fills in the
 * nickname, ID, balances, VIP badge, read and comment counts, version text and avatar. Taps pass
 * through onClick, which logs statistics and forwards most actions to the ActivityCallbacks given
 * to setPresenter.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.jsbridge.ActionRouter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

/**
 * 个人中心顶部区域
 */
public class PersonTop4View extends LinearLayout implements View.OnClickListener {

    public Context context;
    public ActivityCallbacks presenter;
    public LinearLayout topLayout;
    public SelectableRoundedImageView avatarImage;
    public TextView balanceText;
    public TextView nicknameText;
    public TextView idText;
    public TextView accountText;
    public TextView loginText;
    public ImageView vipBadge;

    public LinearLayout rechargeLayout;
    public LinearLayout vipLayout;
    public LinearLayout loginLayout;

    public TextView readCountText;
    public TextView commentCountText;
    public TextView versionText;
    /**
     * Time in milliseconds of the last click that onClick accepted. Starting at 0 lets the first
     * click always pass the one-second guard.
     */
    public long lastClickTime = 0L;


    public PersonTop4View(Context context) {
        this(context, null);
    }

    /**
     * initView must run before bindClickListeners, because the listeners are attached to the
     * fields that initView fills; in the other order those fields would still be null.
     */
    public PersonTop4View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the root, so the layout's children are added to this
        // LinearLayout and the findViewById calls below can reach them.
        View view = inflater.inflate(R.layout.person_top_4_layout, this);

        topLayout = view.findViewById(R.id.person_top_user_linearlayout);
        avatarImage = view.findViewById(R.id.person_top_avatar_imageview);
        balanceText = view.findViewById(R.id.person_top_balance_textview);
        nicknameText = view.findViewById(R.id.person_top_nick_textview);
        idText = view.findViewById(R.id.person_top_id_textview);
        accountText = view.findViewById(R.id.person_top_account_textview);
        loginText = view.findViewById(R.id.person_top_login_textview);
        vipBadge = view.findViewById(R.id.person_top_vip_imageview);

        readCountText = view.findViewById(R.id.person_top_read_textview);
        commentCountText = view.findViewById(R.id.person_top_comment_textview);
        versionText = view.findViewById(R.id.person_top_version_textview);


        rechargeLayout = view.findViewById(R.id.person_top_recharge_layout);
        vipLayout = view.findViewById(R.id.person_top_vip_layout);
        loginLayout = view.findViewById(R.id.person_top_login_layout);
    }


    /**
     * Empty, so nothing from PrefsStore is shown until refreshUserInfo is called from outside.
     */
    public final void initData() {
    }

    /**
     * Only these six views take taps; the ID, nickname, balance and count texts stay passive.
     */
    public final void bindClickListeners() {
        loginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        accountText.setOnClickListener(this);
        rechargeLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    /**
     * Must be set before any tap reaches onClick, because most cases call presenter methods
     * directly.
     */
    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        // Casts the stored context to Activity, so this view has to be built with an Activity
        // context.
        ImageLoader3.loadAvatar((Activity) context, avatarImage);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Example: a click at time t sets lastClickTime to t. A second click at t+800 fails the
        // check, is ignored and leaves lastClickTime unchanged; one at t+1200 is handled. The
        // Sensors tracking call at the end runs for every click, ignored or not.
        long time = System.currentTimeMillis();
        // 防止重复点击
        if (time - lastClickTime > 1000) {
            switch (v.getId()) {
                // Logs the rule-value count and a wd/dj event, then calls presenter.onLogout.
                case R.id.person_top_account_textview:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu",
                            "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    presenter.onLogout();
                    break;
                // Logs icon statistics and a wd/tx event, then calls presenter.onBackPressed.
                case R.id.person_top_avatar_imageview:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu",
                            "person_center_icon_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                    presenter.onBackPressed();
                    break;
                case R.id.person_top_login_textview:
                    presenter.login();
                    break;
                case R.id.person_top_recharge_layout:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    presenter.onRefresh();
                    break;
                case R.id.person_top_vip_layout:
                    presenter.onRestart();
                    break;
                case R.id.person_top_login_layout:
                    // Opens login through ActionRouter only when the non-secret pay switch is off;
                    // otherwise the tap does nothing beyond tracking.
                    if (!PrefsStore.initInstance(context).hasNonSecretPaySwitch()) {
                        ActionRouter.getInstance().openLogin(getContext());
                    }
                    break;
                default:
                    break;
            }
            lastClickTime = time;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Rebuilds the whole header from PrefsStore in a fixed order. Login state sets the top margin
     * and chooses between nickname and login prompt. Then come the balances, the gaps that depend
     * on their visibility, the badge, the counts, the version and the avatar.
     */
    public void refreshUserInfo() {
        PrefsStore sp = PrefsStore.initInstance(context);
        String userId = sp.getUserId();
        boolean isLogin = sp.isLoggedIn();

        if (isLogin) {
            ((LinearLayout.LayoutParams) topLayout.getLayoutParams()).topMargin = DensityUtils.dpToPx(context, 11);
            String nickName = sp.getAccountLoginNickname();
            nicknameText.setText(nickName);
            idText.setText("ID:" + userId);
            if (nicknameText.getVisibility() != VISIBLE) {
                nicknameText.setVisibility(VISIBLE);
            }
            if (loginText.getVisibility() == VISIBLE) {
                loginText.setVisibility(GONE);
            }
        } else {
            ((LinearLayout.LayoutParams) topLayout.getLayoutParams()).topMargin = DensityUtils.dpToPx(context, 0);
            idText.setText("ID:" + userId);
            if (nicknameText.getVisibility() == VISIBLE) {
                nicknameText.setVisibility(GONE);
            }

            // The logged-out prompt is shown only when LoginWayManager reports an available login
            // way; otherwise loginText keeps its current visibility.
            if (LoginWayManager.hasLoginWays(context)) {
                if (sp.isLoggedIn()) {
                    if (loginText.getVisibility() != GONE) {
                        loginText.setVisibility(GONE);
                    }
                } else {
                    loginText.setText(context.getString(R.string.person_no_login_message));
                    loginText.setVisibility(VISIBLE);
                }
            }
        }

        String account = String.valueOf(sp.getVoucherValue());//账户余额
        String balance = sp.getVoucherUnit();//书币余额
        // Needs a user ID, a non-empty voucher value and the pay switch off. Example: user ID
        // "42", value 15 and switch off show "15".
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(account) && !sp.hasNonSecretPaySwitch()) {
            accountText.setText(account);
            accountText.setVisibility(VISIBLE);
        } else {
            accountText.setVisibility(GONE);
        }
        // Removes the 5 dp left gap when the ID text in front of the account text is gone.
        if (idText.getVisibility() == GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountText.getLayoutParams();
            layoutParams.leftMargin = 0;
            accountText.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountText.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            accountText.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(balance)) {
            balanceText.setText(balance);
            balanceText.setVisibility(VISIBLE);
        } else {
            balanceText.setVisibility(GONE);
        }

        // Only a stored value of exactly 1 counts as set.
        boolean isVip = sp.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = sp.getInt("dz.is.super.vip") == 1;//ture表示是超级vip用户
        boolean hasNonSecretPaySwitch = sp.hasNonSecretPaySwitch();//非密计费用户的标识
        // Super VIP is checked first, so a user with both flags gets the svip icon. With the pay
        // switch on, no badge is shown at all.
        if (isSuperVip && !hasNonSecretPaySwitch) {
            vipBadge.setBackgroundResource(R.drawable.ic_svip);
            vipBadge.setVisibility(VISIBLE);
        } else if (isVip && !hasNonSecretPaySwitch) {
            vipBadge.setBackgroundResource(R.drawable.ic_member_personal);
            vipBadge.setVisibility(VISIBLE);
        } else {
            vipBadge.setVisibility(GONE);
        }

        // Must come after the account text's visibility is set above. The badge's left gap is 0
        // when both the ID and account texts are gone, and 5 dp otherwise.
        if (idText.getVisibility() == GONE && accountText.getVisibility() == GONE) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vipBadge.getLayoutParams();
            layoutParams.leftMargin = 0;
            vipBadge.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vipBadge.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 5);
            vipBadge.setLayoutParams(layoutParams);
        }

        String comment = sp.readString("dz.sp.book.comment.sum");
        String read = sp.readString("dz.sp.book.read.sum");
        // An empty or null stored sum is shown as "0"; the read sum below follows the same rule.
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

        String version = DeviceInfoUtils2.getMinutesString();

        versionText.setText(version);
        // Reloads the avatar on every refresh, with the same Activity cast as loadAvatar.
        ImageLoader3.loadAvatar((Activity) context, avatarImage);

    }
}
