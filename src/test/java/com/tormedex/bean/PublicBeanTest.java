package com.tormedex.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicBeanTest {

    @Test
    public void parsesAStorePageFromTheApiAnswer() throws Exception {
        TempletsInfo page = new TempletsInfo().parseJSON(new JSONObject("{\"pub\":{\"status\":\"0\"},\"pri\":{\"section\":["
                + "{\"id\":\"t1\",\"title\":\"Top\",\"viewType\":\"3\",\"items\":[{\"id\":\"b1\",\"title\":\"Book\",\"img_url\":[\"http://x/1.png\"]}]}]}}"));
        assertTrue(page.isSuccess());
        TempletInfo templet = page.section.get(0);
        assertEquals("Top", templet.title);
        assertEquals(3, templet.viewType);
        assertEquals("Book", templet.items.get(0).title);
        assertEquals("http://x/1.png", templet.items.get(0).img_url.get(0));
        assertEquals("b1", new TempletsInfo().parseJSON(page.toJSON()).section.get(0).items.get(0).id);

        assertFalse(new TempletsInfo().parseJSON(new JSONObject("{\"pub\":{\"status\":\"1\",\"msg\":\"no\"}}")).isSuccess());
    }
}
