package com.tormedex.activity.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.core.AgreementSpan;
import app.core.PrefsStore;
import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

import com.tormedex.activity.Main2Activity;
import com.tormedex.dialog.TeenagerGuideDialog;
import com.tormedex.fragment.teenager.TeeOpenCloseFragment;

import teenager.TeeSetFragment;

/** Teenager mode: turned on behind a password typed twice, off behind the same password, unlocked at night by it. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    private ApiServer server;
    private Context context;
    private TimeZone zone;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        context = RuntimeEnvironment.getApplication();
        ApiUrls.setTestMode(context, "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
        zone = TimeZone.getDefault();
    }

    @After
    public void stopServer() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    @Test
    public void theOpenScreenSetsThePasswordTypedTwiceAndTurnsTeenModeOn() throws Exception {
        TeenagerOpenActivity open = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        TeeOpenCloseFragment panel = (TeeOpenCloseFragment) open.getSupportFragmentManager().findFragmentById(R.id.fragment_tee_open_close);
        panel.closeView.performClick();
        TeeInputPwdActivity input = start(open, TeeInputPwdActivity.class);
        type(input, "2580");
        input.findViewById(R.id.btn_next).performClick();
        TeeConfirmPwdActivity confirm = start(input, TeeConfirmPwdActivity.class);

        type(confirm, "2581");
        confirm.findViewById(R.id.btnNext).performClick();
        assertFalse(PrefsStore.getInstance().isTeenagerModeOpen());
        assertNull(server.answers.teenPassword);

        Thread.sleep(600);
        type(confirm, "2580");
        confirm.findViewById(R.id.btnNext).performClick();
        idleUntil(() -> PrefsStore.getInstance().isTeenagerModeOpen());
        assertEquals("2580", server.answers.teenPassword);
        assertEquals(TeenagerActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTakesTheRightPasswordOnly() throws Exception {
        server.answers.teenPassword = "2580";
        server.answers.teenOn = true;
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerCloseActivity close = Robolectric.buildActivity(TeenagerCloseActivity.class).setup().get();
        type(close, "1111");
        close.findViewById(R.id.btn_next).performClick();
        Thread.sleep(600);
        idleUntil(() -> !close.dialogLoading.isShowing());
        assertTrue(PrefsStore.getInstance().isTeenagerModeOpen());

        type(close, "2580");
        close.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> !PrefsStore.getInstance().isTeenagerModeOpen());
        // The store is the whole store again.
        assertTrue(BookApi.getInstance(context).getBookstoreHome(context, "", 0, "1").getSection().stream()
                .noneMatch(section -> "青少年精选".equals(section.title)));
    }

    @Test
    public void theMainWindowsDailyGuideLeadsIntoTeenModeOrCloses() throws Exception {
        PrefsStore.getInstance().setMainTodayTeeDialog(false);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        TeenagerGuideDialog guide = (TeenagerGuideDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof TeenagerGuideDialog).findFirst().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = guide.findViewById(R.id.tv_agree);
        assertEquals("进入青少年模式", entry.getText().toString());
        assertTrue(entry.getHeight() > 0 && guide.findViewById(R.id.img_close).getHeight() > 0 && guide.findViewById(R.id.imb_back).getHeight() > 0);
        entry.performClick();
        assertFalse(guide.isShowing());
        assertEquals(TeenagerOpenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void atNightTheUsedUpTimeIsUnlockedByThePasswordFor40Minutes() throws Exception {
        // A zone where it is now 23:00-23:59, inside the night hours.
        int offset = (23 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour() + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        server.answers.teenPassword = "2580";
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerOpenActivity screen = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        TeeAntiAddictionActivity lock = start(screen, TeeAntiAddictionActivity.class);

        type(lock, "1111");
        lock.findViewById(R.id.btnNext).performClick();
        Thread.sleep(600);
        idleUntil(() -> !lock.dialogLoading.isShowing());
        assertFalse(lock.isFinishing());
        assertEquals("请求失败，请核对密码后重试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(lock, "2580");
        lock.findViewById(R.id.btnNext).performClick();
        idleUntil(lock::isFinishing);
        assertEquals(40 * 60, PrefsStore.getInstance().getTeenagerNightUsableTime());
        Activity again = Robolectric.buildActivity(TeenagerOpenActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void timeSpentInTheBackgroundIsNotTakenFromTheBudget() throws Exception {
        // No screen of an earlier test counts as started: the app is in the background.
        java.lang.reflect.Field started = app.config.AppLifecycleTracker.class.getDeclaredField("activeActivityCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        PrefsStore.getInstance().setTeenagerMode(true);
        PrefsStore.getInstance().setTeenagerNightUsableTime(600);
        org.robolectric.android.controller.ActivityController<TeeFeedbackActivity> screen =
                Robolectric.buildActivity(TeeFeedbackActivity.class).setup();
        screen.pause().stop();
        PrefsStore.getInstance().setTeenagerNightUsableTime(600);

        // Two and a half seconds in the background, then a moment in the foreground.
        Thread.sleep(2500);
        screen.restart().stop();
        assertTrue(PrefsStore.getInstance().getTeenagerNightUsableTime() > 598);
    }

    @Test
    public void insideTheModeTheStoreShowsTheTeenBooksTheSettingsLinkTheAgreementsAndFeedbackNamesTheDevice() throws Exception {
        server.answers.teenPassword = "2580";
        server.answers.teenOn = true;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        PrefsStore.getInstance().setAgreeUseProtocol(true);
        // The app reads the device's id at most once in 30 minutes from boot on.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(31));
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerActivity teen = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        TabHost tabs = teen.findViewById(R.id.fragment_tab_host);
        tabs.setCurrentTab(1);
        List<String> shown = new ArrayList<>();
        idleUntil(() -> texts(teen.getWindow().getDecorView(), shown).contains("青少年精选"));
        assertTrue(shown.toString(), shown.contains("长安小食记") && !shown.contains("热门完本") && !shown.contains("凤栖梧"));

        tabs.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment settings = teen.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        Spanned agreement = (Spanned) ((TeeSetFragment) settings).contentView.getText();
        List<String> links = new ArrayList<>();
        for (AgreementSpan link : agreement.getSpans(0, agreement.length(), AgreementSpan.class)) {
            links.add(agreement.subSequence(agreement.getSpanStart(link), agreement.getSpanEnd(link)).toString());
        }
        assertEquals("[《用户协议》, 《隐私政策》, 《儿童个人信息保护规则》, 《青少年文明公约》]", links.toString());

        TeeFeedbackActivity feedback = Robolectric.buildActivity(TeeFeedbackActivity.class).setup().get();
        String shownText = texts(feedback.getWindow().getDecorView(), new ArrayList<>()).toString();
        assertTrue(shownText, shownText.contains("设备号：a1b2c3"));
    }

    @Test
    public void theSettingsTabShowsOneOpenClosePanelWhenVisitedAgain() throws Exception {
        PrefsStore.getInstance().setTeenagerMode(true);
        TeenagerActivity teen = Robolectric.buildActivity(TeenagerActivity.class).setup().get();
        TabHost tabs = teen.findViewById(R.id.fragment_tab_host);
        for (int tab : new int[]{2, 0, 2}) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment settings = teen.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertEquals(1, ((ViewGroup) settings.getView().findViewById(R.id.rl_set_content)).getChildCount());
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The screen the given one started last, built from its intent. */
    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void type(Activity screen, String digits) {
        ViewGroup input = screen.findViewById(R.id.inputNumberView);
        ((EditText) input.getChildAt(0)).setText(digits);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
