/*
 * One-button message dialog showing the check-failure string under the default confirm button.
 */
package app.dialog2;

import helper.StartupHelper;

public class CheckFailureDialog extends BaseMessageDialog {
    public CheckFailureDialog() {
        super(null);
    }

    @Override
    public int getMessageId() {
        return StartupHelper.getResourceId("c_buoycircle_check_failure");
    }
}
