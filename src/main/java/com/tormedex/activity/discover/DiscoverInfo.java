package com.tormedex.activity.discover;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

/**
 * The discover tab's entries: each opens a book or a web page.
 */
public class DiscoverInfo extends PublicBean<DiscoverInfo> {
    public ArrayList<Item> items;

    public boolean isExistData() {
        return items != null && !items.isEmpty();
    }

    public static class Item extends BaseBean<Item> {
        public String id;
        public String title;
        public String img_url;
        /** "book" opens the book's detail, "web" the url. */
        public String type;
        public String url;
        /** A wide entry takes both columns. */
        public boolean wide;
    }
}
