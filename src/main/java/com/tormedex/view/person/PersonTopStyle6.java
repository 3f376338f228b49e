/*
 * Builds a profile header in a 242 dp LinearLayout with a fixed background. It shows the avatar,
 * name, nickname line, VIP badge and three counters (books read, comments, minutes) taken from
 * PrefsStore and DeviceInfoUtils2. The constructor runs initView, then initData (which calls
 * refreshView), then bindClickListeners, and refreshData re-runs refreshView to pick up new
 * values. onClick sends taps on the avatar, name, info line and the comment, task and notice
 * blocks to the presenter or ActionRouter, so setPresenter must come first. The notice block is
 * clickable only if details were not hidden when the listeners were bound.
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
import android.widget.TextView;

import app.presenter.ActivityCallbacks;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.jsbridge.ActionRouter;

import app.analytics.StatisticsManager;

/**
 * 设置页头部
 */
public class PersonTopStyle6 extends LinearLayout implements View.OnClickListener {

    public Context context;
    public long lastClickTime = 0;
    public ActivityCallbacks presenter;
    public SelectableRoundedImageView avatarView;
    public TextView nameView, infoView, readCountView;
    public TextView commentCountView, minutesView;
    public ImageView vipBadge;
    public LinearLayout commentLayout, taskLayout, noticeLayout;

    public PersonTopStyle6(Context context) {
        this(context, null);
    }

    public PersonTopStyle6(Context context, AttributeSet attrs) {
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
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, defalutHeight);
        setLayoutParams(params);
        setBackgroundResource(R.drawable.bg_person_top_style6);

        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_top_style6, this);

        avatarView = view.findViewById(R.id.civ_person_header_icon);
        nameView = view.findViewById(R.id.tv_person_header_name);
        vipBadge = view.findViewById(R.id.iv_setting_vipman);
        infoView = view.findViewById(R.id.tv_person_header_rule);

        readCountView = view.findViewById(R.id.tv_number_book);
        commentCountView = view.findViewById(R.id.tv_number_comment);
        minutesView = view.findViewById(R.id.tv_number_minute);

        commentLayout = view.findViewById(R.id.ll_number_comment);
        taskLayout = view.findViewById(R.id.ll_number_task);
        noticeLayout = view.findViewById(R.id.ll_number_notice);

        // The comment block is forced visible in code, whatever the layout XML says.
        commentLayout.setVisibility(VISIBLE);
    }

    public final void refreshView() {
        PrefsStore spInstance = PrefsStore.initInstance(context);
        String userId = spInstance.getUserId();
        String userCharacter = spInstance.getAccountLoginNickname();
        String userEditState = spInstance.getAccountLoginNicknameWithSuffix();
        StringBuilder text = new StringBuilder();

        // Needs a non-empty user id and details not hidden; otherwise the line is hidden entirely.
        // With an id but an empty nickname, the line is visible with empty text.
        if (!TextUtils.isEmpty(userId) && !spInstance.isHideDetail()) {
            if (!TextUtils.isEmpty(userCharacter)) {
                text.append(userCharacter);
            }
            // The suffix appears only after a name. Example: name "A" and suffix "B" give "A B".
            if (!TextUtils.isEmpty(userCharacter) && !TextUtils.isEmpty(userEditState)) {
                text.append(" ").append(userEditState);
            }
            infoView.setText(text);
            infoView.setVisibility(VISIBLE);
        } else {
            infoView.setVisibility(GONE);
        }

        boolean logined = spInstance.isLoggedIn();
        boolean isVip = spInstance.getInt("dz.sp.is.vip") == 1;
        boolean isSuperVip = spInstance.getInt("dz.is.super.vip") == 1;
        // Logged-in users see their nickname. Logged-out users get the haslogin title only when
        // login ways exist and an award is present, and login_text otherwise.
        if (logined) {
            String userName = spInstance.getAccountLoginNickname();
            nameView.setText(userName);
        } else {
            if (LoginWayManager.hasLoginWays(context)) {
                if (LoginWayManager.getInstance().hasAnyAward()) {
                    nameView.setText(context.getString(R.string.text_login_title_haslogin));
                } else {
                    nameView.setText(context.getString(R.string.login_text));
                }
            } else {
                nameView.setText(context.getString(R.string.login_text));
            }
        }

        // Hidden details always hide the badge. Otherwise super VIP (int 1) wins over VIP (int 1),
        // and the badge is hidden when neither flag is set.
        if (!spInstance.isHideDetail()) {
            if (isSuperVip) {
                vipBadge.setBackgroundResource(R.drawable.setting_onebook_vip);
                vipBadge.setVisibility(View.VISIBLE);
            } else if (isVip) {
                vipBadge.setBackgroundResource(R.drawable.setting_one_vip);
                vipBadge.setVisibility(View.VISIBLE);
            } else {
                vipBadge.setVisibility(View.GONE);
            }
        } else {
            vipBadge.setVisibility(View.GONE);
        }

        // Both counts are stored as strings under these keys. A null or empty value shows as "0",
        // and any other string is shown as stored.
        String bookMarkSum = spInstance.readString("dz.sp.book.comment.sum");
        String bookReadSum = spInstance.readString("dz.sp.book.read.sum");

        if (!TextUtils.isEmpty(bookMarkSum)) {
            commentCountView.setText(bookMarkSum);
        } else {
            commentCountView.setText("0");
        }

        if (!TextUtils.isEmpty(bookReadSum)) {
            readCountView.setText(bookReadSum);
        } else {
            readCountView.setText("0");
        }

        // Shows the minutes string as returned, with no unit appended.
        String minutesString = DeviceInfoUtils2.getMinutesString();

        minutesView.setText(minutesString);
        // The avatar is reloaded on every refresh.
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
                    // An avatar tap logs its event pair, then calls presenter.onBackPressed.
                    presenter.onBackPressed();
                    break;
                case R.id.tv_person_header_name://点击登录
                    // Login state is read at tap time, so a name tap while logged in does nothing
                    // except restart the debounce window.
                    if (!PrefsStore.initInstance(context).isLoggedIn()) {
                        presenter.login();
                    }
                    break;
                case R.id.tv_person_header_rule:
                    StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                    StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                    // An info-line tap logs its event pair, then calls presenter.onLogout.
                    presenter.onLogout();
                    break;
                case R.id.ll_number_comment:
                    StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                    // A comment-block tap logs one event, then calls presenter.onRefresh.
                    presenter.onRefresh();
                    break;
                case R.id.ll_number_task:
                    // A task-block tap calls presenter.onRestart without logging an event.
                    presenter.onRestart();
                    break;
                case R.id.ll_number_notice:
                    // The notice block opens ActionRouter's login. It reaches this case only if
                    // its listener was bound.
                    ActionRouter.getInstance().openLogin(getContext());
                    break;
                default:
                    break;
            }
            // Set for every tap that passes the gate, including the default case.
            lastClickTime = currentTime;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void bindClickListeners() {
        avatarView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        // isHideDetail is read once here, and only the constructor calls this method. A later
        // change to the flag therefore neither adds nor removes the notice listener; refreshData
        // does not rebind it.
        boolean accountHidden = PrefsStore.initInstance(getContext()).isHideDetail();
        if (!accountHidden) {
            noticeLayout.setOnClickListener(this);
        }
    }

    public void setPresenter(ActivityCallbacks presenter) {
        this.presenter = presenter;
    }

    public void loadAvatar() {
        ImageLoader3.loadAvatar((Activity) context, avatarView);
    }
}
