package com.tormedex.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.FileUtils;

/**
 * Runs what a push asks for in the background. Type 3: downloads the app update at updateUrl (on Wi-Fi, or after
 * the user agreed on HandlePushActivity) through the system's download manager, which shows the progress and, when
 * done, offers the package from its notification.
 */
public class LocalPushService extends IntentService {

    public LocalPushService() {
        super("LocalPush");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null || intent.getIntExtra("type", 0) != 3) {
            return;
        }
        String url = intent.getStringExtra("updateUrl");
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (TextUtils.isEmpty(url) || manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(intent.getStringExtra("notiTitle"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, FileUtils.getFileName(url));
        manager.enqueue(request);
    }
}
