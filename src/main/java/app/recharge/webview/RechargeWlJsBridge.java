/*
 * Methods that the recharge web page's JavaScript can call. Those calls arrive off the UI thread,
 * so the two closing methods post their work to the view. getNativeViewPoint answers right away
 * and returns "0" when no view is set. The two test methods only log the rectangle they receive.
 */
package app.recharge.webview;

import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;

import com.dz.lib.utils.ALog;
import com.tormedex.view.recharge.wlview.RechargeWlView;

public class RechargeWlJsBridge {
    public RechargeWlView webView;

    public RechargeWlJsBridge(RechargeWlView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void closedRechargeDilog(final int positon) {
        // The field is read once into a local for the null check and the post. The runnable reads
        // the field again when it runs on the view's thread.
        RelativeLayout view = webView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The position from the page is passed through unchanged.
                    webView.hideDialog(positon);
                }
            });
        }
    }

    @JavascriptInterface
    public void dismissWebview(final int positon) {
        RelativeLayout view = webView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    webView.closeWithReason(positon);
                }
            });
        }
    }

    @JavascriptInterface
    public String getNativeViewPoint() {
        if (webView != null) {
            // Runs on the JavaScript bridge thread, not the UI thread, because the value must be
            // returned right away.
            return webView.getNativeViewPoint();
        }
        return "0";
    }

    @JavascriptInterface
    public void testPointLeft(int left, int top, int right, int bottom) {
        ALog.debug("RechargeWlH5Interface:testPointLeft:x:" + left + "y:" + top + " width:" + right + " height:" + bottom);
    }

    @JavascriptInterface
    public void testPointBottom(int left, int top, int right, int bottom) {
        ALog.debug("RechargeWlH5Interface:testPointBottom:x:" + left + "y:" + top + " width:" + right + " height:" + bottom);
    }


}
