/*
 * Base for two-button confirmation dialogs. Subclasses supply the message, positive-label and
 * negative-label resource ids, and onCreateDialog wires them into an AlertDialog built with
 * BaseDialog's context and theme. A positive click calls onPositiveClick and a negative click
 * calls onNegativeClick. Each is followed by a Sensors Data trackDialog call with the dialog and
 * button index.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class ConfirmDialog extends BaseDialog {
	public ConfirmDialog() {
	}

	/**
	 * The tag is ignored; subclasses pass null to select this constructor, which chains to the
	 * no-argument one.
	 */
	public ConfirmDialog(ConstructorTag tag) {
		this();
	}

	public abstract int getPositiveButtonText();
	public abstract int getNegativeButtonText();
	public abstract int getMessageId();
	
	@Override
	public AlertDialog onCreateDialog() {
		// The abstract getters are read each time a dialog is created, so their ids take effect at
		// creation time.
		final AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), getThemeResId());
		builder.setMessage(getMessageId());
		builder.setPositiveButton(getPositiveButtonText(), new DialogInterface.OnClickListener(){
			@Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
		});
		builder.setNegativeButton(getNegativeButtonText(), new DialogInterface.OnClickListener(){
			@Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
		});
		return builder.create();
	}
}
