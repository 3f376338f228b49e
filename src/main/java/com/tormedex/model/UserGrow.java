package com.tormedex.model;

import android.content.Context;
import app.http.TaskRunner;
import app.reader.BookApi;
import com.iss.bean.BaseBean;

/**
 * Reports the user's growth actions (see BookApi.getUserGrow).
 */
public class UserGrow extends BaseBean<UserGrow> {

    /** Tells the server, in the background, that the user grew by the action of the given type. */
    public static void reportGrow(Context context, String type) {
        TaskRunner.execute(() -> {
            try {
                BookApi.getInstance(context).getUserGrow(type, null, null);
            } catch (Exception e) {
                // growth not counted this time
            }
        });
    }
}
