/*
 * Fills string maps of report parameters from several sources: the JSON in
 * ReportHelper.currentJson, a book's stored readerFrom JSON and chapter position, a web URL's
 * query values, and the current page event. Each add method accepts a null map, creates one, and
 * returns the map to use, so callers must keep the returned reference. mergeJsonParams is the
 * shared step: it parses a JSON string and copies each value in as a string, overwriting earlier
 * entries.
 */
package app.analytics;

import app.core.BookDbHelper;
import app.core.EventBus2;
import app.core.ReportHelper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.HashMap;
import java.util.Iterator;

import app.search.SearchResultEvent;

import util.TextFormatUtils;

import org.json.JSONObject;

public class ReportParamBuilder {

    public static HashMap<String, String> addCurrentJsonParams(HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // The static currentJson is read as it is at call time. When it is null, the map comes
        // back unchanged.
        JSONObject json = ReportHelper.currentJson;
        if (json != null) {
            String jsonStr = json.toString();
            mergeJsonParams(params, jsonStr);
        }
        return params;
    }

    public static HashMap<String, String> addBookParams(Context context, HashMap<String, String> params,
                                                        String bookId) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A null context returns the map without a database lookup, though a null map has already
        // been replaced by an empty one.
        if (context == null) {
            return params;
        }
        if (!TextUtils.isEmpty(bookId)) {
            BookInfo bookInfo = BookDbHelper.findBookInfo(context, bookId);
            if (bookInfo != null) {
                // The readerFrom JSON is merged first, so its cid and cid_numb take priority over
                // the database values filled in below.
                params = mergeJsonParams(params, bookInfo.readerFrom);
                if (!params.containsKey("cid")) {
                    params.put("cid", bookInfo.currentCatelogId);
                }
                if (!params.containsKey("cid_numb")) {
                    // The chapter index is found by looking up the current catalog entry. If that
                    // lookup gives null, cid_numb stays unset.
                    CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, bookId, bookInfo.currentCatelogId);
                    if (catelogInfo != null) {
                        params.put("cid_numb",
                                BookDbHelper.getChapterIndex(context, bookId, catelogInfo.id) + "");

                    }
                }
            }

        }
        return params;
    }


    public static HashMap<String, String> addWebParams(HashMap<String, String> params, String url) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // Only the scheme, authority and path are kept, so the query and fragment are dropped. The
        // query values are copied into separate keys below.
        params.put("url", toBaseUrl(url));
        params.put("webid", TextFormatUtils.extractParam(url, "webid"));
        params.put("webtype", TextFormatUtils.extractParam(url, "webtype"));
        params.put("webinfo", TextFormatUtils.extractParam(url, "webinfo"));
        params.put("target", "H5");
        return params;
    }

    public static HashMap<String, String> addChapterParams(Context context, HashMap<String, String> params,
                                                           BookInfo bookInfo, CatelogInfo chapterInfo) {
        if (params == null) {
            params = new HashMap<>();
        }
        // A null chapterInfo skips ispay and cid_numb, but book fields are still added.
        if (chapterInfo != null) {
            params.put("ispay", chapterInfo.ispay);
            params.put("cid_numb", BookDbHelper.getChapterIndex(context, chapterInfo.bookid, chapterInfo.id) + "");
        }
        if (bookInfo != null) {
            // The readerFrom values are merged before bft, src and bpw, so these three overwrite
            // any same-named keys from the JSON.
            params = mergeJsonParams(params, bookInfo.readerFrom);
            params.put("bft", bookInfo.format + "");
            int bookfrom = bookInfo.bookfrom;
            // A bookfrom of 2 gives src "1" and bpw "0". A bookfrom of 1 gives bpw "2", plus src
            // "2" or "3" for isdefautbook 2 or 1. Any other value leaves src and bpw untouched.
            if (2 == bookfrom) {
                params.put("src", "1");
                params.put("bpw", "0");
            } else if (1 == bookfrom) {
                params.put("bpw", "2");
                int isDefaultBook = bookInfo.isdefautbook;
                if (2 == isDefaultBook) {
                    params.put("src", "2");
                } else if (1 == isDefaultBook) {
                    params.put("src", "3");
                }
            }
        }
        return params;
    }

    public static HashMap<String, String> buildPageParams() {
        SearchResultEvent searchResultEvent = EventBus2.getInstance().getCurrentPageEvent();
        // This returns null when there is no current page event, unlike the add methods, which
        // always return a map.
        if (searchResultEvent == null) {
            return null;
        }
        HashMap<String, String> pageParams = new HashMap<>();
        pageParams.put("pn", searchResultEvent.pageName);
        // pi and ps are added only when the event carries params. In that case a missing value
        // becomes "".
        if (searchResultEvent.params != null) {
            String pi = searchResultEvent.params.get("pi");
            pageParams.put("pi", TextUtils.isEmpty(pi) ? "" : pi);

            String ps = searchResultEvent.params.get("ps");
            pageParams.put("ps", !TextUtils.isEmpty(ps) ? ps : "");
        }
        return pageParams;
    }

    // Copies every key of the JSON object into the map, replacing existing entries
    public static HashMap<String, String> mergeJsonParams(HashMap<String, String> params, String jsonStr) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // An unparsable string throws here, before any put. The exception is printed and
                // the map comes back unchanged.
                JSONObject json = new JSONObject(jsonStr);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        if (params.containsKey(key)) {
                            params.remove(key);
                        }
                    }
                    // optString stores each value as text. For example, a number 5 becomes "5".
                    params.put(key, json.optString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return params;
    }

    public static String getWebParam(String url, String key) {
        // A null or empty url gives null, not "".
        if (!TextUtils.isEmpty(url)) {
            return TextFormatUtils.extractParam(url, key);
        }
        return null;
    }

    public static String toBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri baseUri = Uri.parse(url);
        if (baseUri == null) {
            return "";
        }
        return baseUri.getScheme() + "://" + baseUri.getAuthority() + baseUri.getPath();
    }
}
