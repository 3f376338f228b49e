/*
 * Records the screens a user passes through as one path and logs it as a "user_path" event.
 * trackPage is the entry point. A main page closes the current path and starts a new one, and the
 * reader page ends a path. Any other page joins only if the path began on a main page and the page
 * is on the tracked list. All state lives in static lists, and pathStack holds the current path in
 * visit order.
 */
package app.core;

import android.text.TextUtils;

import app.analytics.StatisticsManager;

import com.dz.lib.utils.ALog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagePathTracker {


    /**
     * Pages that start a new path.
     */
    public static List<String> primaryPages = new ArrayList<String>();

    public static List<String> readerPages = new ArrayList<String>();

    /**
     * Pages allowed into a path once it has started on a main page; this includes the
     * doubleBookDetail marker.
     */
    public static List<String> trackedPages = new ArrayList<String>();

    static {
        primaryPages.add("MainStoreFragment");
        primaryPages.add("MainTypeFragment");
        primaryPages.add("MainTypeActivity");
        primaryPages.add("SearchActivity");


        readerPages.add("ReaderActivity");

        trackedPages.add("MainStoreFragment");
        trackedPages.add("MainShelfFragment");

        trackedPages.add("BookDetailActivity");
        trackedPages.add("doubleBookDetail");
        trackedPages.add("ReaderActivity");

        trackedPages.add("SearchActivity");
        trackedPages.add("MainTypeFragment");
        trackedPages.add("MainTypeActivity");
        trackedPages.add("MainTypeDetailActivity");
        trackedPages.add("searchSuggest");
        trackedPages.add("searchResult");
    }


    public static ArrayList<String> pathStack = new ArrayList<>();

    /**
     * Each page appears at most once. The one exception is BookDetailActivity revisited while it
     * is the last entry and StatisticsManager also names it as the current page. That appends the
     * doubleBookDetail marker, only once. For example, [MainStoreFragment, BookDetailActivity]
     * becomes [MainStoreFragment, BookDetailActivity, doubleBookDetail].
     */
    public static void recordPage(String page) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        if (pathStack.contains(page)) {
            if (isBookDetailOnTop(page) && !hasDoubleBookDetail()) {
                if ("BookDetailActivity".equals(StatisticsManager.getInstance().getPageName())) {
                    pathStack.add("doubleBookDetail");
                }
            }
        } else {
            pathStack.add(page);
        }
    }

    public static boolean isMainPage(String page) {
        if (!TextUtils.isEmpty(page) && primaryPages.contains(page)) {
            return true;
        }
        return false;
    }

    public static boolean isTrackedPage(String page) {
        if (!TextUtils.isEmpty(page) && trackedPages.contains(page)) {
            return true;
        }
        return false;
    }


    public static boolean isPathStartedFromMain() {
        if (!ListUtils.isEmpty(pathStack)) {
            String mainPage = pathStack.get(0);
            return isMainPage(mainPage);
        }
        return false;
    }

    public static boolean hasDoubleBookDetail() {
        return pathStack.contains("doubleBookDetail");
    }

    public static boolean isBookDetailOnTop(String page) {
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        if (!"BookDetailActivity".equals(page)) {
            return false;
        }
        if (pathStack.size() > 0) {
            return page.equals(pathStack.get(pathStack.size() - 1));
        }
        return false;
    }

    public static boolean isReaderPage(String page) {
        if (!TextUtils.isEmpty(page) && readerPages.contains(page)) {
            return true;
        }
        return false;
    }


    /**
     * A path with a single page is dropped. For example, [MainStoreFragment, SearchActivity] is
     * sent as "MainStoreFragment_SearchActivity". The stack is cleared either way.
     */
    public static void reportPath() {
        if (pathStack.size() > 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pathStack.size(); i++) {
                if (i == pathStack.size() - 1) {
                    sb.append(pathStack.get(i));
                } else {
                    sb.append(pathStack.get(i)).append("_");
                }
            }
            ALog.w("upLog:" + sb.toString());
            HashMap<String, String> param = new HashMap<>();
            param.put("path", sb.toString());

            StatisticsManager.getInstance().logEvent("user_path", param, "");
        }
        pathStack.clear();
    }

    public static void trackPage(String page) {
        // Reporting before recording makes the main page the first entry of the next path. The
        // reader page is recorded before reporting, so it closes the path it ends.
        if (isMainPage(page)) {
            reportPath();
            recordPage(page);
        } else if (isReaderPage(page)) {
            recordPage(page);
            reportPath();
        } else if (isPathStartedFromMain()) {
            if (isTrackedPage(page)) {
                recordPage(page);
            }
        }
    }


}
