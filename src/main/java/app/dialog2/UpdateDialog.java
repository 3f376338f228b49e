/*
 * Two-button dialog offering to install an update. Its message string is formatted with appName.
 * Install triggers onPositiveClick and cancel triggers onNegativeClick, and each click is then
 * tracked through Sensors Data.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import helper.StartupHelper;

public class UpdateDialog extends BaseDialog {
	/**
	 * Starts as the app-market name resource and can be replaced through setAppName; it is read
	 * only inside onCreateDialog.
	 */
	public String appName;
	public UpdateDialog(){
		appName = StartupHelper.getResourceString("c_buoycircle_appmarket_name");
	}
	
	@Override
	public AlertDialog onCreateDialog() {
		// Ids are looked up on every creation rather than cached in fields.
		int messageId = StartupHelper.getResourceId("c_buoycircle_update_message_new");
		int positiveButtonId = StartupHelper.getResourceId("c_buoycircle_install");
		final AlertDialog.Builder builder = new AlertDialog.Builder(
                getContext(), getThemeResId());
		// getString substitutes appName into the message's format arguments. The text is fixed
		// once the dialog is built, so later changes to appName do not show.
		builder.setMessage(getContext().getString(messageId,appName));
		builder.setPositiveButton(positiveButtonId,new DialogInterface.OnClickListener(){
			@Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onPositiveClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
		});
		builder.setNegativeButton(StartupHelper.getResourceId("c_buoycircle_cancel"),new DialogInterface.OnClickListener(){
			@Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                onNegativeClick();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
		});
		return builder.create();
	}

    /**
     * Affects the message only when called before onCreateDialog runs.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }
}
