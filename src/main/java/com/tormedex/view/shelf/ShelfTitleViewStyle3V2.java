/*
 * Shelf title bar built on Toolbar. It looks up its child views and attaches click handling in
 * onFinishInflate, so it works only when inflated from XML; its one constructor takes attributes.
 * Taps on the sign, search and menu icons are throttled to one per second. They open the sign-in
 * web page, SearchActivity, or a drop-down shelf menu tied to the BookShelfView passed in through
 * setMainShelfUI. setTint fades a white background and swaps icon sets when alpha crosses 0.5,
 * refreshSignBadge picks the badge from AppState, and updateSearchIcon hides search depending on
 * style and a stored preference.
 */
package com.tormedex.view.shelf;

import app.comic.select.BookShelfView;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ViewUtils2;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.config.AppState;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.shelf.DialogShelfMenuManage;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.reader.ApiUrls;

import java.util.HashMap;

import app.analytics.EventTracker;

/**
 * 自定义标题栏
 */
public class ShelfTitleViewStyle3V2 extends Toolbar implements View.OnClickListener {


    public ImageView signIcon;
    public TextView signBadge;
    public ImageView searchIcon;
    public ImageView menuIcon;
    public long lastClickTime = 0;
    public DialogShelfMenuManage shelfMenu;
    public BookShelfView mainShelfUI;
    public TextView subtitleText;
    public View backgroundView;
    public TextView titleText;

    public ShelfTitleViewStyle3V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void openSignPage(Context context) {
        // Opens CenterDetailActivity on the URL from ApiUrls.getAdConfigUrl, with a priMap that
        // holds the getEmptyOaid value under phoneNum. The channel source name is set to 书架 before
        // the activity starts.
        Intent intent = new Intent(context, CenterDetailActivity.class);
        intent.putExtra("url", ApiUrls.getAdConfigUrl());
        intent.putExtra("notiTitle", "签到");
        intent.putExtra("isReload", false);
        intent.putExtra("isSignPage", true);
        intent.putExtra("web", "1041");
        HashMap<String, String> priMap = new HashMap<>();
        priMap.put("phoneNum", DeviceInfoUtils2.getEmptyOaid(context));
        intent.putExtra("priMap", priMap);
        EventTracker.updateChannelSourceName("书架");
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    public final void setClickListeners() {
        // All three icons are dereferenced without null checks, so the layout must contain them
        // and initView must already have run.
        signIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
    }

    public final void initView() {
        signIcon = findViewById(R.id.iv_title_style3_sign);
        signBadge = findViewById(R.id.tv_title_style3_sign_bgaes);
        searchIcon = findViewById(R.id.iv_title_style3_search);
        menuIcon = findViewById(R.id.iv_title_style3_menu);
        subtitleText = findViewById(R.id.tv_subtitle);
        backgroundView = findViewById(R.id.top_view);

        titleText = findViewById(R.id.tv_title);
        // Titles get the shared text style from ViewUtils2 except under style 1. Unlike the
        // subtitle, the title is not null-checked.
        if (!ThemeStyles.isStyle1()) {
            ViewUtils2.applyTextStyle(titleText);
        }
        if (subtitleText != null && !ThemeStyles.isStyle1()) {
            ViewUtils2.applyTextStyle(subtitleText);
        }

        updateSearchIcon();
    }

    /**
     * 根据样式和配置决定是否隐藏搜索按钮
     */
    public void updateSearchIcon() {
        // Search is hidden only when the theme is in style group A and the stored preference asks
        // to hide it; every other case shows it. searchIcon may be null, hence the check.
        boolean isStyleGroupA = ThemeStyles.isStyleGroupA();
        boolean hideSearch = isStyleGroupA && PrefsStore.initInstance(getContext()).isHideShelfSearch();
        if (searchIcon != null) {
            searchIcon.setVisibility(hideSearch ? GONE : VISIBLE);
        }
    }

    public final void initData() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime > 1000) {
            switch (view.getId()) {
                case R.id.iv_title_style3_sign:
                    openSignPage(getContext());
                    break;
                case R.id.iv_title_style3_search:
                    StatisticsHelper.logEventCount(getContext(), "b_shelf_seach", null, 1L);
                    SearchActivity.launch((Activity) getContext());
                    break;
                case R.id.iv_title_style3_menu:
                    StatisticsHelper.logEventCount(getContext(), "b_shelf_top_menu", null, 1L);
                    // The menu dialog is built once and then reused. setMainShelfUI runs before
                    // every show, so a shelf set later still reaches the existing dialog. The
                    // drop-down is shown at offset 0, 10 from menuIcon.
                    if (shelfMenu == null) {
                        shelfMenu = new DialogShelfMenuManage((Activity) getContext(), mainShelfUI);
                    }
                    shelfMenu.setMainShelfUI(mainShelfUI);
                    shelfMenu.showAsDropDown(menuIcon, 0, 10);
                    break;
                default:
            }
        }
        // Set on every tap, so a rejected tap also restarts the one-second window.
        lastClickTime = nowTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children are attached, which is why the views are looked up here and
        // not in the constructor. Listeners are set last because they need the fields that
        // initView fills.
        initView();
        initData();
        setClickListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The Toolbar still processes the event, but it is reported as unconsumed, so this bar
        // does not claim the touch.
        super.onTouchEvent(event);
        return false;
    }

    public void refreshSignBadge() {
        String appKey = DeviceInfoUtils2.getAppKey(getContext());
        String badgeType = AppState.signBadgeType;
        // Checks run in order and the first match wins. The noBadgeAppKey app hides the badge, and
        // type 1 also hides it. Type 2 shows the virtual mode name on a rect background, and type
        // 3 shows an empty dot. Any other type leaves the badge as it was. noBadgeAppKey must be
        // non-null, since equals is called on it.
        if (AppState.noBadgeAppKey.equals(appKey)) {
            signBadge.setVisibility(View.GONE);
        } else if ("1".equals(badgeType)) {
            signBadge.setVisibility(View.GONE);
        } else if ("2".equals(badgeType)) {
            signBadge.setVisibility(View.VISIBLE);
            signBadge.setBackgroundResource(R.drawable.drawable_rect_15dff9f0);
            signBadge.setText(DeviceInfoUtils2.getVirtualModeName());
        } else if ("3".equals(badgeType)) {
            signBadge.setVisibility(View.VISIBLE);
            signBadge.setText("");
            signBadge.setBackgroundResource(R.drawable.ic_sigin_res_dot);
        }
    }

    public void setMainShelfUI(BookShelfView mainShelfUI) {
        this.mainShelfUI = mainShelfUI;
    }

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    public void setTint(float alpha) {
        if (subtitleText != null) {
            subtitleText.setAlpha(alpha);
        }
        // alpha is expected in 0..1 and scales the white background's alpha channel, truncated to
        // an int: 0.4 gives 102 and 1 gives 255.
        float alpha2 = 255 * alpha;
        backgroundView.setBackgroundColor(Color.argb((int) alpha2, 255, 255, 255));

        // Above 0.5 the mostly opaque white bar gets dark icons; at or below 0.5 it gets white
        // ones. style11 keeps its icons unchanged and style4 uses its own pair. getStyle must not
        // return null.
        if (StyleConfig.getStyle().equals("style11")) {

        } else if (StyleConfig.getStyle().equals("style4")) {
            if (alpha > 0.5f) {
                searchIcon.setImageResource(R.drawable.ic_style4_title1);
                menuIcon.setImageResource(R.drawable.ic_style4_title3);
            } else {
                searchIcon.setImageResource(R.drawable.ic_style4_title1_white);
                menuIcon.setImageResource(R.drawable.ic_style4_title3_white);
            }
        } else {
            if (alpha > 0.5f) {
                searchIcon.setImageResource(R.drawable.ic_shelf_title_search_dark);
                menuIcon.setImageResource(R.drawable.ic_shelf_title_more_dark);

            } else {
                searchIcon.setImageResource(R.drawable.ic_shelf_title_search_white);
                menuIcon.setImageResource(R.drawable.ic_shelf_title_more_white);
            }
        }
    }

}
