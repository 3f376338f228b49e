package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.tormedex.R;
import com.tormedex.dialog.SexGuideDialog;

import app.core.PrefsStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A reader who skips the first-run guide: the stand-in's config (1006 shelfSexGuide) has the shelf offer the gender
 * guide; choosing boys saves that preference and the guide is not offered again.
 */
public class SexGuideTest extends StartWalk {

    @Override
    @Test
    public void walk() throws Exception {
        guideChoice = "guide_skip";
        walkToMain();
        Dialog guide = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            guide = dialog instanceof SexGuideDialog ? dialog : guide;
        }
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.bt_boy).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, PrefsStore.getInstance().getPersonReadPref());
        assertTrue(PrefsStore.getInstance().isSexGuideShown());
    }
}
