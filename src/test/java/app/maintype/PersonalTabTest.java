package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.tormedex.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.tormedex.view.person.PersonTopViewNew;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.config.AppState;
import app.core.PrefsStore;
import app.presenter.UserCenterPresenter;
import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

/** The 我的 tab shows the not-signed-in header and its rows on screen, and a row opens its screen; with the stand-in, the coupon rows too, and 在线客服 by its switch. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    /** No API server here: the page's user-info call is refused on this machine and the page stays not signed in. */
    @BeforeClass
    public static void localHost() {
        ApiUrls.setApiHost("127.0.0.1:9");
    }

    /** The page takes a click only 500 ms (of the wall clock) after the last one. */
    private static void idle() throws InterruptedException {
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the page down to the view when it is one of the page's rows, then tells whether it shows. */
    private static boolean onScreen(Main2Activity main, int id) {
        View view = main.findViewById(id);
        ScrollView page = main.findViewById(R.id.scrollview);
        page.scrollTo(0, Math.max(0, view.getBottom() - page.getHeight()));
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void showsItsRowsAndEachOpensItsScreen() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(3).performClick();
        idle();
        assertEquals(3, main.getCurrentTab());

        // Style1's header only, in the not-signed-in state.
        assertTrue(onScreen(main, R.id.top_view_new));
        PersonTopViewNew top = main.findViewById(R.id.top_view_new);
        assertEquals(main.getString(R.string.login_with_account), top.loginText.getText().toString());
        assertNull(main.findViewById(R.id.top_view));
        assertNull(main.findViewById(R.id.top20view));
        for (int row : new int[]{R.id.item_cloudstore, R.id.item_read_pref, R.id.item_system_set}) {
            assertTrue(main.getResources().getResourceEntryName(row), onScreen(main, row));
        }

        main.findViewById(R.id.item_system_set).performClick();
        assertEquals(PersonSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle();
        main.findViewById(R.id.item_cloudstore).performClick();
        assertEquals(CloudBookShelfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 书架 and back: the page's view is made anew, and its header's 账号登录 opens the login page (a device with a user id).
        ViewGroup tabs = main.findViewById(R.id.bottom_nav_layout);
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        idle();
        PrefsStore.initInstance(main).saveUserId("10001");
        top = main.findViewById(R.id.top_view_new);
        top.loginText.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCouponRowsOpenTheCouponsAndTheCouponCentre() throws Exception {
        ApiServer server = ApiServer.start();
        try {
            ApiUrls.setTestMode(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), true);
            BookApi.instance = null;
            // The user agreed to the protocol at the first start: out of restricted mode, which hides the coupons.
            PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setAgreeUseProtocol(true);
            Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
            ((android.view.ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(3).performClick();
            idle();
            // The coupon centre's row shows once the user's info (the server has coupons to claim) has come.
            for (int i = 0; i < 10 && !onScreen(main, R.id.item_coupon_tip); i++) {
                idle();
            }
            assertTrue(onScreen(main, R.id.item_coupon));
            assertTrue(onScreen(main, R.id.item_coupon_tip));

            main.findViewById(R.id.item_coupon).performClick();
            assertEquals(CouponActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            idle();
            main.findViewById(R.id.item_coupon_tip).performClick();
            assertEquals(ShareCouponsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // 在线客服 shows only when its switch is "1": unset, the row stays hidden; set, it shows once the page made anew has the user's info.
            assertFalse(onScreen(main, R.id.manual_service_divider));
            PrefsStore.getInstance().putString("online_customer_service_switch", "1");
            ViewGroup tabs = main.findViewById(R.id.bottom_nav_layout);
            tabs.getChildAt(0).performClick();
            tabs.getChildAt(3).performClick();
            for (int i = 0; i < 10 && !onScreen(main, R.id.manual_service_divider); i++) {
                idle();
            }
            assertTrue(onScreen(main, R.id.manual_service_divider));
        } finally {
            server.stop();
        }
    }

    /** A start with a phone-binding page, and prompts left of the allowed number, opens that page for the prompt. */
    @Test
    public void aStartWithAPhoneBindingPageOpensItForThePrompt() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        PrefsStore.getInstance().setBindPhoneMaxCount(1);
        AppState.pendingPhone = "http://127.0.0.1:9/bind";
        try {
            UserCenterPresenter presenter = new UserCenterPresenter(main);
            presenter.checkBindPhonePrompt();
            assertNotNull(presenter.bindPhoneDialog);
        } finally {
            AppState.pendingPhone = null;
        }
    }
}
