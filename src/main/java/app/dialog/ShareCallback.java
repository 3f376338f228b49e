/*
 * An image-load callback for the WeChat entries of ShareDialog. When the share image downloads, it
 * compresses the image and sends either a web-page share or a mini-program share, depending on
 * shareType. The target, API handle and bean come from fields the dialog set before starting the
 * download. If the download fails, it loads a bundled drawable through ShareFallbackCallback so
 * the share can still go ahead.
 */
package app.dialog;

import app.core.ImageLoader2;
import app.core.ImageLoader3;
import app.share.ThirdPartyShareHelper;

import android.graphics.Bitmap;

import com.tormedex.R;

public class ShareCallback implements ImageLoader2.ImageLoadCallback {

    /**
     * 0：网页分享；其他：小程序分享
     */
    public final int shareType;

    /**
     * The dialog's fields are read when the download finishes, not when the callback is built. A
     * later click that changes shareBean before then changes what gets sent.
     */
    public final ShareDialog dialog;

    public ShareCallback(final ShareDialog dialog, final int shareType) {
        this.dialog = dialog;
        this.shareType = shareType;
    }

    @Override
    public void downloadFailed() {
        // Reuses this callback's type through ShareFallbackCallback, so the fallback icon produces
        // the same kind of share.
        ImageLoader2.getInstance().downloadBitmapAsync(
                dialog.activity,
                "drawable://" + R.drawable.tpl_share_icon,
                new ShareFallbackCallback(this),
                false);
    }

    @Override
    public void downloadSuccess(Bitmap bitmap) {
        if (shareType == 0) {
            // dialog.shareType (0 for friend, 1 for circle, as onClick sets it) picks the WeChat
            // scene. It is a separate value from this.shareType, which picks web versus mini
            // program.
            ThirdPartyShareHelper.shareWeb(dialog.activity, dialog.wxApi, dialog.shareType, dialog.shareBean.url, dialog.shareBean.title, dialog.shareBean.des,
                    ImageLoader3.compressBitmap(dialog.activity, bitmap, 30, false), true, dialog.shareInfo.isRelaceMode());
        } else {
            ThirdPartyShareHelper.shareWxMiniProgram(dialog.activity, dialog.wxApi, ImageLoader3.compressBitmap(dialog.activity, bitmap, 30, false), dialog.shareBean.url, dialog.shareBean.miniName, dialog.shareBean.miniPath, dialog.shareBean.des, dialog.shareBean.title, true, dialog.shareInfo.isRelaceMode());
        }
    }
}
