package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.tormedex.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.database.bean.BookInfo;

import app.core.BookDbHelper;
import app.core.MainTabManager2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command's walk as a test: the launcher is LogoActivity, the walk ends on the main window at its start tab,
 * every tab can be selected, left and entered again, and the shelf shows the books the first run put on it, their titles on screen.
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
        showEveryTab(window);
        // Each tab can be entered again after it was left.
        showEveryTab(window);
    }

    @Override
    protected void afterTab(Activity main, int index) {
        Main2Activity window = (Main2Activity) main;
        assertEquals(index, window.getCurrentTab());
        assertEquals(index == MainTabManager2.getInstance().shelfTabIndex(), window.isCurrentShelf());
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
