/*
 * Confirmation dialog that asks whether to abort, with an abort button and a no button.
 * ConfirmDialog builds it from the three resource ids returned here.
 */
package app.dialog2;

import helper.StartupHelper;

public class AbortDialog extends ConfirmDialog {
    public AbortDialog() {
        super(null);
    }

    @Override
    public int getNegativeButtonText() {
        return StartupHelper.getResourceId("c_buoycircle_no");
    }

    @Override
    public int getPositiveButtonText() {
        return StartupHelper.getResourceId("c_buoycircle_abort");
    }

    @Override
    public int getMessageId() {
        return StartupHelper.getResourceId("c_buoycircle_abort_message");
    }
}
