package app.core;

import android.content.Context;

import com.tormedex.bean.AccountOperateBeanInfo;
import com.tormedex.pay.Listener;

import java.util.HashMap;

import app.cloud.AccountBindCallback;
import app.cloud.AccountLoginTask;
import app.http.TaskRunner;

/**
 * Gets this device a user id from the server before a screen that needs one opens: the account
 * call with the device login way ("0"). The listener hears success with the new user id saved, or
 * failure with the server's message under "msg".
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void register(final Context context, final Listener listener) {
        TaskRunner.execute(new AccountLoginTask(context, "1", "", "0", "", "", "", "", "", "", "", new AccountBindCallback() {
            @Override
            public void onBindStart() {
            }

            @Override
            public void onBindSuccess(AccountOperateBeanInfo bean, String loginWay) {
                AccountLoginTask.saveLoginAccount("1", context, bean, loginWay);
                HashMap<String, String> map = new HashMap<>();
                map.put("userId", bean.userId);
                listener.onSuccess(1, map);
            }

            @Override
            public void onBindLogout(String code, String des) {
                onBindFail(des);
            }

            @Override
            public void onBindFail(String des) {
                HashMap<String, String> map = new HashMap<>();
                map.put("msg", des);
                listener.onFail(map);
            }
        }));
    }

    public void login(Context context, Listener listener) {
        register(context, listener);
    }
}
