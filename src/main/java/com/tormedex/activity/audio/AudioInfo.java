/*
 * Describes one playable chapter as a Serializable value, which AudioActivity keeps in its
 * saved-instance bundle. convert builds it from a book record and a catalog record. isAvailable
 * treats a path containing "?" as a URL whose expire parameter must not have passed. It counts
 * failures in the shared AppState, and once more than five have occurred while the warning flag is
 * on, it clears the flag and posts event 81111122.
 */
package com.tormedex.activity.audio;

import app.config.AppState;
import app.core.BookDbHelper;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioInfo implements Serializable {
    /**
     * The two values bookAudioType can take, chosen in convert from BookInfo.isSing.
     */
    public static int BOOK_AUDIO_TYPE_SING = 1;
    public static int BOOK_AUDIO_TYPE_TTS = 2;
    public int bookAudioType;
    public String path;
    public String title;
    public String cover;
    public String author;
    public String bookId;
    public String chapterId;
    public String orderSecretKey;
    /**
     * The stored playback position, taken from the catalog's currentPos narrowed to int.
     */
    public int position;
    /**
     * Filled at conversion time from database lookups of the neighbouring chapters.
     */
    public boolean hasPre;
    public boolean hasNext;
    public String from;

    /**
     * Returns null when either record is missing. Otherwise it copies the ids, cover, title,
     * author, chapter URL, order key and position.
     */
    public static AudioInfo convert(BookInfo bookInfo, CatelogInfo catelogInfo, String from) {
        if (bookInfo == null || catelogInfo == null) {
            return null;
        }
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.bookAudioType = bookInfo.isSing() ? AudioInfo.BOOK_AUDIO_TYPE_SING : AudioInfo.BOOK_AUDIO_TYPE_TTS;
        audioInfo.bookId = bookInfo.bookid;
        audioInfo.chapterId = catelogInfo.catelogid;
        audioInfo.orderSecretKey = catelogInfo.orderSecretKey;
        audioInfo.cover = bookInfo.coverurl;
        audioInfo.path = catelogInfo.payUrl;
        audioInfo.title = catelogInfo.catelogname;
        audioInfo.author = bookInfo.author;
        audioInfo.position = (int) catelogInfo.currentPos;
        audioInfo.from = from;
        audioInfo.hasPre = (BookDbHelper.getPreChapter(AppState.getContext(), catelogInfo) != null);
        audioInfo.hasNext = (BookDbHelper.getNextChapter(AppState.getContext(), catelogInfo) != null);
        return audioInfo;
    }

    public boolean isAvailable() {
        if (!TextUtils.isEmpty(path)) {
            if (path.contains("?")) {
                try {
                    boolean isQingTingAvailable = isQingTingAvailable();
                    if (!isQingTingAvailable) {
                        // Only failed checks increase the shared counter, so the sixth failure
                        // triggers the event and turns further warnings off.
                        ++AppState.expireCheckCount;
                        if (AppState.expireCheckCount > 5 && AppState.qingTingWarnEnabled) {
                            AppState.qingTingWarnEnabled = false;
                            EventBusUtils.sendMessage(81111122);
                        }
                    }
                    return isQingTingAvailable;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            if (path != null && URLUtil.isNetworkUrl(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a query with at least one "&". Any segment containing "expire=" is parsed, and a parse
     * failure returns false at once. For example, "sign=x&expire=500" parses 500 and compares it
     * with System.currentTimeMillis(), which gives false. The first segment that passes returns
     * true.
     */
    private boolean isQingTingAvailable() throws MalformedURLException {
        URL url = new URL(path);
        String query = url.getQuery();
        if (!TextUtils.isEmpty(query) && query.contains("&")) {
            String[] split = query.split("&");
            if (split != null && split.length > 0) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s) && s.contains("expire=")) {
                        String[] split1 = s.split("=");
                        if (split1 != null && split1.length > 1) {
                            long expire = 0;
                            try {
                                expire = Long.parseLong(split1[1]);
                            } catch (Exception e) {
                                return false;
                            }
                            long currenttimeseconds = System.currentTimeMillis();
                            if (currenttimeseconds <= expire) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
