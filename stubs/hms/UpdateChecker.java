// Stand-in for the HMS app-update check (HMS is not served): it only runs once a client connects, which never happens here.
package hms;

import android.app.Activity;

public class UpdateChecker {

    public static void check(Activity activity) {
    }
}
