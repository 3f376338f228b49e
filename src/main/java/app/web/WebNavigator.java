package app.web;

import android.app.Activity;
import android.webkit.WebView;

import com.tormedex.router.SchemeRouter;

/**
 * Where a link followed inside an app web page goes: the app's own scheme opens a screen, other
 * links load in the same view.
 */
public class WebNavigator {

    public static boolean shouldOverrideUrl(Activity activity, boolean inApp, WebView view, String url, String source) {
        if (url == null) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            SchemeRouter.openUrl(activity, url);
            return true;
        }
        if (inApp) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
