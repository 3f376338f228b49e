package com.tormedex.activity;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

/** The screens that list what the server holds: the ranks, the recharge amounts, the VIP plans. */
@RunWith(RobolectricTestRunner.class)
public class ServerListScreensTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The visible texts once one holds the given text, the server's answer having come in. */
    static String textsOnceShown(View root, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !texts(root).contains(text); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return texts(root);
    }

    @Test
    public void theRanksShowTheFirstRanksBooksInOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankTopActivity.class)
                .putExtra("topId", "").putExtra("secondId", "");
        View root = Robolectric.buildActivity(RankTopActivity.class, intent).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "星河剑歌").replaceAll("\\|+", "|");
        // The tabs, then the first rank's books in its order: 11000005, 11000002, ...
        int tabs = shown.indexOf("畅销榜|完本榜|新书榜|");
        assertTrue(shown, tabs >= 0 && tabs < shown.indexOf("|海边的修表匠|") && shown.indexOf("|海边的修表匠|") < shown.indexOf("|星河剑歌|"));
    }

    @Test
    public void theRechargeListShowsTheServersAmounts() throws Exception {
        View root = Robolectric.buildActivity(RechargeListActivity.class).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "9800");
        assertTrue(shown, shown.contains("|600看点|") && shown.contains("|3000看点|") && shown.contains("|9800看点|") && shown.contains("|30元|"));
    }

    @Test
    public void theRightsCentreListsTheVipPlansAndRights() throws Exception {
        View root = Robolectric.buildActivity(RightsCenterActivity.class).setup().get().getWindow().getDecorView();
        String shown = textsOnceShown(root, "季卡");
        assertTrue(shown, shown.contains("|VIP会员|开通会员|") && shown.contains("|免广告|") && shown.contains("|连续包月||15|") && shown.contains("|季卡||40|"));
    }
}
