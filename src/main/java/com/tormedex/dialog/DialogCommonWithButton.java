/*
 * Extends the base dialog with preset messages and confirm actions chosen by an integer dialog
 * type. Examples are going to login, clearing the cache, the exit recommendation, opening the date
 * settings and installing a plugin. The constructors store the activity and the type and force
 * base layout type 3, which hides the title. During onCreate the init() override fills in text for
 * that type. A confirm tap runs the type's action in onConfirm and then notifies the listener
 * through super. For some types the message comes from a separate show overload instead of init.
 */
package com.tormedex.dialog;

import app.analytics.StatisticsManager;
import app.core.ColoredTextBuilder;
import app.core.LoginWayManager;
import app.core.MemoryUtils;
import app.core.PrefsStore;
import app.core.StatisticsHelper;
import app.core.TimeUtils;
import app.core.FileUtils;
import app.widget.ToastUtils;
import com.tormedex.AppContext;
import reader.ReaderSettings;
import reader.ReaderLauncher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;

import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonPluginActivity;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.iss.app.IssActivity;

import java.util.List;

public class DialogCommonWithButton extends CustomDialogNew {
    /**
     * 需要先登录
     */
    public static final int NEED_LOGIN = 1;
    /**
     * 清除缓存
     */
    public static final int CLEAR_CACHE = 2;
    /**
     * 退出应用
     */
    public static final int QUIT_APP = 3;
    public static final int CLOUD_READ_PROGRESS_GO = 4;
    public static final int CLOUD_BOOKS_SYNCH = 5;
    public static final int BOOK_SHELF_SHOW_NEED_ACCOUNT_LOGIN = 6;
    /**
     * 设置时间
     */
    public static final int PHOTO_SET_SYSTEM_TIME = 7;
    /**
     * 账号切换提醒
     */
    public static final int ACCOUNT_LOGIN_REMIND_USER = 8;
    /**
     * 安装插件
     */
    public static final int INSTALL_PLUGIN = 9;
    /**
     * 领取VIP成功
     */
    public static final int VIP_GET_SUCCESS = 10;
    /**
     * 领取VIP成功，需要登录
     */
    public static final int VIP_GET_SUCCESS_NEED_LOGIN = 11;
    /**
     * 漫画非wifi
     */
    public static final int COMIC_NOT_WIFI = 12;
    /**
     * 音频非wifi
     */
    public static final int AUDIO_NOT_WIFI = 13;
    /**
     * tts语音错误
     */
    public static final int TTS_ERROR = 14;

    private List<BookReadProgressBeanInfo.BookReadProgressTipsBean> listTips;
    private Activity mActivity;
    private String showTips;
    /**
     * The preset selector read by init, onConfirm and onCancel. It is unrelated to the base
     * showType, which stays at DIALOG_TYPE_3.
     */
    private int mDialogType;

    public DialogCommonWithButton(Activity activity, int dialogType) {
        super(activity);
        // The base constructor has already set showType to 1. This replaces it with the no-title
        // layout before onCreate can read it.
        setType(DialogCommonWithButton.DIALOG_TYPE_3);
        initDialog(activity, dialogType);
    }

    public DialogCommonWithButton(Activity activity, int dialogType, String tips) {
        super(activity);
        showTips = tips;
        setType(DialogCommonWithButton.DIALOG_TYPE_3);
        initDialog(activity, dialogType);
    }

    private void initDialog(Activity activity, int dialogType) {
        mActivity = activity;
        mDialogType = dialogType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        // Every type starts as cancelable by Back and by outside touch. Only
        // ACCOUNT_LOGIN_REMIND_USER switches both off below.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        switch (mDialogType) {
            case NEED_LOGIN:
                setContent("阅读记录需要登录后使用");
                setConfirmTxt("去登录");
                setCancelTxt("暂不登录");
                break;
            case CLEAR_CACHE:
                setContent("确认清除所有缓存信息？");
                setConfirmTxt("确定");
                setCancelTxt("取消");
                break;
            case QUIT_APP:
                StatisticsHelper.logEventCount(mActivity, "activity_page", "exit_dialog_value", 1L);
                setContent("客官请留步，更多免费书籍等你阅读");
                setConfirmTxt("去看看");
                setCancelTxt("退出");
                // setCompoundDrawables draws nothing unless the drawable has bounds. The bounds
                // use the icon's minimum size so it appears at natural size left of the message.
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_exit_free_sign);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                contentView.setCompoundDrawables(drawable, null, null, null);
                break;
            case CLOUD_BOOKS_SYNCH:
                setConfirmTxt("立即同步");
                setCancelTxt("暂不同步");
                // Builds the sync question so that "其它设备" and "书架" are shown in one accent color
                // and the rest in the default color.
                ColoredTextBuilder spanBuilder = new ColoredTextBuilder("是否同步您在");
                spanBuilder.appendColored("其它设备", mActivity.getResources().getColor(R.color.color_3670da));
                spanBuilder.append("的阅读记录到");
                spanBuilder.appendColored("书架", mActivity.getResources().getColor(R.color.color_3670da));
                spanBuilder.append("，同步后可在书架上查看");
                setContent(spanBuilder);
                break;
            // Only the buttons are labelled here. The message is expected from show(List), which
            // builds it from tip beans.
            case CLOUD_READ_PROGRESS_GO:
                setConfirmTxt("确定");
                setCancelTxt("取消");
                break;
            case BOOK_SHELF_SHOW_NEED_ACCOUNT_LOGIN:
                setContent("登录更安全，可以同步书籍，多平台切换");
                setConfirmTxt("去登录");
                setCancelTxt("暂不登录");
                break;
            case PHOTO_SET_SYSTEM_TIME:
                setContent("你的时间设置不准确，请重新设置");
                setConfirmTxt("确定");
                setCancelTxt("取消");
                break;
            case ACCOUNT_LOGIN_REMIND_USER:
                // Both touch-outside and Back cancelling are disabled, so the user has to pick a
                // button. The message comes from showAcountLoginRemind.
                setCanceledOnTouchOutside(false);
                setCancelable(false);
                setConfirmTxt("确定");
                setCancelTxt("取消");
                break;
            case INSTALL_PLUGIN:
                // Night mode is read once, during onCreate, and shows the mask over the dialog. A
                // later mode change does not update it.
                if (ReaderSettings.getInstance(mActivity).isNightMode()) {
                    setNightBlindfoldedShow();
                } else {
                    setNightBlindfoldedNotShow();
                }
                setContent("您还没有安装插件，安装后可以开启朗读功能");
                setConfirmTxt("安装");
                setCancelTxt("取消");
                break;
            case VIP_GET_SUCCESS:
                // Without tips no text is set. The login state is read once at creation, and
                // onConfirm opens LoginActivity when logged out, otherwise RightsCenterActivity.
                if (!TextUtils.isEmpty(showTips)) {
                    boolean isLogin = PrefsStore.initInstance(getContext()).isLoggedIn();
                    if (isLogin) {
                        setContent(showTips);
                        setConfirmTxt("去看看");
                        setCancelTxt("取消");
                    } else {
                        setContent(showTips);
                        setConfirmTxt("去登录");
                        setCancelTxt("暂不登录");
                    }
                }
                break;
            case VIP_GET_SUCCESS_NEED_LOGIN:
                setContent("恭喜您成功领取VIP奖励\n请在登录后体验VIP权益");
                setConfirmTxt("登录");
                setCancelTxt("取消");
                break;
            case COMIC_NOT_WIFI:
                setContent("漫画体积较大，可能会消费您较多手机流量");
                setConfirmTxt("继续阅读");
                setCancelTxt("取消");
                break;
            case AUDIO_NOT_WIFI:
                setContent("当前处于移动网络，是否继续播放");
                setConfirmTxt("确定");
                setCancelTxt("取消");
                break;
            // TTS_ERROR and unknown types get no preset text and keep whatever the caller set.
            default:
        }
    }

    @Override
    public void onConfirm() {
        // Called after the click listener has already dismissed the dialog. Each case dismisses
        // again, so it also closes when called directly. Login checks are made at the moment of
        // the tap, not when the dialog was built.
        switch (mDialogType) {
            case NEED_LOGIN:
                boolean isLogin = PrefsStore.initInstance(getContext()).isLoggedIn();
                if (!isLogin) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    ToastUtils.showLongGravity("你已经登录");
                }
                dismiss();
                break;
            case CLEAR_CACHE:
                // Deletes everything under the activity's cache directory, then resets the store
                // cache kept in AppContext.
                FileUtils.deleteDir(mActivity.getCacheDir().getPath());
                AppContext.setStoreCache(null);
                ToastUtils.showShortGravity("缓存已清除");
                dismiss();
                break;
            case QUIT_APP:
                StatisticsHelper.logEventCount(mActivity, "c002", "Pop退出框-免费专区", 1);
                FreeAreaActivity.launch(mActivity, "bs_plus_");
                StatisticsManager.getInstance().logEvent("sj", "2", "sj", "书架", "0", "apptctj", "app退出推荐", "0",
                        "apptctj", "app退出推荐", "0", "2", TimeUtils.getCurrentTime());
                dismiss();
                break;
            case CLOUD_READ_PROGRESS_GO:
                dismiss();
                break;
            case CLOUD_BOOKS_SYNCH:
                dismiss();
                break;
            case BOOK_SHELF_SHOW_NEED_ACCOUNT_LOGIN:
                boolean isLogin2 = PrefsStore.initInstance(getContext()).isLoggedIn();
                if (!isLogin2) {
                    StatisticsHelper.logEvent(mActivity, "f002");
                    Intent intent2 = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent2);
                } else {
                    ToastUtils.showLongGravity("你已经登录");
                }
                dismiss();
                break;
            case PHOTO_SET_SYSTEM_TIME:
                Intent intent3 = new Intent(Settings.ACTION_DATE_SETTINGS);
                // The date settings screen is opened only when isIntentAvailable reports a
                // handler. Either way the dialog is dismissed.
                if (MemoryUtils.isIntentAvailable(getContext(), intent3)) {
                    getContext().startActivity(intent3);
                }
                dismiss();
                break;
            case ACCOUNT_LOGIN_REMIND_USER:
                dismiss();
                break;
            case INSTALL_PLUGIN:
                PersonPluginActivity.launch(mActivity, "params_plugin_tts", 1001);
                dismiss();
                break;
            case VIP_GET_SUCCESS:
                boolean isLogin4 = PrefsStore.initInstance(getContext()).isLoggedIn();
                if (!isLogin4) {
                    Intent intent5 = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent5);
                } else {
                    RightsCenterActivity.launch(getContext());
                }
                dismiss();
                break;
            case VIP_GET_SUCCESS_NEED_LOGIN:
                boolean isLogin3 = PrefsStore.initInstance(getContext()).isLoggedIn();
                if (!isLogin3) {
                    // Starts login from the dialog's context and then brings up IssActivity. The
                    // pending action is then set to 12 on LoginWayManager.
                    Intent intent4 = new Intent(getContext(), LoginActivity.class);
                    getContext().startActivity(intent4);
                    IssActivity.showActivity(getContext());
                    LoginWayManager.getInstance().setPendingAction(12);
                } else {
                    ToastUtils.showLongGravity("你已经登录");
                }
                dismiss();
                break;
            // Types without their own action just close the dialog.
            default:
                dismiss();
                break;
        }
        // Runs after the type-specific action, so the CheckListener's clickConfirm always comes
        // last.
        super.onConfirm();
    }

    @Override
    public void onCancel() {
        // Only a cancel-button tap, routed from the click listener, exits the app for QUIT_APP.
        // Back or outside touch reaches the listener through the base OnCancelListener instead.
        if (mDialogType == QUIT_APP) {
            ReaderLauncher.exitApp(mActivity, true);
        } else if (mDialogType == BOOK_SHELF_SHOW_NEED_ACCOUNT_LOGIN) {
            StatisticsHelper.logEvent(mActivity, "f003");
        }
        super.onCancel();
    }

    /**
     * show
     *
     * @param setUpData setUpData
     */
    public void show(List<BookReadProgressBeanInfo.BookReadProgressTipsBean> setUpData) {
        // Joins the non-empty tips in order. A tip with a color is wrapped in a font tag and
        // parsed by Html.fromHtml, and other tips are appended as plain text. For example, ("A",
        // "#ff0000") then ("B", null) gives a red "A" followed by a plain "B".
        ColoredTextBuilder stringBuilder = new ColoredTextBuilder();
        for (BookReadProgressBeanInfo.BookReadProgressTipsBean data : setUpData) {
            if (data != null && !TextUtils.isEmpty(data.tip)) {
                if (!TextUtils.isEmpty(data.tip) && !TextUtils.isEmpty(data.color)) {
                    String content = "<font color='" + data.color + "'>" + data.tip + "</font>";
                    stringBuilder.append(Html.fromHtml(content));
                } else {
                    stringBuilder.append(data.tip);
                }
            }
            // Called on every pass, so the final call holds the full text. An empty list never
            // calls setContent and keeps any earlier content.
            setContent(stringBuilder);
        }
        // Calls the base show directly, so unlike show() no exposure event is logged for this
        // path.
        super.show();
    }

    @Override
    public void show() {
        // Logs a "dialog_expo" exposure event after showing, with the dialog type as a string.
        super.show();
        StatisticsManager.getInstance().logEvent("dialog_expo", "", String.valueOf(mDialogType), "", "DialogCommonWithButton",
                "", null);
    }

    /**
     * 登录提示内容
     *
     * @param pastAccount 输入的账号
     */
    public void showAcountLoginRemind(String pastAccount) {
        // The message names the current user id and the entered account in the accent color. An
        // empty account skips the message, but the dialog is still shown.
        if (!TextUtils.isEmpty(pastAccount)) {
            ColoredTextBuilder stringBuilder = new ColoredTextBuilder();
            stringBuilder.append("切换帐号可能会导致帐号变化，\n");
            stringBuilder.append("当前帐号：");
            stringBuilder.appendColored(PrefsStore.initInstance(getContext()).getUserId(), getContext().getResources()
                    .getColor(R.color.color_colorAccent));
            stringBuilder.append("，确定将切换到登录帐号：");
            stringBuilder.appendColored(pastAccount, getContext().getResources().getColor(R.color.color_colorAccent));
            setContent(stringBuilder);

        }
        // Uses the base show as well, so this path also skips the exposure log.
        super.show();
    }
}
