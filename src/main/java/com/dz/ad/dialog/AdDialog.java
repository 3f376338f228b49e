package com.dz.ad.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.dz.ad.listener.AdDialogListener;

public class AdDialog {

    /**
     * Keeps none of its arguments; show, dismiss and the setters do nothing, so no listener fires.
     */
    public AdDialog(Activity activity, String adId, int adType, int adSize, String adum, String channelId, String bookId, AdDialogBuilder builder, String adPosition) {

    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {

    }

    public void show(){

    }

    public void dismiss() {
    }

    public void setAdListener(AdDialogListener listener) {

    }

    /** The reward was granted: a real ad dialog would show it; this one shows nothing. */
    public void onRewardReceived() {
    }

}
