package com.tormedex.activity.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.tormedex.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.LoginPhoneNumVerifyView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.presenter.CommentPresenter;
import server.StandInServer;

import static com.tormedex.activity.detail.BookDetailActivityTest.find;

/** A comment written on a book (signed in first) reaches the server and shows in the book's comment list. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentSendActivityTest {
    @Rule
    public final StandInServer standIn = new StandInServer();
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * A guest's 写评论 on the detail opens the sign-in page; once signed in the editor opens; the comment sent
     * is listed for the book; a signed-in user's 写评论 opens the editor at once.
     */
    @Test
    public void aGuestSignsInToCommentAndTheSentCommentIsListed() throws Exception {
        CommentPresenter.lastSendTime = 0;
        Intent intent = new Intent(context, BookDetailActivity.class).putExtra("bookId", "11000001");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // 写评论 is there from the start; it takes a tap once the book's comments (233) have come.
        idleUntil(() -> find(root, "查看全部2条评论") != null);
        find(root, "写评论").performClick();
        Intent login = next(detail);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        LoginPhoneNumVerifyView form = page.findViewById(R.id.login_verify);
        ((CheckBox) page.findViewById(R.id.tv_login_checkbox)).setChecked(true);
        form.phoneEdit.setText("13800138000");
        form.getCodeView.performClick();
        idleUntil(() -> standIn.server.answers.account.codes.containsKey("13800138000"));
        form.codeEdit.setText(standIn.server.answers.account.codes.get("13800138000"));
        // The comment check drops a call within 2 s of the last one taken, as a user typing a code never is.
        Thread.sleep(2000);
        form.loginButton.performClick();
        Intent send = next(page);
        assertEquals(BookCommentSendActivity.class.getName(), send.getComponent().getClassName());
        assertEquals("11000001", send.getStringExtra("tag_book_id"));

        BookCommentSendActivity editor = Robolectric.buildActivity(BookCommentSendActivity.class, send).setup().get();
        editor.send("", 5);
        assertTrue(!editor.isFinishing());
        editor.send("雨天读完，意犹未尽", 4);
        idleUntil(editor::isFinishing);

        Intent more = new Intent(context, BookCommentMoreActivity.class).putExtra("tag_book_id", "11000001");
        BookCommentMoreActivity list = Robolectric.buildActivity(BookCommentMoreActivity.class, more).setup().get();
        idleUntil(() -> !list.mData.isEmpty());
        assertEquals("雨天读完，意犹未尽", list.mData.get(list.mData.size() - 1).content);
        assertEquals(4, list.mData.get(list.mData.size() - 1).score);

        Thread.sleep(2000);
        find(root, "写评论").performClick();
        assertEquals(BookCommentSendActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    /** The next page started from the activity or, as the detail's comment view starts pages, from the app. */
    private static Intent next(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).peekNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return next[0];
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
