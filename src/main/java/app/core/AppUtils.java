package app.core;

/**
 * Install facts and the privacy switch that PrefsStore reads.
 */
public class AppUtils {

    /**
     * Seconds since the epoch of the system's first-install time for this package.
     */
    public static long getFirstInstallSeconds() {
        return StyleConfig.getFirstLaunchTime(PrefsStore.appContext);
    }

    /**
     * Every build asks for the user's agreement to the privacy protocol.
     */
    public static boolean isPrivacyCheckEnabled() {
        return true;
    }
}
