/*
 * Publishes a launcher shortcut that opens LogoActivity with extra "openFrom" set to
 * "short_cut_sign". isSignShortcut tests for that same value, so the two ID literals must stay
 * equal.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.tormedex.activity.LogoActivity;

public class ShortcutHelper {

    // 添加动态快捷方式
    public static void addLoginShortcut(Context context) {
        Intent intent = new Intent(context, LogoActivity.class);
        // Platform shortcut intents must have an action set, so ACTION_VIEW is required here.
        intent.setAction(Intent.ACTION_VIEW);
        final String SHORTCUT_ID = "short_cut_sign";

        String shortLabel = context.getString(R.string.sign_out);
        intent.putExtra("openFrom", SHORTCUT_ID);
        ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(shortLabel)
                .setLongLabel(shortLabel)
                .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_shortcut_qiandao))
                .setIntent(intent)
                .build();

        // Pushing again under the same ID updates the existing dynamic shortcut rather than adding
        // a second one.
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfoCompat);
    }


    public static boolean isSignShortcut(String openFrom) {
        final String SHORTCUT_ID = "short_cut_sign";
        return SHORTCUT_ID.equals(openFrom);
    }
}
