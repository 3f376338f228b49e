package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.R;
import com.tormedex.dialog.SexGuideDialog;
import com.tormedex.view.SexGuideBookView;
import com.tormedex.view.store.Pd0View;

import java.util.concurrent.TimeUnit;

import app.core.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A reader who skips the first-run guide: the stand-in's config (1006 shelfSexGuide) has the shelf offer the gender
 * guide with the config's books; choosing boys saves that preference, the guide is not offered again and the store opens
 * on the boys' channel.
 */
public class SexGuideTest extends StartWalk {

    @Override
    @Test
    public void walk() throws Exception {
        guideChoice = "guide_skip";
        Activity main = walkToMain();
        Dialog guide = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            guide = dialog instanceof SexGuideDialog ? dialog : guide;
        }
        assertTrue(guide.isShowing());
        // Its grids show the boys' and the girls' books the config named, four at most.
        SexGuideDialog sexGuide = (SexGuideDialog) guide;
        assertEquals("雨巷书店", ((SexGuideBookView) sexGuide.boysLayout.getChildAt(0)).nameView.getText().toString());
        assertEquals(4, sexGuide.girlsLayout.getChildCount());
        guide.findViewById(R.id.bt_boy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PrefsStore.getInstance().getPersonReadPref());
        assertTrue(PrefsStore.getInstance().isSexGuideShown());

        // The store opens on the boys' channel.
        ((ViewGroup) main.findViewById(R.id.bottom_nav_layout)).getChildAt(1).performClick();
        for (int i = 0; i < 50 && (store(main) == null || store(main).tabLayout.getChildCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("男生", ((TextView) store(main).tabLayout.getChildAt(0)).getText().toString());
        assertEquals("ch2", store(main).selectedId);
    }

    private static Pd0View store(Activity main) {
        return main.findViewById(R.id.store_view);
    }
}
