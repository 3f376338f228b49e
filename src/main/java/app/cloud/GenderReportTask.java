package app.cloud;

import android.content.Context;

import app.analytics.EventTracker;
import app.core.PrefsStore;

/**
 * Reports the reading preference the user chose (1 boys, 2 girls) to the analytics profile. Runs
 * on the calling thread.
 */
public class GenderReportTask implements Runnable {

    public final Context context;
    public final int sex;

    public GenderReportTask(Context context, int sex) {
        this.context = context;
        this.sex = sex;
    }

    @Override
    public void run() {
        if (PrefsStore.initInstance(context).getPersonReadPref() != sex) {
            PrefsStore.initInstance(context).setPersonReadPrefInt(sex);
        }
        EventTracker.updateUserProfile();
    }
}
