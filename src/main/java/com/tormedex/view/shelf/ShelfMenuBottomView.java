/*
 * Bottom half of the pulled-open shelf, offering reading mode, system settings and contact
 * actions, all routed through the single onClick. The constructor inflates the theme's layout and
 * binds views, then attaches listeners, and onMeasure forces a fixed size. Settings and contact
 * delegate to a UserCenterPresenter that the host must supply through setMainPresenter before
 * either is tapped. The reading-mode toggle is handled here, saving the new state and broadcasting
 * the change through EventBusUtils.
 */
package com.tormedex.view.shelf;

import app.core.DeviceInfoUtils2;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.ViewUtils2;
import app.core.ThemeStyles;

import app.analytics.StatisticsManager;

import app.config.AppState;

import app.presenter.UserCenterPresenter;

import reader.ReaderSettings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.R;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 书架拉开显示的下半部分布局
 */
public class ShelfMenuBottomView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public TextView readModeView;
    public TextView settingsView;
    public TextView contactView;
    public ImageView readModeIcon;
    /**
     * Null until setMainPresenter is called; onClick uses it without a null check.
     */
    public UserCenterPresenter mainPresenter;
    /**
     * Time of the last accepted click, shared by all three buttons, so a tap on any of them within
     * 500 ms of the previous accepted one is dropped.
     */
    public long lastClickTime = 0L;

    public ShelfMenuBottomView(Context context) {
        this(context, null);
    }

    public ShelfMenuBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
        initData();
        setListeners();

    }


    public final void initData() {
    }


    public final void initView() {
        // Requests match_parent, but onMeasure overrides the size with exact values.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View view = null;
        // Theme 19 inflates the _vertical layout into a horizontal container; other themes use the
        // default layout laid out vertically.
        if(ThemeStyles.isStyle19()){
            view = LayoutInflater.from(context).inflate(R.layout.view_shelfmenubottom_vertical, this);
            setOrientation(HORIZONTAL);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.view_shelfmenubottom, this);
            setOrientation(VERTICAL);
        }

        settingsView = view.findViewById(R.id.tv_userPage_setting);
        contactView = view.findViewById(R.id.tv_userPage_contact);
        readModeView = view.findViewById(R.id.tv_readMode_contact);

        readModeIcon = view.findViewById(R.id.iv_readMode);

        // Views are null-checked, so a layout without one of these ids just leaves that action
        // out.
        if (readModeView != null) {
            ViewUtils2.applyTextStyle(readModeView);
        }
        if (settingsView != null) {
            ViewUtils2.applyTextStyle(settingsView);
        }
        if (contactView != null) {
            ViewUtils2.applyTextStyle(contactView);
        }

        // The night icon stands for eye mode on and the day icon for off; toggleReadMode keeps
        // this pairing.
        if (AppState.isEyeMode()) {
            if (readModeIcon != null) {
                readModeIcon.setBackgroundResource(R.drawable.icon_night);
            }
        } else {
            if (readModeIcon != null) {
                readModeIcon.setBackgroundResource(R.drawable.icon_day);
            }
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Incoming specs are discarded: width is five sixths of the screen, e.g. 1080 px gives 900
        // px, and height is 86 dp, both EXACTLY.
        int widthMode = MeasureSpec.EXACTLY;
        int widthSize = DeviceInfoUtils2.getScreenWidth(getContext()) * 5 / 6;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);

        int heightMode = MeasureSpec.EXACTLY;
        int heightSize = DensityUtils.dpToPx(context, 86);

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMainPresenter(UserCenterPresenter presenter) {
        mainPresenter = presenter;
    }

    public final void setListeners() {
        if (readModeView != null) {
            readModeView.setOnClickListener(this);
        }
        if (settingsView != null) {
            settingsView.setOnClickListener(this);
        }
        // When isHideDetail is set the contact view gets no listener, so tapping it does nothing.
        if (contactView != null && !PrefsStore.initInstance(getContext()).isHideDetail()) {
            contactView.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 500) {
            int id = v.getId();
            if (id == R.id.tv_userPage_setting) {
                StatisticsHelper.logEventCount(
                        getContext(), "p_center_menu", "person_center_systemset_value", 1);
                StatisticsManager.getInstance().logEvent("wd", "xtsz", "", null, null);
                mainPresenter.openSettings();
            } else if (id == R.id.tv_userPage_contact) {
                StatisticsHelper.logEventCount(
                        getContext(), "p_center_menu", "person_center_contact_value", 1);
                StatisticsManager.getInstance().logEvent("wd", "lxkf", "", null, null);
                mainPresenter.callCustomerService();
            } else if (id == R.id.tv_readMode_contact) {
                toggleReadMode();
            }
            // Updated only for accepted clicks, after the action has run.
            lastClickTime = currentTime;
        }
        // Runs for rejected clicks too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void toggleReadMode() {
        // b is the state before the toggle; the log value and icon describe the new state, "2"
        // with the day icon when eye mode is being turned off and "1" with the night icon when it
        // is being turned on.
        boolean b = AppState.isEyeMode();
        if (b) {
            StatisticsHelper.logEventCount(
                    getContext(), "p_center_menu", "person_center_readmode_open_value", 1);
            StatisticsManager.getInstance().logEvent("wd",
                    "yjms",
                    "2",
                    null, null);

            if (readModeIcon != null) {
                readModeIcon.setBackgroundResource(R.drawable.icon_day);
            }
        } else {
            StatisticsHelper.logEventCount(
                    getContext(), "p_center_menu", "person_center_readmode_closed_value", 1);
            StatisticsManager.getInstance().logEvent("wd",
                    "yjms",
                    "1",
                    null, null);
            if (readModeIcon != null) {
                readModeIcon.setBackgroundResource(R.drawable.icon_night);
            }
        }
        // The inverted value is saved only after the icon changes, then message 110017 is
        // broadcast through EventBusUtils.
        ReaderSettings.getInstance(getContext()).setEyeMode(!b);
        EventBusUtils.sendMessage(110017);
    }
}
