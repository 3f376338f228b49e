package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextFormatUtilsTest {

    @Test
    public void queryParameterIsReplacedInPlaceOrAddedBeforeTheFragment() {
        assertEquals("http://h/p?appname=A&time=1",
                TextFormatUtils.replaceParam("http://h/p?appname=old&time=1", "appname", "A"));
        assertEquals("http://h/p?x=1&company=C#top",
                TextFormatUtils.replaceParam("http://h/p?x=1#top", "company", "C"));
        assertEquals("http://h/p?company=C", TextFormatUtils.replaceParam("http://h/p", "company", "C"));
        assertEquals("http://h/p?myappname=1&appname=A",
                TextFormatUtils.replaceParam("http://h/p?myappname=1", "appname", "A"));
        assertEquals("C", TextFormatUtils.extractParam("http://h/p?x=1&company=C#top", "company"));
    }
}
