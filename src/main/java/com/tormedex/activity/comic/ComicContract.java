package com.tormedex.activity.comic;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;

/** What the comic reader's menu, progress and loading views ask of the reader (ComicActivity). */
public interface ComicContract {

    interface Presenter {
        BookInfo getBookInfo();

        ComicCatalogInfo getCurrentCatalog();

        /** The picture on screen, with its index and the episode's page count. */
        ComicCatalogPic getCurrentPic();

        void jump(String catalogId, int page);

        void loadChapterBefore();

        void loadChapterBehind();

        /** Loads the episode's pictures (fetching them when not stored) and shows them. */
        void initComic();

        void onBackPress(boolean fromMenu);
    }
}
