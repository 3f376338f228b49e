package app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.RechargeObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import app.reader.ApiUrls;
import app.recharge.task.RechargeObserverProxy;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeControllerTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiUrls.setTestMode(activity, "127.0.0.1:" + server.getPort(), true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anAlipayRechargeThatThePaySdkLeavesUnpaidEndsAsAFailure() throws Exception {
        final Map<String, String>[] failed = new Map[1];
        final Map<String, String>[] succeeded = new Map[1];
        Listener listener = new Listener() {
            @Override
            public void onSuccess(int what, Map<String, String> map) {
                succeeded[0] = map;
            }

            @Override
            public void onFail(Map<String, String> map) {
                failed[0] = map;
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put(RechargeMsgResult.RECHARGE_DATA, "2");
        params.put(RechargeMsgResult.PAYWAY_TYPE, "2");
        RechargeObserverProxy proxy = new RechargeObserverProxy(new RechargeObserver(activity, listener, RechargeAction.RECHARGE));

        new RechargeController(activity, proxy, params, null).startRecharge(true);
        for (long end = System.currentTimeMillis() + 10000; failed[0] == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNull(succeeded[0]);
        assertEquals("\u53d6\u6d88\u652f\u4ed8", failed[0].get("errdes"));
    }
}
