package helper;

import android.app.Application;

import com.dz.lib.utils.AppContext2;

/**
 * String resources looked up by name, as the update prompts name theirs.
 */
public class StartupHelper {

    /** The id of the app's string resource of that name, or 0 when there is none. */
    public static int getResourceId(String name) {
        Application app = AppContext2.getApplication();
        return app.getResources().getIdentifier(name, "string", app.getPackageName());
    }

    public static String getResourceString(String name) {
        int id = getResourceId(name);
        return id == 0 ? "" : AppContext2.getApplication().getString(id);
    }
}
