package reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharItemTest {

    @Test
    public void closingPunctuationMayNotStartALine() {
        assertTrue(new CharItem('。').isNoLineStart());
        assertFalse(new CharItem('中').isNoLineStart());
    }

    @Test
    public void imageFitsHalfTheWidthCappedAtAThirdOfTheHeight() {
        CharItem item = new CharItem('i');
        item.fitToRect(new RectF(0, 0, 300, 300));
        assertEquals(75f, item.width, 0.01f);
        assertEquals(100f, item.height, 0.01f);
    }
}
