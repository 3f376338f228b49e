/*
 * Personal-centre header whose class only wires up clicks: it inflates a layout, keeps the views
 * that can be tapped and sends each accepted tap to an ActivityCallbacks presenter, sometimes
 * after logging an analytics event. No user data is written into the views here, so their contents
 * are whatever the layout or outside code provides. Clicks are debounced over one second, and
 * setPresenter must be called before the first accepted tap.
 */
package com.tormedex.view.person;

import app.core.StatisticsHelper;
import app.presenter.ActivityCallbacks;
import app.analytics.StatisticsManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tormedex.view.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PersonTop3View extends LinearLayout implements View.OnClickListener {

    public SelectableRoundedImageView avatar;
    public TextView ruleText;
    public TextView loginText;
    public ActivityCallbacks presenter;
    /**
     * Time of the last accepted click, starting at 0 so the first tap always passes the 1000 ms
     * check.
     */
    public long lastClickTime = 0;
    public Context context;
    public LinearLayout orderLayout;
    public LinearLayout mineLayout;
    public LinearLayout bookLayout;

    public PersonTop3View(Context paramContext) {
        this(paramContext, null);
    }

    public PersonTop3View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Empty; this class never fills any user data into its views.
     */
    public final void initData() {

    }

    /**
     * Only the avatar, rule text, login text and the three layouts are kept in fields; the other
     * views are looked up into locals that go out of scope when the method returns.
     */
    public final void initView() {
        View localView = LayoutInflater.from(context).inflate(R.layout.view_person_top3, this);
        LinearLayout infoLayout = localView.findViewById(R.id.layout_info);
        avatar = localView.findViewById(R.id.imgv_head);
        TextView subtitleText = localView.findViewById(R.id.tv_subtitle);
        TextView nameText = localView.findViewById(R.id.tv_name);
        TextView userIdText = localView.findViewById(R.id.tv_userId);
        ruleText = localView.findViewById(R.id.tv_rule);
        loginText = localView.findViewById(R.id.tv_login);
        ImageView vipBadge = localView.findViewById(R.id.imgv_newHand);
        orderLayout = (LinearLayout) findViewById(R.id.layout_order);
        mineLayout = findViewById(R.id.ll_mine_book);
        bookLayout = findViewById(R.id.ll_book_balance);
        TextView levelText = localView.findViewById(R.id.tv_level_num);
        TextView readCountText = localView.findViewById(R.id.tv_read_num);
        TextView commentCountText = localView.findViewById(R.id.tv_comment_num);
        View extraText = localView.findViewById(R.id.tv_balance);
    }

    /**
     * Every view that can be tapped shares this listener; onClick tells them apart by view id.
     */
    public final void bindClickListeners() {
        loginText.setOnClickListener(this);
        avatar.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        mineLayout.setOnClickListener(this);
        bookLayout.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > 1000) {
            int id = v.getId();
            // Six ids are handled; both the book entry and the balance entry end in
            // presenter.onRestart().
            if (id == R.id.layout_order) {
                StatisticsManager.getInstance().logEvent("wd", "dp", "", null, null);
                presenter.onRefresh();

            } else if (id == R.id.ll_mine_book) {
                presenter.onRestart();

            } else if (id == R.id.ll_book_balance) {
                presenter.onRestart();

            } else if (id == R.id.tv_login) {
                presenter.login();

            } else if (id == R.id.imgv_head) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_icon_value", 1L);//点击个人中心头像
                StatisticsManager.getInstance().logEvent("wd", "tx", "", null, null);
                presenter.onBackPressed();

            } else if (id == R.id.tv_rule) {
                StatisticsHelper.logEventCount(getContext(), "p_center_menu", "person_center_rule_value", 1L);
                StatisticsManager.getInstance().logEvent("wd", "dj", "", null, null);
                presenter.onLogout();
            }
            // Only accepted clicks move the window; a tap within 1000 ms is dropped and leaves
            // lastClickTime unchanged.
            lastClickTime = time;
        }

        // Runs for every click, including ones dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPresenter(ActivityCallbacks uczxPresenter) {
        presenter = uczxPresenter;
    }

}
