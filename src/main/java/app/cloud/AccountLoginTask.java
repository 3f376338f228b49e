package app.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.bean.LoginWayBean;

import org.json.JSONArray;

import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * Logs in or binds an account through the server's account call (219) and reports to an
 * AccountBindCallback on the main thread. registerType "1" is a login, any other value a bind.
 */
public class AccountLoginTask implements Runnable {

    public final Context context;
    public final String registerType;
    public final String sourcePage;
    public final String loginWay;
    public final String openId;
    public final String authToken;
    public final String authCode;
    public final String loginAdInfo;
    public final String removeOldData;
    public final String phone;
    public final String name;
    public final AccountBindCallback callback;

    public AccountLoginTask(Context context, String registerType, String sourcePage, String loginWay, String openId,
                            String authToken, String authCode, String loginAdInfo, String removeOldData, String phone,
                            String name, AccountBindCallback callback) {
        this.context = context;
        this.registerType = registerType;
        this.sourcePage = sourcePage;
        this.loginWay = loginWay;
        this.openId = openId;
        this.authToken = authToken;
        this.authCode = authCode;
        this.loginAdInfo = loginAdInfo;
        this.removeOldData = removeOldData;
        this.phone = phone;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void run() {
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBindStart();
            }
        });
        AccountOperateBeanInfo bean = null;
        try {
            PrefsStore prefs = PrefsStore.initInstance(context);
            bean = BookApi.getInstance(context).getAccountOperate(authCode, registerType, openId, loginWay, authToken, phone,
                    prefs.getUserId(), "", removeOldData, loginAdInfo, !TextUtils.isEmpty(phone));
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        final AccountOperateBeanInfo result = bean;
        TaskRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    callback.onBindFail("网络异常，请稍后重试");
                } else if (result.isSuccess() && !TextUtils.isEmpty(result.userId)) {
                    callback.onBindSuccess(result, loginWay);
                } else if ("3".equals(result.getStatus()) || "4".equals(result.getStatus())) {
                    callback.onBindLogout(result.getStatus(), result.getMsg());
                } else {
                    callback.onBindFail(TextUtils.isEmpty(result.getMsg()) ? "登录失败" : result.getMsg());
                }
            }
        });
    }

    /**
     * Stores the account the server answered: its user id, avatar, balance, the login ways offered, the login way and the
     * linked accounts (read back by the account page and LoginWayManager.getBoundAccountId).
     */
    public static void saveLoginAccount(String loginType, Context context, AccountOperateBeanInfo beanInfo, String loginWay) {
        PrefsStore prefs = PrefsStore.initInstance(context);
        prefs.saveUserId(beanInfo.userId);
        if (!TextUtils.isEmpty(beanInfo.avater)) {
            prefs.setAccountLoginPicture(beanInfo.avater);
        }
        if (!TextUtils.isEmpty(beanInfo.rUnit)) {
            prefs.setRemainPrice(beanInfo.remain, beanInfo.rUnit);
        }
        if (!TextUtils.isEmpty(beanInfo.vUnit)) {
            prefs.setVoucher(beanInfo.vouchers, beanInfo.vUnit);
        }
        if (beanInfo.loginWays != null) {
            JSONArray ways = new JSONArray();
            for (LoginWayBean way : beanInfo.loginWays) {
                ways.put(way.toJSON());
            }
            prefs.putString("sp.login.ways.json.array", ways.toString());
        }
        prefs.setBindAccountLogin(true);
        prefs.putString("sp.bind.account.login.type", loginWay);
        if (beanInfo.acountList != null) {
            JSONArray accounts = new JSONArray();
            for (AccountOperateBeanInfo.AccountInfoBean account : beanInfo.acountList) {
                accounts.put(account.toJSON());
            }
            prefs.putString("sp.logined.bind.json.data", accounts.toString());
            for (AccountOperateBeanInfo.AccountInfoBean account : beanInfo.acountList) {
                if (!TextUtils.isEmpty(account.nickname)) {
                    prefs.setAccountLoginNickname(account.nickname);
                    break;
                }
            }
        }
    }
}
