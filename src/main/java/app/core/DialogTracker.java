/*
 * Singleton that records registered dialogs and takes itself as their dismiss listener; as each
 * one is dismissed it is dropped from the list, and an event-bus message is posted when none of
 * the remaining tracked dialogs is still showing.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;

import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

public class DialogTracker implements DialogInterface.OnDismissListener {

    private static DialogTracker instance;
    private ArrayList<Dialog> dialogs = new ArrayList();

    /**
     * Created on first call; the synchronized re-check stops two threads that both saw null from
     * each constructing an instance.
     */
    public static DialogTracker getInstance() {
        if (instance == null) {
            synchronized (DialogTracker.class) {
                if (instance == null) {
                    instance = new DialogTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates are ignored. Registering replaces any dismiss listener the dialog had, and
     * dialogs are removed from the list when they are dismissed.
     */
    public void addDialog(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
            dialog.setOnDismissListener(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing first keeps the dismissed dialog out of the hasShowingDialog check below.
        dialogs.remove(dialog);
        if (!hasShowingDialog()) {
            // Sent with null payloads.
            EventBusUtils.sendMessage(410027, null, null);
        }
    }

    public boolean hasShowingDialog() {
        // Only dialogs still in the list are checked, so an empty list yields false.
        for (Dialog dlg : dialogs) {
            if (dlg.isShowing()) {
                return true;
            }
        }
        return false;
    }

}
