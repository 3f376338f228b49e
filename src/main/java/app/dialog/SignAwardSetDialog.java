/*
 * A bottom-sheet dialog fragment that guides the user through two steps, turning on notifications
 * and pinning a sign widget, and shows which steps are still missing. onCreateView binds the views
 * and builds the arrow pulse animators, and onViewCreated styles the window. Every onResume
 * rechecks both states, so returning from system settings updates the buttons, the step counter
 * and the arrows. Debounced clicks open notification settings, start the widget flow or close the
 * dialog. The SignAwardCallback hears onDone after a settings or pin request and onRefresh on each
 * resume.
 */
package app.dialog;

import app.core.NotificationSettingsOpener;

import android.animation.AnimatorSet;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.ReaderEventReporter;
import app.config.AppState;
import app.core.DeviceInfoUtils2;
import app.core.ViewAnimations;
import app.core.WidgetHelper;
import util.ColorResolver;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.event.EventBusUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import app.permission.PermissionSettings;
import app.permission.PermissionStatusChecker;

/**
 * 签到奖励设置弹框（通知 + 快捷方式）。
 */
public class SignAwardSetDialog extends DialogFragment implements View.OnClickListener {

    // ---- view context ----
    public Context context;

    // ---- view refs ----
    public ImageView closeButton;
    public ImageView notifyIcon;
    public ImageView shortcutIcon;
    public ImageView notifyArrow;
    public ImageView shortcutArrow;
    /**
     * Each button is disabled once its step is done, so a finished step takes no more clicks.
     */
    public TextView notifyButton;
    public TextView shortcutButton;
    public TextView stepsText;

    // ---- arrow animations ----
    public AnimatorSet notifyArrowAnim;
    /**
     * Both animators are built in startArrowAnimations, started or canceled by the
     * set…ArrowVisible methods, and canceled in onDestroy.
     */
    public AnimatorSet shortcutArrowAnim;

    // ---- callbacks ----
    public SignAwardCallback callback;
    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click is
     * always accepted.
     */
    public long lastClickTime;
    /**
     * Created on first need by showSettingsDialog and reused after that.
     */
    public CustomDialogNew settingsDialog;

    /* ==================================================================
     *  Factory
     * ================================================================== */

    public static SignAwardSetDialog newInstance(FragmentManager fm) {
        // Constructs and shows the dialog in one step, so a callback has to be set on the returned
        // instance afterward.
        SignAwardSetDialog dialog = new SignAwardSetDialog();
        dialog.showDialog(fm);
        return dialog;
    }

    /* ==================================================================
     *  Lifecycle
     * ================================================================== */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_sign_award_set, container, false);
        // Taken from the inflated view and used later for colors, the screen width and the
        // shortcut flow.
        context = v.getContext();
        // bindViews also builds the arrow animators, which refreshStatus needs before it can start
        // or cancel them.
        bindViews(v);
        return v;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // applyDialogWindow returns without change when the fragment has no dialog.
        applyDialogWindow();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        ALog.debug("SignAwardSetDialog  onResume: ");
        // Runs on every resume, so coming back from notification or app settings shows the new
        // state with no extra call.
        refreshStatus();
        // Sends its event and report on every resume while notifications are enabled, not only the
        // first time.
        reportNotifyEnabled();
        if (callback != null) {
            callback.onRefresh();
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel arrow animations
        if (notifyArrowAnim != null) {
            // Canceling here keeps the RepeatUntilCanceled listener from restarting the pulse once
            // the fragment is destroyed.
            notifyArrowAnim.cancel();
        }
        if (shortcutArrowAnim != null) {
            shortcutArrowAnim.cancel();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /* ==================================================================
     *  Public API
     * ================================================================== */

    public interface SignAwardCallback {
        void onDone();

        void onRefresh();
    }

    public void setCallback(SignAwardCallback cb) {
        this.callback = cb;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    public void showDialog(FragmentManager fm) {
        // Shows only when there is no dialog yet or it is not showing, so a call while it is
        // already up neither shows nor reports anything.
        if ((getDialog() == null) || !getDialog().isShowing()) {
            show(fm, "SignAwardSetDialog");
            ReaderEventReporter.reportSignInGifPopup("1", "");
        }
    }

    /* ==================================================================
     *  Status refresh
     * ================================================================== */

    /**
     * 刷新所有状态 UI（步骤文案 + 按钮状态 + 箭头指引）。
     */
    public void refreshStatus() {
        // Both checks run before the arrows are chosen, and each one also updates its own icon,
        // button color, label and enabled state.
        boolean notifyEnabled = refreshNotifyStatus();
        boolean shortcutEnabled = refreshShortcutStatus();
        updateStepsText(notifyEnabled, shortcutEnabled);

        // arrow guidance: show arrow on first unfinished step
        if (!notifyEnabled) {
            // At most one arrow is shown, on the first unfinished step. With both steps done,
            // both arrows are hidden.
            setNotifyArrowVisible(true);
            setShortcutArrowVisible(false);
        } else if (!shortcutEnabled) {
            setShortcutArrowVisible(true);
            setNotifyArrowVisible(false);
        } else {
            setNotifyArrowVisible(false);
            setShortcutArrowVisible(false);
        }
    }

    /**
     * 检测并刷新通知权限状态。
     *
     * @return true=通知已开启
     */
    public final boolean refreshNotifyStatus() {
        // Reads the system setting through NotificationManagerCompat, using the application
        // context from AppState.
        boolean enabled = NotificationManagerCompat.from(
                AppState.getContext()).areNotificationsEnabled();
        notifyButton.setEnabled(!enabled);
        if (enabled) {
            notifyIcon.setImageResource(R.drawable.dz_icon_get_all_sel);
            notifyButton.setTextColor(ColorResolver.getColor(context,
                    R.color.color_FF9A37));
            notifyButton.setText(R.string.sign_button_done);
        } else {
            notifyIcon.setImageResource(R.drawable.user_award_dialog_appwidget_icon);
            notifyButton.setTextColor(ColorResolver.getColor(context,
                    R.color.color_43485A));
            notifyButton.setText(R.string.notification_go_setting);
        }
        return enabled;
    }

    /**
     * 检测并刷新快捷方式状态。
     *
     * @return true=已创建
     */
    public final boolean refreshShortcutStatus() {
        // The done state is whatever WidgetHelper.hasSignWidget reports at the moment of the
        // refresh.
        boolean created = WidgetHelper.hasSignWidget();
        shortcutButton.setEnabled(!created);
        if (created) {
            shortcutIcon.setImageResource(R.drawable.dz_icon_get_all_sel);
            shortcutButton.setTextColor(ColorResolver.getColor(context,
                    R.color.color_FF9A37));
            shortcutButton.setText(R.string.sign_button_done);
        } else {
            shortcutIcon.setImageResource(R.drawable.dz_icon_get_all_def);
            shortcutButton.setTextColor(ColorResolver.getColor(context,
                    R.color.color_43485A));
            shortcutButton.setText("开启");
        }
        return created;
    }

    /**
     * 根据两个权限状态更新步骤文案。
     */
    public final void updateStepsText(boolean notifyEnabled, boolean shortcutEnabled) {
        // Counts unfinished steps. For example, notifications on and widget missing gives 1, so
        // the text shows a count of 1 and stays visible.
        int remainStep;
        if (notifyEnabled && shortcutEnabled) {
            remainStep = 0;
        } else if (notifyEnabled || shortcutEnabled) {
            remainStep = 1;
        } else {
            remainStep = 2;
        }
        stepsText.setText(String.format("还差%d步", remainStep));
        // The zero case hides the text; any other count shows it again.
        if (remainStep == 0) {
            stepsText.setVisibility(View.GONE);
        } else {
            stepsText.setVisibility(View.VISIBLE);
        }
    }

    /* ==================================================================
     *  View bindings
     * ================================================================== */

    public final void bindViews(View v) {
        // All views are found before the listeners and animators below use them.
        closeButton = v.findViewById(R.id.close_button);
        notifyIcon = v.findViewById(R.id.notify_icon);
        shortcutIcon = v.findViewById(R.id.shortcut_icon);
        notifyArrow = v.findViewById(R.id.notify_arrow);
        shortcutArrow = v.findViewById(R.id.shortcut_arrow);
        notifyButton = v.findViewById(R.id.notify_button);
        shortcutButton = v.findViewById(R.id.shortcut_button);
        stepsText = v.findViewById(R.id.steps_text);

        closeButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);
        shortcutButton.setOnClickListener(this);

        // The animators are only built here, not started; the set…ArrowVisible methods start them.
        startArrowAnimations();
    }

    /**
     * 创建箭头动画，结束后重新播放（循环）。
     */
    public final void startArrowAnimations() {
        notifyArrowAnim = ViewAnimations.pulse(notifyArrow);
        // Each animator gets its own listener, so each keeps a separate canceled flag.
        notifyArrowAnim.addListener(new RepeatUntilCanceled());

        shortcutArrowAnim = ViewAnimations.pulse(shortcutArrow);
        shortcutArrowAnim.addListener(new RepeatUntilCanceled());
    }

    /**
     * Restarting from onAnimationEnd repeats the pulse until it is canceled.
     */
    private static class RepeatUntilCanceled extends android.animation.AnimatorListenerAdapter {
        /**
         * Reset on every start, so an arrow that was canceled loops again once it is started anew.
         */
        private boolean canceled;

        @Override
        public void onAnimationStart(android.animation.Animator animation) {
            canceled = false;
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
            // Android calls onAnimationEnd after onAnimationCancel, and this flag stops that end
            // call from restarting the animation.
            canceled = true;
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            if (!canceled) {
                animation.start();
            }
        }
    }

    public final void setNotifyArrowVisible(boolean visible) {
        // Visibility and animation change together, so a hidden arrow never keeps pulsing.
        if (visible) {
            notifyArrow.setVisibility(View.VISIBLE);
            notifyArrowAnim.start();
        } else {
            notifyArrow.setVisibility(View.GONE);
            notifyArrowAnim.cancel();
        }
    }

    public final void setShortcutArrowVisible(boolean visible) {
        if (visible) {
            shortcutArrow.setVisibility(View.VISIBLE);
            shortcutArrowAnim.start();
        } else {
            shortcutArrow.setVisibility(View.GONE);
            shortcutArrowAnim.cancel();
        }
    }

    /**
     * 应用弹框窗口属性（宽度、底部对齐、背景色、窗口动画）。
     */
    public final void applyDialogWindow() {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses the full screen width from DeviceInfoUtils2, so with bottom gravity the dialog
        // spans the bottom edge.
        params.width = DeviceInfoUtils2.getScreenWidth(context);
        window.setAttributes(params);
        window.setBackgroundDrawable(
                new ColorDrawable(ColorResolver.getColor(context, R.color.color_3D000000)));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.weihui_sub_menu_window_anim);
        // Touches outside the dialog do not close it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    /* ==================================================================
     *  Report
     * ================================================================== */

    public final void reportNotifyEnabled() {
        if (NotificationManagerCompat.from(AppState.getContext()).areNotificationsEnabled()) {
            EventBusUtils.sendMessage(410036, null, null);
            ReaderEventReporter.reportSignInGifPermission("1");
        }
    }

    /* ==================================================================
     *  Click handling
     * ================================================================== */

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long nowClickTime = System.currentTimeMillis();
        // For example, a click accepted at t=1000 makes a click at t=1300 (300 ms later) ignored
        // without updating lastClickTime, so a click at t=1600 (600 ms after 1000) is accepted.
        if (nowClickTime - lastClickTime < 500) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        lastClickTime = nowClickTime;
        int id = v.getId();
        if (id == R.id.notify_button) {
            openNotificationSettings();
            ReaderEventReporter.reportSignInGifPopup("2", "1");
        } else if (id == R.id.shortcut_button) {
            onShortcutClick();
            ReaderEventReporter.reportSignInGifPopup("2", "2");
        } else if (id == R.id.close_button) {
            // Closing sends no callback; the report calls above are made only for the two step
            // buttons.
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开通知设置。
     */
    public final void openNotificationSettings() {
        // Without an attached activity nothing opens and onDone is not called.
        if (getActivity() == null) {
            return;
        }
        NotificationSettingsOpener.open(getActivity());
        if (callback != null) {
            // onDone fires right after the settings screen is requested, and the actual result is
            // read back in the next onResume.
            callback.onDone();
        }
    }

    /**
     * 快捷方式「开启」按钮点击：小米设备先检查权限状态，其他设备直接请求添加。
     */
    public final void onShortcutClick() {
        // Three guards stop here: no context, an API level below Android O, or no pin-widget
        // support. Only the last one shows a toast.
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(AppState.getContext());
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
            ToastUtils.showShortGravity("暂不支持此功能");
            return;
        }
        // Devices matched by isXiaomiDevice go through the permission check first; all others
        // request the pin directly.
        if (isXiaomiDevice()) {
            tryCreateShortcut();
        } else {
            requestPinShortcut();
        }
    }

    /**
     * 请求添加快捷方式；已添加时只刷新状态。
     */
    public final void requestPinShortcut() {
        // Repeats the API level check because this public method can be called on its own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // If the widget already exists, only the UI is refreshed and onDone is not called.
        if (WidgetHelper.hasSignWidget()) {
            refreshStatus();
            return;
        }
        WidgetHelper.requestPinWidget(getContext());
        // onDone fires right after the request is made, and the button state changes only at the
        // next refreshStatus.
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * 是否为小米设备。
     */
    public final boolean isXiaomiDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        // Compares Build.MANUFACTURER ignoring case, so any capitalization of the name matches.
        return manufacturer.equalsIgnoreCase("xiaomi");
    }

    /**
     * 小米设备：权限状态允许时请求添加，否则引导前往设置。
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void tryCreateShortcut() {
        // Status values 1 and 0 lead to the pin request; any other value shows the settings dialog
        // instead.
        if (isShortcutPermissionNeeded()) {
            requestPinShortcut();
        } else {
            showSettingsDialog();
        }
    }

    /**
     * 权限状态为 1 或 0 时返回 true。
     */
    public final boolean isShortcutPermissionNeeded() {
        int status = PermissionStatusChecker.getStatus(getContext());
        return status == 1
                || status == 0;
    }

    /**
     * 引导用户前往权限设置页开启「桌面快捷方式」权限。
     */
    public final void showSettingsDialog() {
        // Built once with its texts and listener, so later calls only show it again.
        if (settingsDialog == null) {
            settingsDialog = new CustomDialogNew(getActivity());
            settingsDialog.setTitle("快捷方式未开启");
            settingsDialog.setContent("检测到权限未开启，请前往权限设置页，允许“桌面快捷方式”权限");
            settingsDialog.setConfirmTxt("前往设置");
            settingsDialog.setCheckListener(new CustomDialogNew.CheckListener() {
                @Override
                public void clickCancel() {
                    settingsDialog.dismiss();
                }

                @Override
                public void clickConfirm() {
                    // getActivity is read at click time; then onDone is called and the dialog is
                    // closed.
                    PermissionSettings.openAppSettings(getActivity());
                    if (callback != null) {
                        callback.onDone();
                    }
                    settingsDialog.dismiss();
                }
            });
        }
        settingsDialog.show();
    }
}
