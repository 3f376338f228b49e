package start;

import static com.tormedex.activity.detail.BookDetailActivityTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tormedex.R;
import com.tormedex.dialog.SexGuideDialog;
import com.tormedex.view.SexGuideBookView;
import com.tormedex.view.store.Pd0View;

import java.util.concurrent.TimeUnit;

import app.core.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A reader who skips the first-run guide: the stand-in's config (1006 shelfSexGuide) has the shelf offer the gender
 * guide with the config's books, whose covers, titles and close control show within its window; choosing boys saves
 * that preference, the guide is not offered again and the store opens on the boys' channel.
 */
public class SexGuideTest extends StartWalk {

    /** Each test is a first start: Robolectric gives it empty preferences, but the app's PrefsStore keeps the last test's open. */
    @Before
    public void firstStart() {
        PrefsStore.preferences = null;
    }

    @Override
    @Test
    public void walk() throws Exception {
        guideChoice = "guide_skip";
        Activity main = walkToMain();
        Dialog guide = shownGuide();
        assertTrue(guide.isShowing());
        // Its grids show the boys' and the girls' books the config named, four at most.
        SexGuideDialog sexGuide = (SexGuideDialog) guide;
        assertEquals("雨巷书店", ((SexGuideBookView) sexGuide.boysLayout.getChildAt(0)).nameView.getText().toString());
        assertEquals(4, sexGuide.girlsLayout.getChildCount());
        // On the screen, both grids' covers and titles and the close control lie within the dialog's window, which
        // fits the display, and the covers and the close control show their pictures.
        View window = guide.getWindow().getDecorView();
        assertTrue(window.getHeight() <= main.getResources().getDisplayMetrics().heightPixels);
        idleUntil(() -> ((SexGuideBookView) sexGuide.girlsLayout.getChildAt(3)).coverView.getDrawable() != null);
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        for (GridLayout grid : new GridLayout[] {sexGuide.boysLayout, sexGuide.girlsLayout}) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                SexGuideBookView book = (SexGuideBookView) grid.getChildAt(i);
                assertShown(book.coverView, screen);
                assertShown(book.nameView, null);
                assertTrue(book.nameView.getText().length() > 0);
            }
        }
        assertShown(guide.findViewById(R.id.tv_close), screen);
        guide.findViewById(R.id.bt_boy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PrefsStore.getInstance().getPersonReadPref());
        assertTrue(PrefsStore.getInstance().isSexGuideShown());

        // The store opens on the boys' channel.
        openStore(main);
        assertEquals("男生", ((TextView) store(main).tabLayout.getChildAt(0)).getText().toString());
        assertEquals("ch2", store(main).selectedId);
    }

    private static Dialog shownGuide() {
        Dialog guide = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            guide = dialog instanceof SexGuideDialog ? dialog : guide;
        }
        return guide;
    }

    /** 书城 from the bottom bar, once its channels are loaded. */
    private static void openStore(Activity main) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(1).performClick();
        for (int i = 0; i < 50 && (store(main) == null || store(main).tabLayout.getChildCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Closing the guide without a choice leaves no preference (-1): the store opens on its channels in the data's order. */
    @Test
    public void closingTheGuideLeavesTheStoreInItsOwnOrder() throws Exception {
        guideChoice = "guide_skip";
        Activity main = walkToMain();
        Dialog guide = shownGuide();
        guide.findViewById(R.id.tv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(guide.isShowing());
        assertEquals(-1, PrefsStore.getInstance().getPersonReadPref());

        openStore(main);
        assertFalse(main.findViewById(R.id.dianzhongDefaultView).isShown());
        assertTrue(store(main).isShown());
        assertEquals("精选", ((TextView) store(main).tabLayout.getChildAt(0)).getText().toString());
    }

    /** The view lies whole within its window with a non-zero size; with a picture of the window, its centre is drawn. */
    private static void assertShown(View view, Bitmap screen) {
        Rect seen = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen) && view.getWidth() > 0 && view.getHeight() > 0);
        assertEquals(view.getWidth(), seen.width());
        assertEquals(view.getHeight(), seen.height());
        assertTrue(screen == null || screen.getPixel(seen.centerX(), seen.centerY()) >>> 24 > 0);
    }

    private static Pd0View store(Activity main) {
        return main.findViewById(R.id.store_view);
    }
}
