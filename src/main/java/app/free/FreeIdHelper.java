/*
 * Reads the "free_id" string from the app's preference store and returns null instead of an empty
 * value.
 */
package app.free;

import app.core.PrefsStore;

import android.text.TextUtils;

import app.config.AppState;

public class FreeIdHelper {

    /**
     * 读取保存的 free_id，为空时返回 null
     */
    public static String getFreeId() {
        String freeId = PrefsStore.initInstance(AppState.getContext()).readString("free_id");
        if (!TextUtils.isEmpty(freeId)) {
            return freeId;
        }
        return null;
    }

}
