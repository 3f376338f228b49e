/*
 * Hands each pack-book request to TaskRunner as a PurchaseTask holding this loader.
 * PayStatusListener later uses that loader to start a follow-up request.
 */
package app.reader;

import android.content.Context;

import com.tormedex.pay.LoadBookListener;

import app.http.TaskRunner;

/**
 * 打包充值前后操作辅助类
 */
public class RechargeLoader {

    public volatile static RechargeLoader instance;

    public static RechargeLoader getInstance() {
        if (instance == null) {
            // Double-checked lazy creation; the volatile field makes the fully built instance
            // visible to other threads.
            synchronized (BookApi.class) {
                if (instance == null) instance = new RechargeLoader();
            }
        }

        return instance;
    }

    public void loadPackBook(Context context, String buy_type, String commodityId, String originate,
                             String bookIds, String channel, String trackId, String source,
                             LoadBookListener listener) {
        Runnable task = new PurchaseTask(this, context, commodityId, originate, bookIds, channel, buy_type, trackId, listener, source);
        TaskRunner.execute(task);
    }

}
