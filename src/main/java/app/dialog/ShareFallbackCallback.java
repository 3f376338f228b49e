/*
 * A second-stage image callback, used after the original share image fails to download and the
 * bundled icon has loaded instead. It sends the same web-page or mini-program share, chosen by the
 * parent ShareCallback's shareType, using the dialog state that callback holds. If the bundled
 * icon also fails, nothing happens, so the share is dropped without any message to the user.
 */
package app.dialog;

import app.core.ImageLoader2;
import app.core.ImageLoader3;
import app.share.ThirdPartyShareHelper;

import android.graphics.Bitmap;

public class ShareFallbackCallback implements ImageLoader2.ImageLoadCallback {

    public final ShareCallback callback;

    public ShareFallbackCallback(final ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void downloadSuccess(Bitmap bitmap) {
        // This repeats ShareCallback.downloadSuccess, so a change to either must be made in both.
        if (callback.shareType == 0) {
            ThirdPartyShareHelper.shareWeb(callback.dialog.activity, callback.dialog.wxApi, callback.dialog.shareType, callback.dialog.shareBean.url, callback.dialog.shareBean.title, callback.dialog.shareBean.des
                    , ImageLoader3.compressBitmap(callback.dialog.activity, bitmap, 30, false), true, callback.dialog.shareInfo.isRelaceMode());
        } else {
            ThirdPartyShareHelper.shareWxMiniProgram(callback.dialog.activity, callback.dialog.wxApi, ImageLoader3.compressBitmap(callback.dialog.activity, bitmap, 30, false), callback.dialog.shareBean.url, callback.dialog.shareBean.miniName, callback.dialog.shareBean.miniPath, callback.dialog.shareBean.des
                    , callback.dialog.shareBean.title, true, callback.dialog.shareInfo.isRelaceMode());
        }
    }

    /**
     * Empty, so there is no further fallback and no user feedback.
     */
    @Override
    public void downloadFailed() {
    }
}
