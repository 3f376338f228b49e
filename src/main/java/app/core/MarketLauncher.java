/*
 * Opens the store details page for one package, trying each candidate store package in turn and
 * stopping at the first whose intent resolves to an activity.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.util.List;

public class MarketLauncher {

    public static boolean launchMarket(Context context, String marketPkg, List<String> pkgList) {
        Uri localUri;
        Intent intent;
        ComponentName cn;

        ALog.debug("LaunchAppDetail : ");
        // Returns false without trying anything when the list is empty, or on the first pass when
        // marketPkg is empty; a store that fails to resolve or throws is logged and the next one
        // is tried.
        for (String pkg : pkgList) {
            try {
                if (TextUtils.isEmpty(marketPkg)) {
                    return false;
                }
                PackageManager packageManager = context.getPackageManager();
                localUri = Uri
                        .parse("market://details?id=" + marketPkg);
                intent = new Intent(Intent.ACTION_VIEW)
                        .setData(localUri);
                // An empty entry leaves the intent unbound, so any installed handler of the market
                // scheme may match it.
                if (!TextUtils.isEmpty(pkg)) {
                    /* 指定包名的应用市场*/
                    intent.setPackage(pkg);
                }
                // Lets the start succeed when the given context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addCategory(Intent.CATEGORY_DEFAULT);

                cn = intent.resolveActivity(packageManager);
                if (cn != null) {
                    ALog.debug("marketIntent.resolveActivity return " + cn.toString()
                            + " packageName = " + cn.getPackageName());
                    context.startActivity(intent);
                    ALog.debug(pkg + " launched.");
                    return true;
                } else {
                    ALog.debug("marketIntent.resolveActivity return null " + pkg);
                }
            } catch (Exception e) {
                ALog.debug(e.getMessage());
            }
        }
        return false;
    }

}
