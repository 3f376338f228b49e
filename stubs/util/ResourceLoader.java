// Stand-in for the Huawei game buoy SDK's resource loader (the SDK can't be had): looks the SDK's strings up by name in the app's resources.
package util;

import android.content.Context;

public class ResourceLoader {

    private static Context context;

    public static void init(Context context) {
        ResourceLoader.context = context.getApplicationContext();
    }

    public static String getString(String name) {
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
