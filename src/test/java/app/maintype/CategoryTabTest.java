package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.activity.MainTypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import app.reader.ApiUrls;
import app.reader.BookApi;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
        ApiUrls.setTestMode(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.getPort(), true);
        BookApi.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The shown texts once done holds for them, the server's answer having come (or after ten idles). */
    private static List<String> textsOnce(View root, Predicate<List<String>> done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.test(texts(root)); i++) {
            idle();
        }
        return texts(root);
    }

    /** The shown views with a text, by text. */
    private static void shown(View view, List<TextView> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        shown(root, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static View tap(View root, String text) {
        List<TextView> views = new ArrayList<>();
        shown(root, views);
        for (TextView view : views) {
            for (View v = view; v != root; v = (View) v.getParent()) {
                if (text.contentEquals(view.getText()) && v.hasOnClickListeners()) {
                    v.performClick();
                    return v;
                }
            }
        }
        throw new AssertionError(text + " not shown in " + texts(root));
    }

    /** Scrolls the shown lists down a screen at a time, as a user would, until the text shows. */
    private static void scrollUntilShown(View root, String text) throws InterruptedException {
        for (int i = 0; i < 10 && !texts(root).contains(text); i++) {
            scrollDown(root);
            idle();
        }
        assertTrue(texts(root).toString(), texts(root).contains(text));
    }

    private static void scrollDown(View view) {
        if (view.isShown() && view instanceof RecyclerView) {
            view.scrollBy(0, view.getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollDown(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** On a phone's screen (the detail page's list lies below its head). */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void categoryTabShowsItsCategoriesRanksAndACategorysBooks() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainTypeContainerFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        List<String> texts = textsOnce(root, shown -> shown.contains("雨巷书店"));
        // Reader channels on top, the left column's entries, the categories and featured books of the first.
        assertTrue(texts.toString(), texts.containsAll(List.of("男生", "女生", "分类", "畅销榜", "都市", "玄幻", "精选书籍", "雨巷书店")));
        assertTrue(texts.toString(), !texts.contains("古言") && !texts.contains("加载失败"));

        tap(root, "畅销榜");
        texts = textsOnce(root, shown -> shown.contains("凤栖梧"));
        assertTrue(texts.toString(), texts.contains("凤栖梧") && !texts.contains("都市"));

        tap(root, "分类");
        idle();
        tap(root, "都市");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTypeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("cid"));
        MainTypeDetailActivity detail = Robolectric.buildActivity(MainTypeDetailActivity.class, next).setup().get();
        // The server's sort and status rows; the most read book first; the first three head the list.
        View page = detail.findViewById(android.R.id.content);
        texts = textsOnce(page, shown -> shown.contains("雨巷书店"));
        assertTrue(texts.toString(), texts.containsAll(List.of("人气", "字数", "全部", "连载", "完本", "TOP 1", "海边的修表匠", "TOP 2", "雨巷书店")));
        tap(page, "完本");
        texts = textsOnce(page, shown -> !shown.contains("海边的修表匠"));
        assertTrue(texts.toString(), !texts.contains("海边的修表匠") && !texts.contains("雨巷书店"));

        // 悬疑's eleven books: ten a page; scrolled to its end, the list brings the eleventh.
        tap(root, "女生");
        idle();
        scrollUntilShown(root, "悬疑");
        tap(root, "悬疑");
        detail = Robolectric.buildActivity(MainTypeDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        page = detail.findViewById(android.R.id.content);
        textsOnce(page, shown -> shown.contains("第十三层"));
        assertTrue(texts(page).toString(), texts(page).containsAll(List.of("TOP 1", "第十三层")) && !texts(page).contains("零点钟楼"));
        scrollUntilShown(page, "零点钟楼");
    }
}
