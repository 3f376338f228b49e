/*
 * Saves the build time reported by StyleConfig in PrefsStore and records whether it differs from
 * the value saved on the previous call.
 */
package app.core;

import android.content.Context;

public class BuildChangeChecker {
    public static boolean buildTimeChanged;

    public static void updateBuildTime(Context context) {
        PrefsStore configPrefs = PrefsStore.initInstance(context);
        long lastTime = configPrefs.getLong("app.build.time.last", -1L);
        long buildTime = StyleConfig.getBuildTime();
        configPrefs.putLong("app.build.time.last", buildTime);
        // This is also true on a first run, when nothing was saved and the stored default -1 is
        // compared. getBuildTimeChanged returns false until this method has run.
        buildTimeChanged = buildTime != lastTime;
    }


    public static boolean getBuildTimeChanged() {
        return buildTimeChanged;
    }
}
