package app.dialog2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the update dialogs: a subclass builds the AlertDialog, show puts it on an activity, and
 * the button hooks tell the callback which way the person chose.
 */
public abstract class BaseDialog {

    public interface Callback {
        void onDoWork(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public Activity activity;
    public AlertDialog dialog;
    public Callback callback;

    public abstract AlertDialog onCreateDialog();

    public void show(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity == null || activity.isFinishing()) {
            onCancel();
            return;
        }
        dialog = onCreateDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                BaseDialog.this.onCancel();
            }
        });
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public Context getContext() {
        return activity;
    }

    public int getThemeResId() {
        return AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
    }

    public void onPositiveClick() {
        dismiss();
        if (callback != null) {
            callback.onDoWork(this);
        }
    }

    public void onNegativeClick() {
        onCancel();
    }

    private void onCancel() {
        dismiss();
        if (callback != null) {
            callback.onCancel(this);
        }
    }
}
