package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.sonic.DzCacheLayout;

import app.core.BookDbHelper;
import app.core.MainTabManager2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's walk as a test: the launcher is LogoActivity, the walk ends on the main window at its start tab,
 * every tab can be selected, left and entered again, and the shelf shows the books the first run put on it, their titles on screen.
 * The tab list is the server's (9000/1012): the discover tab shows its own grid of books, the free tab loads the stand-in's free page.
 */
public class StartWalkTest extends StartWalk {

    @Override
    @Test
    public void walk() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(LogoActivity.class.getName(), context.getPackageManager()
                .queryIntentActivities(launch.setPackage(context.getPackageName()), 0).get(0).activityInfo.name);
        Activity main = walkToMain();
        assertTrue(main instanceof Main2Activity);
        Main2Activity window = (Main2Activity) main;
        assertEquals(MainTabManager2.getInstance().getDefaultEnterIndex(), window.getCurrentTab());
        assertEquals(6, MainTabManager2.getInstance().getTabs().size());
        showEveryTab(window);
        // Each tab can be entered again after it was left.
        showEveryTab(window);
    }

    @Override
    protected void afterTab(Activity main, int index) {
        Main2Activity window = (Main2Activity) main;
        assertEquals(index, window.getCurrentTab());
        assertEquals(index == MainTabManager2.getInstance().shelfTabIndex(), window.isCurrentShelf());
        String tab = MainTabManager2.getInstance().getTab(index).tab;
        if (tab.equals("discover")) {
            RecyclerView grid = main.findViewById(R.id.discover_list);
            assertTrue(grid.isShown() && grid.getChildCount() > 0);
            assertTrue(main.findViewById(R.id.shelf_list_view) == null || !main.findViewById(R.id.shelf_list_view).isShown());
            ArrayList<View> views = new ArrayList<>();
            grid.findViewsWithText(views, "雨巷书店", View.FIND_VIEWS_WITH_TEXT);
            assertTrue(views.get(0).getGlobalVisibleRect(new Rect()));
        } else if (tab.equals("free")) {
            WebView web = ((DzCacheLayout) main.findViewById(R.id.dzFreelayout)).getWebView();
            assertTrue(web.isShown());
            try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("雨巷书店 · 前2章免费"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        if (window.isCurrentShelf()) {
            List<BookInfo> books = BookDbHelper.getShelfBooks(main);
            assertFalse(books.isEmpty());
            // The shelf's banner comes first: each book is scrolled to.
            RecyclerView list = main.findViewById(R.id.shelf_list_view);
            for (BookInfo book : books) {
                boolean seen = false;
                for (int i = 0; !seen && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    ShadowLooper.idleMainLooper();
                    ArrayList<View> views = new ArrayList<>();
                    main.getWindow().getDecorView().findViewsWithText(views, book.bookname, View.FIND_VIEWS_WITH_TEXT);
                    seen = views.stream().anyMatch(view -> view.isShown() && view.getGlobalVisibleRect(new Rect()));
                }
                assertTrue(book.bookname, seen);
            }
        }
    }
}
