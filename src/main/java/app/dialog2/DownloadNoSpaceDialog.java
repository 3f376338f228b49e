/*
 * One-button message dialog showing the download no-space string under the default confirm button.
 */
package app.dialog2;

import helper.StartupHelper;

public class DownloadNoSpaceDialog extends BaseMessageDialog {

    public DownloadNoSpaceDialog() {
        super(null);
    }

    @Override
    public int getMessageId() {
        return StartupHelper.getResourceId("c_buoycircle_download_no_space");
    }
}
