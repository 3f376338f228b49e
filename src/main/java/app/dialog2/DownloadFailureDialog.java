/*
 * One-button message dialog showing the download-failure string under the default confirm button.
 */
package app.dialog2;

import helper.StartupHelper;

public class DownloadFailureDialog extends BaseMessageDialog {

    public DownloadFailureDialog() {
        super(null);
    }

    @Override
    public int getMessageId() {
        return StartupHelper.getResourceId("c_buoycircle_download_failure");
    }
}
