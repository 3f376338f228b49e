package app.store.templet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;


import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.view.store.Db2View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.presenter.StoreTempletPresenter;
import app.reader.ApiUrls;
import app.reader.BookApi;
import app.store.FeedFragment;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StoreSectionsTest {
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
    public void theChannelsTempletsShowAsTheirSections() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TempletsInfo home = BookApi.getInstance(activity).getBookstoreHome(activity, "", 0, "0");
        List<TempletInfo> templets = new ArrayList<>();
        for (TempletInfo templet : home.getSection()) {
            if (!"pd0".equals(templet.template)) {
                templets.add(templet);
            }
        }

        assertTrue(templets.size() >= 2);
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 5000));
        StoreTempletPresenter presenter = new StoreTempletPresenter(new FeedFragment());
        StoreSections.show(list, presenter, templets);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);

        List<String> shown = new ArrayList<>();
        texts(list, shown);
        for (TempletInfo templet : templets) {
            assertTrue(shown.toString(), shown.contains(templet.title));
            assertTrue(shown.toString(), shown.contains(templet.items.get(0).title));
        }
    }

    @Test
    public void theVideoSectionPlaysItsCurrentPagesVideo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<TempletInfo> templets = new ArrayList<>();
        for (TempletInfo templet : BookApi.getInstance(activity).getBookstoreHome(activity, "", 0, "0").getSection()) {
            if ("db2".equals(templet.template)) {
                templets.add(templet);
            }
        }
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 2000));
        StoreSections.show(list, new StoreTempletPresenter(new FeedFragment()), templets);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();

        Db2View db2 = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            db2 = list.getChildAt(i) instanceof Db2View ? (Db2View) list.getChildAt(i) : db2;
        }
        assertEquals(1, db2.playingPos);
        assertSame(db2.getItemViewAt(1).videoContainer, db2.videoView.getParent());
        assertEquals(templets.get(0).items.get(0).title, db2.getItemViewAt(1).titleText.getText().toString());
    }
}
