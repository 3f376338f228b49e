/*
 * Base for one-button message dialogs. Subclasses supply only the message resource id.
 * onCreateDialog builds an AlertDialog with BaseDialog's context and theme and a single positive
 * button, whose click runs onPositiveClick and then reports the click to the Sensors Data tracker.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import helper.StartupHelper;

public abstract class BaseMessageDialog extends BaseDialog {
    public BaseMessageDialog() {
    }

    /**
     * The tag is ignored; subclasses pass null to choose this constructor, which only chains to
     * the no-argument one.
     */
    public BaseMessageDialog(ConstructorTag tag) {
        this();
    }

    public abstract int getMessageId();

    /**
     * Defaults to the confirm string; subclasses may override it to relabel the only button.
     */
    public int getPositiveButtonText() {
        return StartupHelper.getResourceId("c_buoycircle_confirm");
    }

    @Override
    public AlertDialog onCreateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), getThemeResId());
        builder.setMessage(getMessageId());
        builder.setPositiveButton(getPositiveButtonText(), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // onPositiveClick runs before tracking, so the dialog's own handling happens
                // first.
                onPositiveClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        return builder.create();
    }
}
