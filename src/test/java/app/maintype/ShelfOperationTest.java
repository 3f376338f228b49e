package app.maintype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tormedex.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainPreferenceSetActivity;
import com.tormedex.activity.video.listplay.ListPlayActivity;
import com.tormedex.view.ScrollerViewpager;
import com.tormedex.bean.BookShelfTopOperation;
import com.tormedex.view.shelf.ShelfTopViewLayout;
import com.tormedex.view.shelf.ShelfTopViewLayout2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.dialog.PreferenceAddShelfDialog;
import app.reader.BookApi;
import com.tormedex.bean.Store.TempletsInfo;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

/**
 * Signed in, the shelf shows the server's operations (230): the banner of books and the top operation, whose tip
 * opens the preference page (313), which lists the men's and women's categories. Choosing one (314) offers its books
 * for the shelf, and the store's home then starts with them; on the next start the shelf's top shows the video
 * operation instead, which opens the video list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfOperationTest {
    @Rule
    public final StandInServer standIn = new StandInServer();

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Measures and lays out a shelf top 360 px wide, as tall as it wants. */
    private static void layOut360Wide(View top) {
        top.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        top.layout(0, 0, 360, top.getMeasuredHeight());
    }

    private static MainShelfFragment shelfOf(Main2Activity main) {
        MainShelfFragment shelf = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shelf = fragment instanceof MainShelfFragment ? (MainShelfFragment) fragment : shelf;
        }
        return shelf;
    }

    private static ScrollerViewpager bannerOfASignedInShelf() {
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        return shelfOf(main).topPagerLayout.viewPager;
    }

    @Test
    public void theShelfShowsItsOperationsTheTipOpensThePreferencesThenTheVideoOperationOpensVideos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsStore.initInstance(context).setLoggedIn(true);
        // Data whose first book has no video: the video entry shows the first book that has one.
        standIn.server.answers.data.getJSONArray("books").getJSONObject(0).remove("video");
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainShelfFragment shelf = shelfOf(main);
        MainShelfFragment shown = shelf;
        // The banner's two books, doubled into four pages so that it turns round; the top operation.
        idleUntil(() -> shown.topPagerLayout.looping && shown.topViewLayout2 != null && shown.topViewLayout2.operation != null);
        assertEquals(View.VISIBLE, shelf.topViewLayout2.rightTipView.getVisibility());

        shelf.topViewLayout2.rightTipView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPreferenceSetActivity.class.getName(), opened.getComponent().getClassName());
        MainPreferenceSetActivity page = Robolectric.buildActivity(MainPreferenceSetActivity.class, opened).setup().get();
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> {
            page.getWindow().getDecorView().findViewsWithText(found, "都市", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ArrayList<View> women = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(women, "古言", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, women.size());

        ((View) found.get(0).getParent()).performClick();
        page.findViewById(R.id.activity_preference_set_tv_ok).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PreferenceAddShelfDialog);
        PreferenceAddShelfDialog dialog = (PreferenceAddShelfDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> dialog.recyclerView.getChildCount() == 2);
        dialog.addButton.performClick();
        idleUntil(page::isFinishing);
        assertTrue(BookDbHelper.getShelfBooks(context).stream().anyMatch(book -> "11000005".equals(book.bookid)));
        TempletsInfo store = BookApi.getInstance(context).getBookstoreHome(context, "", 0, "1");
        assertEquals("为你推荐", store.getSection().get(1).title);

        // The next start: preferences chosen, the shelf's top shows the video operation (type 6), which opens the video list.
        Main2Activity next = Robolectric.buildActivity(Main2Activity.class).setup().get();
        MainShelfFragment again = shelfOf(next);
        idleUntil(() -> again.topViewLayout2 == null && again.topLayout != null && again.topLayout.operation != null);
        assertTrue(again.topLayout.operation.ad_img_url_small.endsWith("/cover/11000004.png"));
        again.topLayout.adImage.performClick();
        opened = shadowOf(next).getNextStartedActivity();
        assertEquals(ListPlayActivity.class.getName(), opened.getComponent().getClassName());
        ListPlayActivity videos = Robolectric.buildActivity(ListPlayActivity.class, opened).setup().get();
        idleUntil(() -> videos.videos.size() == 2);
    }

    /** Back on the shelf its banner is bound again: the old page-turning thread ends; leaving the shelf ends the new one. */
    @Test
    public void theBannerBoundAgainEndsItsOldTimerAndLeavingTheShelfEndsTheNew() throws Exception {
        PrefsStore.initInstance(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        ActivityController<Main2Activity> controller = Robolectric.buildActivity(Main2Activity.class).setup();
        Main2Activity main = controller.get();
        ScrollerViewpager pager = shelfOf(main).topPagerLayout.viewPager;
        idleUntil(() -> pager.thread != null);
        Thread first = pager.thread;
        controller.pause().resume();
        idleUntil(() -> pager.thread != null && pager.thread != first);
        first.join(2000);
        assertFalse(first.isAlive());

        Thread second = pager.thread;
        ((ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        second.join(2000);
        assertFalse(second.isAlive());
    }

    /** The banner's pager bound twice: a page turn is reported once, to the latest binding. */
    @Test
    public void theBannerBoundTwiceReportsAPageTurnOnce() throws Exception {
        ScrollerViewpager pager = bannerOfASignedInShelf();
        idleUntil(() -> pager.views != null);
        ArrayList<Integer> reported = new ArrayList<>();
        pager.setBannerData(pager.views, 4, reported::add);
        pager.setBannerData(pager.views, 4, reported::add);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals(1, reported.size());
    }

    /** The banner stopped, as its list shown over it does: the page-turning thread waits, it does not spin. */
    @Test
    public void theStoppedBannersTimerWaitsInsteadOfSpinning() throws Exception {
        ScrollerViewpager pager = bannerOfASignedInShelf();
        idleUntil(() -> pager.thread != null);
        pager.setBannerStop(true);
        // Past the wait of the interval (4 s) that was running.
        Thread.sleep(4500);
        for (int i = 0; i < 5; i++) {
            assertEquals(Thread.State.TIMED_WAITING, pager.thread.getState());
            Thread.sleep(50);
        }
    }

    /** The style1 shelf's top (the banner style) draws what it holds. */
    @Test
    public void theBannerStyleTopDrawsItsContent() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShelfTopViewLayout top = new ShelfTopViewLayout(main);
        boolean[] drawn = {false};
        top.addView(new View(main) {
            @Override
            public void draw(Canvas canvas) {
                drawn[0] = true;
            }
        }, 10, 10);
        layOut360Wide(top);
        top.draw(new Canvas(Bitmap.createBitmap(360, top.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(drawn[0]);
    }

    /** The top's hot words refreshed to fewer: the row laid out next shows the new words, not the old ones. */
    @Test
    public void theHotRowShowsItsRefreshedWords() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ShelfTopViewLayout2 top = new ShelfTopViewLayout2(main);
        BookShelfTopOperation operation = new BookShelfTopOperation();
        operation.hotList = new ArrayList<>(Arrays.asList("都市", "玄幻", "言情"));
        top.setOperation(operation);
        shadowOf(Looper.getMainLooper()).idle();
        layOut360Wide(top);

        operation.hotList = new ArrayList<>(Arrays.asList("历史"));
        top.refreshHotList();
        layOut360Wide(top);
        assertEquals(1, top.hotRecyclerView.getChildCount());
        assertEquals("历史", ((TextView) top.hotRecyclerView.getChildAt(0)).getText().toString());
    }
}
