package app.cloud;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import app.config.AppState;
import app.core.PrefsStore;
import app.http.TaskRunner;
import app.reader.BookApi;

/**
 * Sends the push client id (the Getui cid the push wrapper stored) to the server, with the command saying why:
 * 1 at start, 4 after a login or a new vendor token. Nothing is sent while no cid is known.
 */
public class PushCidUploader {

    private static final PushCidUploader INSTANCE = new PushCidUploader();

    public static PushCidUploader getInstance() {
        return INSTANCE;
    }

    public void upload() {
        upload(1);
    }

    public void upload(final int command) {
        final String cid = PrefsStore.getInstance().readString("gexin.client.id");
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BookApi.getInstance(AppState.getContext()).getGeXin(cid, String.valueOf(command));
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
