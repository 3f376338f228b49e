/*
 * Confirmation dialog offering to retry a download. Retry is the positive button and cancel the
 * negative, both handled by ConfirmDialog.
 */
package app.dialog2;

import helper.StartupHelper;

public class RetryDialog extends ConfirmDialog {
    public RetryDialog() {
        super(null);
    }

    @Override
    public int getNegativeButtonText() {
        return StartupHelper.getResourceId("c_buoycircle_cancel");
    }

    @Override
    public int getPositiveButtonText() {
        return StartupHelper.getResourceId("c_buoycircle_retry");
    }

    @Override
    public int getMessageId() {
        return StartupHelper.getResourceId("c_buoycircle_download_retry");
    }
}
