package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.tormedex.bean.ShelfNotificationBean;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.view.store.Pd0View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.comic.select.ShelfNotificationView;
import app.presenter.StorePresenter;
import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTabTest {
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

    /** The store tab's view as StoreFragment wires it: the presenter's answer goes into Pd0View. */
    public static class StoreHost extends Fragment implements ShelfNotificationView {
        Pd0View storeView;
        int loads;
        boolean failed;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            storeView = new Pd0View(inflater.getContext());
            storeView.setPresenter(new StorePresenter(this));
            return storeView;
        }

        @Override
        public void setChannelDatas(TempletsInfo templetsInfo) {
            loads++;
            storeView.bindData(templetsInfo);
        }

        @Override
        public void setNotificationList(List<ShelfNotificationBean.ShelfNotification> list) {
        }

        @Override
        public void showNoNetView() {
            failed = true;
        }

        @Override
        public void showEmptyView() {
            failed = true;
        }

        @Override
        public void hideLoadding() {
        }
    }

    private static void waitFor(StoreHost host, int loads) throws InterruptedException {
        for (int i = 0; i < 100 && host.loads < loads && !host.failed; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void storeShowsTheChannelStripAndTheChosenChannelsBooks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreHost host = new StoreHost();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();

        host.storeView.presenter.requestChannelData("", 0, true);
        waitFor(host, 1);
        List<String> shown = new ArrayList<>();
        texts(host.storeView, shown);
        assertEquals("精选", ((TextView) host.storeView.tabLayout.getChildAt(0)).getText().toString());
        assertEquals(3, host.storeView.tabLayout.getChildCount());
        assertTrue(shown.toString(), shown.contains("主编力荐") && shown.contains("雨巷书店"));

        host.storeView.tabLayout.getChildAt(1).performClick();
        waitFor(host, 2);
        shown.clear();
        texts(host.storeView, shown);
        assertEquals("ch2", host.storeView.selectedId);
        assertTrue(shown.toString(), shown.contains("热血玄幻") && !shown.contains("主编力荐"));
    }
}
