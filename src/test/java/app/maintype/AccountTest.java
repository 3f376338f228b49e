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
import android.widget.CheckBox;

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

    /** Signs in with the phone and the code the stand-in sent to it; returns the main window after. */
    ActivityController<Main2Activity> signIn(boolean wrongCodeFirst) throws Exception {
        ActivityController<Main2Activity> main = personalTab();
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
        PrefsStore prefs = PrefsStore.initInstance(page);
        if (wrongCodeFirst) {
            form.codeEdit.setText("000000".equals(standIn.server.answers.account.codes.get("13800138000")) ? "111111" : "000000");
            form.loginButton.performClick();
            await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(prefs.isLoggedIn());
        }
        form.codeEdit.setText(standIn.server.answers.account.codes.get("13800138000"));
        form.loginButton.performClick();
        await(prefs::isLoggedIn);
        assertTrue(page.isFinishing());
        return main;
    }

    @Test
    public void aPhoneSignInWithTheSentCodeSignsTheUserIn() throws Exception {

        ActivityController<Main2Activity> main = signIn(true);
        assertEquals("10001", PrefsStore.initInstance(main.get()).getUserId());
        main.pause().resume();
        PersonTopViewNew top = main.get().findViewById(R.id.top_view_new);
        await(() -> "青衫读者".equals(top.loginText.getText().toString()));
        Thread.sleep(1000);
        main.get().findViewById(R.id.item_wallet_bottom).performClick();
        assertEquals(PersonAccountActivity.class.getName(), next(main.get()).getComponent().getClassName());
    }
}
