/*
 * Queues a catalog check as background work; when the job runs, onHandleWork passes the service
 * context to BookDbHelper.checkCatalog.
 */
package com.tormedex.service;

import app.core.BookDbHelper;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.DzJobIntentService;
import androidx.core.app.JobIntentService;

public class CheckCatelogService extends DzJobIntentService {


    /**
     * 将目录检查任务加入队列
     *
     * @param context 上下文
     */
    public static void enqueueCatalogCheck(Context context) {
        Intent intent = new Intent(context, CheckCatelogService.class);
        // The same job id 101 is passed on every call, since JobIntentService expects one fixed id
        // per service class.
        JobIntentService.enqueueWork(context, CheckCatelogService.class, 101, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        BookDbHelper.checkCatalog(this);
    }
}
