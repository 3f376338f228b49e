package links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.R;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.broadcast.SignAppWidget2;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import app.reader.JsBridge;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.BookDbHelper;
import app.core.NotificationHelper;
import app.dialog.ShareDialog;
import app.core.PrefsStore;
import app.core.WidgetHelper;
import app.push.PushReceiver;
import pushsdk.PushClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StandInServer;

/** Links, files and pushes handed to the app as Android hands them reach the launcher and open their pages. */
@RunWith(RobolectricTestRunner.class)
public class LinksAndPushTest {

    @Rule
    public StandInServer standIn = new StandInServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // PrefsStore keeps its store across tests: each test starts as a first start.
        PrefsStore.getInstance().putBoolean("isAppInitialized", false);
    }

    public static Intent start(Intent intent) {
        Activity logo = Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(logo).getNextStartedActivity();
    }

    public static void laterStart() {
        PrefsStore.getInstance().putBoolean("isAppInitialized", true);
        PrefsStore.getInstance().setPersonReadPrefInt(1);
        PrefsStore.getInstance().setAgreeUseProtocol(true);
    }

    @Test
    public void aDzLinkAndATextFileOpenTheirPages() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dz://com.melroro?action=3&param=x"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(LogoActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // At a first start only the guide opens, and hands the link on.
        PrefsStore.getInstance().setAgreeUseProtocol(true);
        Activity logo = Robolectric.buildActivity(LogoActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent guide = shadowOf(logo).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertNull(shadowOf(logo).getNextStartedActivity());
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_skip).performClick();
        assertEquals("dz://com.melroro?action=3&param=x", shadowOf(guideActivity).getNextStartedActivity().getStringExtra("schemeUri"));

        laterStart();
        Intent main = start(link);
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        assertEquals("dz://com.melroro?action=3&param=x", main.getStringExtra("schemeUri"));

        // A file saved in GBK, as older Chinese texts are.
        File txt = new File(context.getFilesDir(), "story.txt");
        Files.write(txt.toPath(), "从前有一家只在雨天开门的书店".getBytes("GBK"));
        Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain");
        assertEquals(LogoActivity.class.getName(), context.getPackageManager().resolveActivity(file, 0).activityInfo.name);
        main = start(file);
        assertEquals(txt.getPath(), main.getStringExtra("goBookId"));
        assertEquals(1, main.getIntExtra("goWhere", -1));
        assertEquals("story", BookDbHelper.findBookInfo(context, txt.getPath()).bookname);
        Activity window = Robolectric.buildActivity(Main2Activity.class, main).setup().get();
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(window).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 150 && reader.readerLayout.readerController.getCurrentPage() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(reader.readerLayout.readerController.getCurrentPage().getText().contains("从前有一家只在雨天开门的书店"));
        // A file handed over as content is not offered to the app, which opens files by their path.
        assertNull(context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://files/story.txt"), "text/plain"), 0));
    }

    @Test
    public void aBookDetailLinkOpensTheDetail() {
        laterStart();
        Intent main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("openbook://action.bookdetail?bookId=11000003")));
        Activity window = Robolectric.buildActivity(Main2Activity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent detail = shadowOf(window).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11000003", detail.getStringExtra("bookId"));
    }

    @Test
    public void aRightsCentreLinkOpensTheCentreForASignedInUser() {
        laterStart();
        PrefsStore.getInstance().setLoggedIn(true);
        try {
            Intent main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("dz://com.melroro?action=12&tab=0")));
            Activity window = Robolectric.buildActivity(Main2Activity.class, main).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(RightsCenterActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        } finally {
            PrefsStore.getInstance().setLoggedIn(false);
        }
    }

    private static CloudyNotication bookPush() {
        CloudyNotication bean = new CloudyNotication();
        bean.type = "a";
        bean.identity = "b7";
        bean.actionParam = "";
        bean.notiTitle = "new book";
        return bean;
    }

    @Test
    public void aTappedPushOpensItsPageAtAFirstAndALaterStart() {
        PrefsStore.getInstance().setAgreeUseProtocol(true);
        Intent tapped = new Intent(context, LogoActivity.class).putExtra("notifyData", bookPush());
        Intent guide = start(tapped);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_male).performClick();
        assertEquals("b7", shadowOf(guideActivity).getNextStartedActivity().getStringExtra("bookId"));

        laterStart();
        Intent detail = start(tapped);
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b7", detail.getStringExtra("bookId"));
    }

    @Test
    public void aReceivedPushIsPostedAndItsTapOpensItsPage() {
        PushClient.init(context, new PushReceiver());
        PushClient.receive(context, bookPush());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("new book", shadowOf(posted).getContentTitle().toString());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BookDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("b7", tap.getStringExtra("bookId"));
    }

    @Test
    public void theHelpersPushUpdateAndDownloadNotificationsGoToACreatedChannel() {
        // Android 8+ posts a notification only to a channel the app has created (the launch creates them).
        new PushReceiver().createNotificationChannels(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationHelper helper = NotificationHelper.getInstance(context);
        helper.showPushNotification(context, "b7", "new book", "read it", "", 1, 0);
        helper.showUpdateNotification(context, "新版本", "1.1.0", 7, "http://127.0.0.1/update.apk", true);
        helper.showProgressNotification(context, 0, 9, 40, "update.apk", 400, 1000, 20, false);
        assertEquals(3, shadowOf(manager).getAllNotifications().size());
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            assertNotNull(posted.getChannelId());
            assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        }
    }

    @Test
    public void theWidgetShowsTheLastBookAndItsTapOpensIt() {
        BookInfo book = new BookInfo();
        book.bookid = "b9";
        book.bookname = "Last Read";
        book.currentCatelogId = "c1";
        book.time = "" + System.currentTimeMillis();
        BookDbHelper.insertBook(context, book);
        // The views the widget update builds, as the home screen shows them.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_sign);
        WidgetHelper.bindClickIntent(views, context);
        WidgetHelper.bindBookInfo(views, context, new ComponentName(context, SignAppWidget2.class));
        View widget = views.apply(context, new FrameLayout(context));
        assertEquals("Last Read", ((TextView) widget.findViewById(R.id.tv_title)).getText().toString());
        widget.findViewById(R.id.paw_root).performClick();
        laterStart();
        Intent main = start(shadowOf((Application) context).getNextStartedActivity());
        assertEquals("b9", main.getStringExtra("goBookId"));
        assertEquals("launcherAppWidget", main.getStringExtra("openFrom"));
    }

    @Test
    public void aBookIsSharedToWeChatWhileQqStaysOff() throws Exception {
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && detail.getPresenter().getDetailInfo() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        detail.getPresenter().onShareClick();
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(View.VISIBLE, share.wxFriendLayout.getVisibility());
        assertEquals(View.GONE, share.qqFriendLayout.getVisibility());
        assertTrue(share.shareInfo.wxHyBean.url.endsWith("/share/11000001"));
    }

    /** The screen the activity's calls start, once the stand-in has answered. */
    private static String nextStarted(Activity activity) throws Exception {
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aWebPagesBridgeOpensABookLogsInRechargesAndCloses() throws Exception {
        Intent page = new Intent(context, CenterDetailActivity.class).putExtra("url", "http://127.0.0.1/help");
        CenterDetailActivity web = Robolectric.buildActivity(CenterDetailActivity.class, page).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        JsBridge bridge = (JsBridge) shadowOf((WebView) root.getChildAt(1)).getJavascriptInterface("dzBridge");
        bridge.openBook("{\"bookId\":\"11000001\"}");
        assertEquals(ReaderActivity.class.getName(), nextStarted(web));
        bridge.toLogin("cb");
        assertEquals(LoginActivity.class.getName(), nextStarted(web));
        bridge.openRechargeList("{}");
        assertEquals(RechargeListActivity.class.getName(), nextStarted(web));
        bridge.closePage();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theSignTabsPageHasTheAppsBridge() {
        // A tab list from the server (1012) with the 签到 tab and its page.
        String tabs = PrefsStore.getInstance().readString("dz.key_main_tab_json");
        PrefsStore.getInstance().putString("dz.key_main_tab_json", "{\"validTabBean\":[{\"tab\":\"shelf\"},{\"tab\":\"store\"},"
                + "{\"tab\":\"personal\"},{\"tab\":\"sign\",\"action_url\":\"http://127.0.0.1:" + standIn.server.getPort() + "/sign\"}]}");
        try {
            Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
            ((ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            WebView page = (WebView) main.getSupportFragmentManager().findFragmentByTag("sign").getView();
            assertTrue(page.isShown());
            assertNotNull(shadowOf(page).getJavascriptInterface("dzBridge"));
        } finally {
            PrefsStore.getInstance().putString("dz.key_main_tab_json", tabs);
        }
    }
}
