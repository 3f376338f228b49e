/*
 * Runs an account login or bind and finishes it on the caller's activity. doLogin packs the
 * request into an AccountLoginTask that TaskRunner executes, together with a LoginCallback holding
 * the caller's options. On success the callback either completes directly or, when the returned
 * user differs from the stored one and no merge is flagged, first asks the user to confirm through
 * a dialog whose BindDialogListener completes it. onLoginSuccess stores the account, updates
 * preferences, handles teenager mode and pending actions, and posts event-bus messages, while
 * reportLoginResult logs the outcome as event "dljg".
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.dz.ad.AdManagerImpl;
import com.dz.lib.bridge.service.ApiFactory;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.dialog.DialogCommonWithButton;
import com.tormedex.dialog.DialogLogout;
import com.tormedex.event.EventBusUtils;
import com.iss.app.IssActivity;

import app.analytics.StatisticsManager;
import app.cloud.AccountBindCallback;
import app.cloud.AccountLoginTask;
import app.cloud.AppLogger;
import app.cloud.PushCidUploader;
import app.config.AppState;
import app.http.TaskRunner;
import app.widget.ToastUtils;

import java.util.HashMap;

public class LoginHelper {

    /**
     * Read by isLoginFinished together with StyleConfig.isEnabled(); this class never assigns it.
     */
    public static boolean loginDone = false;

    /**
     * Uploads with stage code 4 and swallows any exception, so a failed upload cannot interrupt
     * onLoginSuccess, which calls this midway through its steps.
     */
    public static void reportLoginStage(Context context) {
        try {
            PushCidUploader.getInstance().upload(4);
        } catch (Exception ignored) {
        }
    }

    /**
     * type must parse as an int to pick the platform name; a non-numeric or null type throws
     * inside the try, which is logged, and no event is sent.
     */
    public static void reportLoginResult(String type, String result, String tips, boolean isChangeAccount, boolean isRebind) {
        try {
            String tp = LoginWayManager.getPlatformName(Integer.parseInt(type));
            HashMap<String, String> map = new HashMap<>();
            map.put("dlfs", tp);//登录方式
            // Account change wins over rebind: isChangeAccount true with isRebind true gives "3",
            // rebind alone gives "1", and neither gives "2".
            map.put("ext", isChangeAccount ? "3" : (isRebind ? "1" : "2"));
            map.put("result", result);//登录结果。1：成功；2：失败
            map.put("des", tips);
            StatisticsManager.getInstance().logEvent("dljg", map, null);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Same as doLogin with an empty loginAdInfo and no SuccessCallback, so nothing extra runs
     * after a success.
     */
    public static void startLogin(IssActivity context, String registerType, String sourcePage, String loginWay, String openId, String authToken, String authCode, String icon, String name, boolean finishOnSuccess, boolean isChangeAccount, boolean isRebind, String removeOldData, String phone) {
        doLogin(context, registerType, sourcePage, loginWay, openId, authToken, authCode, icon, name, finishOnSuccess, isChangeAccount, isRebind, "", removeOldData, phone, null);
    }

    /**
     * A null or non-numeric loginType falls back to 0, which matches neither branch, so only "1"
     * and "2" are counted.
     */
    public static void reportThirdPartyLogin(String loginType) {
        int type;
        try {
            type = Integer.parseInt(loginType);
        } catch (Exception e) {
            ALog.printStackTrace(e);
            type = 0;
        }

        if (type == 1) {
            StatisticsHelper.logEventCount(AppState.getContext(), "p_center_login_wx_success", null, 1L);
        } else if (type == 2) {
            StatisticsHelper.logEventCount(AppState.getContext(), "p_center_login_qq_success", null, 1L);
        }
    }

    /**
     * A null context returns silently without any report. registerType becomes the callback's
     * loginType, where "1" selects login wording and other values select bind wording. The string
     * concatenation turns a null loginWay into the text "null" for the task, while the callback
     * keeps the original value.
     */
    public static void doLogin(IssActivity context, String registerType, String sourcePage, String loginWay, String openId, String authToken, String authCode, String icon, String name, boolean finishOnSuccess, boolean isChangeAccount, boolean isRebind, String loginAdInfo, String removeOldData, String phone, SuccessCallback callback) {
        if (context == null) {
            return;
        }

        AccountLoginTask loginTask = new AccountLoginTask(context,
                registerType,
                sourcePage,
                loginWay + "",
                openId,
                authToken,
                authCode,
                loginAdInfo,
                removeOldData,
                phone,
                name,
                new LoginCallback(         // 绑定回调
                        registerType,
                        context,
                        icon,
                        name,
                        finishOnSuccess,
                        isChangeAccount,
                        isRebind,
                        callback,
                        loginWay));

        // Runs the task through TaskRunner; the outcome reaches the LoginCallback's onBindStart,
        // onBindSuccess, onBindFail or onBindLogout.
        TaskRunner.execute(loginTask);

    }

    public static void onLoginSuccess(IssActivity context,
                                      AccountOperateBeanInfo beanInfo,
                                      String loginWay,
                                      String loginType,
                                      String icon,
                                      String name,
                                      boolean finishOnSuccess,
                                      boolean isChangeAccount) {
        if (context == null) {
            return;
        }

        // The account is saved before the stage report, the preference updates and
        // AppContext.onAccountChanged run.
        AccountLoginTask.saveLoginAccount(loginType, context, beanInfo, loginWay);
        reportLoginStage(context);
        // 喜马拉雅登录
        if (ApiFactory.getXmlyApi().isSupport() && !TextUtils.isEmpty(beanInfo.userId)) {
            ApiFactory.getXmlyApi().login(context, beanInfo.userId);
        }

        // Only for loginWay "10" or "16" during a login ("1"). The caller's icon is stored only
        // when the server returned no avatar, while a non-empty name always overwrites the stored
        // nickname.
        if ((TextUtils.equals(loginWay, "10") || TextUtils.equals(loginWay, "16")) && TextUtils.equals(loginType, "1")) {
            if (TextUtils.isEmpty(beanInfo.avater) && !TextUtils.isEmpty(icon)) {
                PrefsStore.initInstance(context).setAccountLoginPicture(icon);
            }

            if (!TextUtils.isEmpty(name)) {
                PrefsStore.initInstance(context).setAccountLoginNickname(name);
            }
        }

        PrefsStore.initInstance(context).setLoggedIn(true);
        StatisticsHelper.logLoginEnd(context);
        context.dissMissDialog();
        // Result code 102 goes back to whichever activity started this one.
        context.setResult(102);
        AppContext.onAccountChanged(context);
        // Stores whether teenager mode is on from isOpenYoungModel == 1. When
        // AppState.teenagerModeOpen is set, logger data, pending data, store data under "258", ad
        // info and the free-ad config are cleared before TeenagerActivity is launched.
        PrefsStore.getInstance().setTeenagerMode(beanInfo.isOpenYoungModel == 1);
        if (AppState.teenagerModeOpen) {
            AppLogger.getInstance().clear();
            AppContext.setPendingData(null);

            BookDbHelper.deleteStoreData(context, "258");
            AdManagerImpl.getInstance().clearAdInfo();
            PrefsStore.getInstance().setFreeAdConfig("");
            TeenagerActivity.launch(context);
        }

        // 处理待执行动作
        LoginWayManager.getInstance().handlePendingAction(context);

        // finish runs only after the pending action has been handed the activity.
        if (finishOnSuccess) {
            context.finish();
        }

        reportThirdPartyLogin(loginWay);

        // 更换账号上报
        if (isChangeAccount) {
            StatisticsHelper.logEventCount(context, "p_center_accountsafe_changeaccount_success", null, 1L);
        }

        // Toasts only for loginWay "5", with login or bind wording taken from loginType.
        if (TextUtils.equals(loginWay, "5")) {
            if (TextUtils.equals(loginType, "1")) {
                ToastUtils.showShortGravity("登录成功");
            } else {
                ToastUtils.showShortGravity("绑定成功");
            }
        }

        // Both messages are sent on every success, including the confirmation-dialog path, because
        // that path also calls this method.
        EventBusUtils.sendMessage(30026, "RechargeListActivity", null);
        EventBusUtils.sendMessage(30038);
    }

    /**
     * Carries the options from doLogin so the task's asynchronous results can complete the flow;
     * its loginType is the registerType that doLogin received.
     */
    private static class LoginCallback implements AccountBindCallback {

        private final IssActivity context;
        private final String loginType;
        private final String icon;
        private final String name;
        private final boolean finishOnSuccess;
        private final boolean isChangeAccount;
        private final boolean isRebind;
        private final SuccessCallback successCallback;
        private final String loginWay;

        LoginCallback(String loginType,
                      IssActivity context,
                      String icon,
                      String name,
                      boolean finishOnSuccess,
                      boolean isChangeAccount,
                      boolean isRebind,
                      SuccessCallback successCallback,
                      String loginWay) {
            this.loginType = loginType;
            this.context = context;
            this.icon = icon;
            this.name = name;
            this.finishOnSuccess = finishOnSuccess;
            this.isChangeAccount = isChangeAccount;
            this.isRebind = isRebind;
            this.successCallback = successCallback;
            this.loginWay = loginWay;
        }

        @Override
        public void onBindStart() {
            if (TextUtils.equals(loginType, "1")) {
                context.showDialog("正在登录...");
            } else {
                context.showDialog("正在绑定...");
            }
        }

        @Override
        public void onBindSuccess(AccountOperateBeanInfo beanInfo, String loginWay) {
            // Defers when the server did not flag a merge ("1") and the returned userId differs
            // from the stored one. For example, stored user A, returned user B and isMergeAccount
            // "0" show reminder dialog type 8, while returned user A completes at once. On the
            // deferred path the progress dialog stays open until the listener acts.
            if (!TextUtils.equals(beanInfo.isMergeAccount, "1")
                    && !TextUtils.equals(beanInfo.userId, PrefsStore.initInstance(context).getUserId())) {
                DialogCommonWithButton accountLoginRemindDilog = new DialogCommonWithButton(context, 8);
                accountLoginRemindDilog.showAcountLoginRemind(beanInfo.userId);
                accountLoginRemindDilog.setCheckListener(new BindDialogListener(this, beanInfo, loginWay));
            } else {
                onLoginSuccess(context, beanInfo, loginWay, loginType, icon, name, finishOnSuccess, isChangeAccount);
                reportLoginResult(loginWay, "1", "成功", isChangeAccount, isRebind);

                // After a confirmation, BindDialogListener.clickConfirm runs it instead.
                if (null != successCallback) {
                    successCallback.onSuccess();
                }
            }

        }

        @Override
        public void onBindFail(String error) {
            context.dissMissDialog();
            ToastUtils.showShortGravity(error);
            reportLoginResult(loginWay, "2", error, isChangeAccount, isRebind);
        }

        @Override
        public void onBindLogout(String userLogout, String error) {
            context.dissMissDialog();
            if ("3".equals(userLogout)) {
                DialogLogout dialog = new DialogLogout(context, error);
                dialog.show();
            } else if ("4".equals(userLogout)) {
                DialogLogout dialog = new DialogLogout(context, 2);
                dialog.show();
            }
        }

        /**
         * Static nested class, so it reaches the callback's options through the explicit owner
         * reference.
         */
        static class BindDialogListener implements CustomDialogNew.CheckListener {

            private final LoginCallback owner;
            private final AccountOperateBeanInfo accountInfo;
            private final String loginWay;

            BindDialogListener(LoginCallback owner, AccountOperateBeanInfo accountInfo, String loginWay) {
                this.owner = owner;
                this.accountInfo = accountInfo;
                this.loginWay = loginWay;
            }

            @Override
            public void clickCancel() {
                // Cancelling saves no account and skips successCallback; it only closes the dialog
                // and reports failure.
                owner.context.dissMissDialog();
                reportLoginResult(loginWay, "2", "帐号不一样弹窗取消登录", owner.isChangeAccount, owner.isRebind);
            }

            @Override
            public void clickConfirm() {
                // Clears the stored order info before the account switch. After onLoginSuccess,
                // message 30029 goes to both order activities, and to CenterDetailActivity only
                // for a bind ("2").
                PrefsStore.getInstance().setLotOrderInfo("");
                PrefsStore.getInstance().setSingleOrderInfo("");

                onLoginSuccess(
                        owner.context,
                        accountInfo,
                        loginWay,
                        owner.loginType,
                        owner.icon,
                        owner.name,
                        owner.finishOnSuccess,
                        owner.isChangeAccount);

                EventBusUtils.sendMessage(30029, "LotOrderPageActivity", null);
                EventBusUtils.sendMessage(30029, "SingleOrderActivity", null);

                if (TextUtils.equals(owner.loginType, "2")) {
                    EventBusUtils.sendMessage(30029, "CenterDetailActivity", null);
                }
                reportLoginResult(loginWay, "1", "帐号不一样弹窗，确定登录", owner.isChangeAccount, owner.isRebind);
                if (null != owner.successCallback) {
                    owner.successCallback.onSuccess();
                }
            }
        }
    }


    /**
     * Runs once per successful login, after onLoginSuccess and the success report, on the direct
     * path and the confirmed path alike.
     */
    public interface SuccessCallback {
        void onSuccess();
    }

    public static void reset() {

    }

    /**
     * True only when both StyleConfig.isEnabled() and loginDone hold.
     */
    public static boolean isLoginFinished() {
        return StyleConfig.isEnabled() && loginDone;
    }

}
