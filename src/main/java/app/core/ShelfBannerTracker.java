package app.core;

import android.content.Context;

import com.tormedex.bean.BookShelfBannerBean;

import app.analytics.StatisticsManager;

/**
 * Shows and clicks of the shelf's top banners, logged as content events of the banner column.
 */
public class ShelfBannerTracker {

    public static void trackShow(Context context, String origin, String channelId, String columnId,
                                 String columnName, BookShelfBannerBean banner, int position) {
        log("1", origin, channelId, columnId, columnName, banner, position);
    }

    public static void trackClick(Context context, String origin, String channelId, String columnId,
                                  String columnName, BookShelfBannerBean banner, int position) {
        log("2", origin, channelId, columnId, columnName, banner, position);
    }

    /** The banner's "more" button, a column of its own name. */
    public static void trackMoreClick(Context context, String origin, String channelId, String columnId,
                                      String columnName, BookShelfBannerBean banner, int position) {
        log("2", origin, channelId, columnId, columnName, banner, position);
    }

    private static void log(String action, String origin, String channelId, String columnId, String columnName,
                            BookShelfBannerBean banner, int position) {
        String type = banner.isBook() ? "book" : banner.isH5() ? "h5" : banner.isActivity() ? "activity" : "";
        StatisticsManager.getInstance().logEvent(origin, action, channelId, StatisticsManager.getChannelName(channelId),
                "0", columnId, columnName, "0", banner.name, banner.name, String.valueOf(position), type,
                TimeUtils.getCurrentTime());
    }
}
