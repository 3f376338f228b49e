/*
 * Progress dialog shown while checking. ProgressDialog is an AlertDialog subclass, so it satisfies
 * onCreateDialog's return type.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import helper.StartupHelper;

public class CheckingDialog extends BaseDialog {

    @Override
    public AlertDialog onCreateDialog() {
        final ProgressDialog dlg = new ProgressDialog(getContext(),
                getThemeResId());
        dlg.setMessage(StartupHelper.getResourceString("c_buoycircle_checking"));
        // Touches outside the window do not close it.
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }
}
