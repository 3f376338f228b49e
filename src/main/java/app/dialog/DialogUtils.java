/*
 * Offers a static helper that shows a message dialog with a single confirm button, built by
 * inflating a layout into a platform AlertDialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dz.lib.utils.ALog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DialogUtils {

    /**
     * Returns silently for a null or finishing activity. Otherwise it posts the work with
     * runOnUiThread, so it can be called from any thread.
     */
    public static void showMessageDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while inflating, building or showing the dialog is logged, and no
                // dialog appears.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    View view = View.inflate(activity, R.layout.dialog_message_common, null);
                    TextView titleView = view.findViewById(R.id.textview_message_dialog_common_title);
                    titleView.setText(msg);
                    final AlertDialog dialog = builder.create();
                    // With this setting and the outside-touch setting below, the back key can
                    // close the dialog but a tap outside it cannot.
                    dialog.setCancelable(true);
                    Button confirm = view.findViewById(R.id.button_message_dialog_common_confirm);
                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    // Zero spacing on all four sides lets the inflated layout fill the dialog
                    // without the default padding.
                    dialog.setView(view, 0, 0, 0, 0);
                    dialog.show();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

}
