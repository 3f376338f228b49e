package app.core;

import android.content.Context;

import com.melroro.R;

/**
 * Names the agreement pages and the splash copyright line show.
 */
public class AppInfoUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getCompanyName(Context context) {
        return context.getString(R.string.company_name);
    }

    public static String getCompanyFullName(Context context) {
        return context.getString(R.string.company_full_name);
    }
}
