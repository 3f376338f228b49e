package reader;

import static org.junit.Assert.assertArrayEquals;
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
    public void hyphenAndSurrogateItemsWriteTheirSecondChar() {
        CharItem hyphen = new CharItem('a');
        hyphen.type = 3;
        assertArrayEquals(new char[]{'a', '-'}, hyphen.toChars());

        String emoji = new String(Character.toChars(0x1F600));
        CharItem pair = new CharItem(emoji.charAt(0));
        pair.type = 5;
        pair.secondChar = emoji.charAt(1);
        StringBuilder sb = new StringBuilder();
        pair.appendTo(sb);
        assertEquals(emoji, sb.toString());
        assertEquals(0x1F600, pair.getCodePoint());

        CharItem hidden = CharItem.ofCodePoint('x');
        assertFalse(hidden.isVisible());
        sb.setLength(0);
        hidden.appendTo(sb);
        assertEquals("", sb.toString());
    }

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
