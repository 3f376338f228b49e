package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.app.Dialog;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.LogoutApplyActivity;
import com.tormedex.activity.LogoutGiveUpActivity;
import com.tormedex.activity.LogoutVerifyActivity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.activity.person.PersonKFOnLineActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.dialog.DialogLogout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import java.io.File;
import java.util.ArrayList;

import com.tormedex.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.view.LoginPhoneNumVerifyView;
import com.tormedex.view.person.PersonTopViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.PrefsStore;
import server.StandInServer;

/** The account pages from the 我的 tab, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    /** Runs the main looper (the pages ignore a second tap within a second) until the condition holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The main window on its 我的 tab, tapped as a user would. */
    static ActivityController<Main2Activity> personalTab() throws InterruptedException {
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.bottom_nav_layout);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        await(() -> main.get().findViewById(R.id.top_view_new) != null);
        return main;
    }

    /** The login page the 我的 tab's header opens, the phone typed and the stand-in's code sent to it. */
    LoginActivity loginPage(ActivityController<Main2Activity> main) throws Exception {
        PersonTopViewNew top = main.get().findViewById(R.id.top_view_new);
        top.loginText.performClick();
        // Registration (219) gives the device its user id and the login ways, then the login page opens.

        Intent login = next(main.get());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        LoginPhoneNumVerifyView form = page.findViewById(R.id.login_verify);
        assertEquals(View.VISIBLE, form.getVisibility());
        ((CheckBox) page.findViewById(R.id.tv_login_checkbox)).setChecked(true);
        form.phoneEdit.setText("13800138000");
        form.getCodeView.performClick();
        await(() -> standIn.server.answers.account.codes.containsKey("13800138000"));
        return page;
    }

    /** Signs in with the phone: a wrong code is refused, the code the stand-in sent is taken; returns the main window after. */
    ActivityController<Main2Activity> signIn() throws Exception {
        // The store of settings outlives a test: start signed out.
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        ActivityController<Main2Activity> main = personalTab();
        LoginActivity page = loginPage(main);
        LoginPhoneNumVerifyView form = page.findViewById(R.id.login_verify);
        PrefsStore prefs = PrefsStore.initInstance(page);
        form.codeEdit.setText("000000".equals(standIn.server.answers.account.codes.get("13800138000")) ? "111111" : "000000");
        form.loginButton.performClick();
        await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs.isLoggedIn());
        form.codeEdit.setText(standIn.server.answers.account.codes.get("13800138000"));
        form.loginButton.performClick();
        await(prefs::isLoggedIn);
        assertTrue(page.isFinishing());
        return main;
    }

    /** Taps the clickable view that shows the text (a row of a menu page, a button). */
    static void tap(Activity page, String text) {
        ArrayList<View> views = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View view = views.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Signed in as the data file's user, with its bound phone (what a sign-in stores), on the 我的 tab. */
    ActivityController<Main2Activity> signedIn() throws Exception {
        PrefsStore prefs = PrefsStore.initInstance(RuntimeEnvironment.getApplication());
        prefs.saveUserId("10001");
        prefs.setLoggedIn(true);
        prefs.putString("sp.logined.bind.json.data", standIn.server.answers.user.getJSONArray("accounts").toString());
        return personalTab();
    }

    @Test
    public void aPhoneSignInWithTheSentCodeSignsTheUserIn() throws Exception {

        ActivityController<Main2Activity> main = signIn();
        assertEquals("10001", PrefsStore.initInstance(main.get()).getUserId());
        main.pause().resume();
        PersonTopViewNew top = main.get().findViewById(R.id.top_view_new);
        await(() -> "青衫读者".equals(top.loginText.getText().toString()));
        Thread.sleep(1000);
        main.get().findViewById(R.id.item_wallet_bottom).performClick();
        assertEquals(PersonAccountActivity.class.getName(), next(main.get()).getComponent().getClassName());
    }

    /** Signed in with personalization on, and the level the user info stored: the header's name line reads the nickname, then the level. */
    @Test
    public void theHeadersNameLineShowsTheNicknameThenTheLevel() throws Exception {
        PrefsStore prefs = PrefsStore.initInstance(RuntimeEnvironment.getApplication());
        // The basic mode hides the name line. The stand-in's user info carries no level: the one a user info with level_name stores.
        prefs.setPersonalization(true);
        prefs.setLevelName("普通用户");
        try {
            ActivityController<Main2Activity> main = signIn();
            main.pause().resume();
            PersonTopViewNew top = main.get().findViewById(R.id.top_view_new);
            await(() -> "青衫读者".equals(top.loginText.getText().toString()));
            assertEquals("青衫读者 普通用户", top.nicknameText.getText().toString());
        } finally {
            prefs.setPersonalization(false);
            prefs.setLevelName("");
        }
    }

    @Test
    public void theAccountIsCancelledWithTheBoundPhonesCodeAndTheCancellationGivenUp() throws Exception {
        ActivityController<Main2Activity> main = signIn();
        Thread.sleep(1000);
        main.get().findViewById(R.id.item_account_safe).performClick();
        Intent safe = next(main.get());
        assertEquals(AcountSafeActivity.class.getName(), safe.getComponent().getClassName());
        Activity safePage = Robolectric.buildActivity(AcountSafeActivity.class, safe).setup().get();
        tap(safePage, "注销账号");
        Intent verify = next(safePage);
        assertEquals("13800138000", verify.getStringExtra("phone"));
        Activity verifyPage = Robolectric.buildActivity(LogoutVerifyActivity.class, verify).setup().get();
        verifyPage.findViewById(R.id.activity_common_logout_verify_tv_get_verify).performClick();
        await(() -> standIn.server.answers.account.codes.containsKey("13800138000"));
        ((EditText) verifyPage.findViewById(R.id.activity_common_logout_verify_et_verify_input))
                .setText(standIn.server.answers.account.codes.get("13800138000"));
        Thread.sleep(1000);
        tap(verifyPage, "下一步");
        Intent apply = next(verifyPage);
        Activity applyPage = Robolectric.buildActivity(LogoutApplyActivity.class, apply).setup().get();
        tap(applyPage, "确认注销");
        await(() -> standIn.server.answers.account.cancelling.contains("10001"));
        await(applyPage::isFinishing);

        // Signing in again finds the account being cancelled: the dialog says so, and 确定 offers to give the cancellation up.
        PrefsStore.getInstance().setLoggedIn(false);
        // The sign-in waits for a code of its own, not the one the cancellation took.
        standIn.server.answers.account.codes.remove("13800138000");
        Thread.sleep(1000);
        LoginActivity login = loginPage(main);
        LoginPhoneNumVerifyView form = login.findViewById(R.id.login_verify);
        form.codeEdit.setText(standIn.server.answers.account.codes.get("13800138000"));
        form.loginButton.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DialogLogout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("帐号注销中", ((TextView) dialog.findViewById(R.id.title_view_10)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content_2)).length() > 0 && dialog.findViewById(R.id.cancel_2).isShown());
        assertFalse(dialog.findViewById(R.id.confirm2).isShown());
        dialog.findViewById(R.id.confirm_2).performClick();
        Intent giveUp = next(login);
        assertEquals("10001", giveUp.getStringExtra("userId"));
        Activity giveUpPage = Robolectric.buildActivity(LogoutGiveUpActivity.class, giveUp).setup().get();
        tap(giveUpPage, "放弃注销");
        await(giveUpPage::isFinishing);
        assertTrue(standIn.server.answers.account.cancelling.isEmpty());
        assertEquals("已放弃注销，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAvatarOfASignedInUserOpensThePictureThenTheCropPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<Main2Activity> main = signedIn();
        main.get().findViewById(R.id.siw_rechargecenter_avator).performClick();
        Intent pick = next(main.get());
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Fragment page = main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainPersonalFragment).findFirst().get();
        page.onActivityResult(10002, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        Intent crop = next(main.get());
        assertEquals(CropPhotoActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("sdcard/a.png", crop.getStringExtra("path"));
    }

    @Test
    public void settingsClearTheCacheAndSignOut() throws Exception {
        ActivityController<Main2Activity> main = signedIn();
        main.get().findViewById(R.id.item_system_set).performClick();
        Activity settings = Robolectric.buildActivity(PersonSetActivity.class, next(main.get())).setup().get();
        File cached = new File(settings.getCacheDir(), "page.json");
        assertTrue(cached.createNewFile());
        tap(settings, "清除缓存");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        confirm.getWindow().getDecorView().findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        assertFalse(cached.exists());

        tap(settings, "退出登录");
        PrefsStore prefs = PrefsStore.initInstance(settings);
        assertFalse(prefs.isLoggedIn());
        assertEquals("", prefs.getUserId());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void customerServiceAndFeedbackOpenFromThePersonalTab() throws Exception {
        ActivityController<Main2Activity> main = signedIn();
        main.get().findViewById(R.id.manual_service_divider).performClick();
        Intent service = next(main.get());
        assertEquals(PersonKFOnLineActivity.class.getName(), service.getComponent().getClassName());
        Activity servicePage = Robolectric.buildActivity(PersonKFOnLineActivity.class, service).setup().get();
        assertTrue(servicePage.findViewById(R.id.view_title).isShown());

        Thread.sleep(600);
        main.get().findViewById(R.id.item_system_set).performClick();
        Activity settings = Robolectric.buildActivity(PersonSetActivity.class, next(main.get())).setup().get();
        tap(settings, "意见反馈");
        PersonFeedBackActivity feedback = Robolectric.buildActivity(PersonFeedBackActivity.class, next(settings)).setup().get();
        feedback.contentEdit.setText("夜间模式太亮");
        tap(feedback, "提交");
        await(feedback::isFinishing);
        assertEquals("夜间模式太亮", standIn.server.answers.account.feedback.getJSONObject(0).getString("content"));
    }

    @Test
    public void theLoginPageShowsTheFirstLoginAward() throws Exception {
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setLoggedIn(false);
        PrefsStore.getInstance().putInt("dz.login.phone.award", 50);
        ActivityController<Main2Activity> main = personalTab();
        ((PersonTopViewNew) main.get().findViewById(R.id.top_view_new)).loginText.performClick();
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, next(main.get())).setup().get();
        TextView tip = page.findViewById(R.id.tv_login_reward_hint);
        assertTrue(tip.isShown());
        assertEquals("首次登录客户端送看点，最高送50看点", tip.getText().toString());
        PrefsStore.getInstance().putInt("dz.login.phone.award", 0);
    }
}
