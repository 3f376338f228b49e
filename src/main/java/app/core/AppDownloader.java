/*
 * Wraps a download library for the app. `init` must run first: it stores the context and sets up
 * the download manager with 30-second timeouts and no proxy, and `getInstance` returns null until
 * then. `tryDownload` and `downloadWithSizeCheck` share a per-URL timestamp map that drops repeat
 * requests within three seconds. Both reject files at or above the size limit from `FileUtils`,
 * then hand off to `startDownload`. That method's task listener drives the progress and completion
 * notifications and can call `installApk`. `downloadInBackground` instead attaches the shared
 * `downloadListener`, which republishes each task state change as a `DownloadEvent` on the event
 * bus.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.analytics.StatisticsManager;
import app.connection.HttpConfig;
import app.download.DownloadListener;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.downloadinit.DownloadInitializer;
import app.widget.ToastUtils;
import com.dz.lib.utils.ALog;
import com.tormedex.dialog.DianzhongCommonDialog;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.type.DownloadEvent;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;

/**
 * 下载工具类
 */

public class AppDownloader {
    /**
     * Set only by `init`. `getInstance`, `installApk`, the size-limit toasts and the
     * `startDownload` listeners all read it, so they depend on `init` having run.
     */
    public static Context appContext;
    /**
     * Volatile, so the double-checked locking in `getInstance` never hands another thread a
     * half-built instance.
     */
    public static volatile AppDownloader instance = null;

    //记录上次请求网络的时间戳<url,long>
    public HashMap<String, Long> lastRequestTimes = new HashMap<>();

    //避免点的快了，做了一次request限制：同一个url请求，3秒内只允许响应一次
    private static final int REQUEST_MIN_DELTA = 3000;

    /**
     * Must run before `getInstance` is used. A second call overwrites `appContext`.
     */
    public static void init(Application application, Context context) {
        //下载相关初始化
        appContext = context;
        DownloadInitializer.Builder downloaderBuilder = DownloadManager.setup(application);
        HttpConfig.Builder httpBuilder = new HttpConfig.Builder();
        // Both the connect and the read timeout are 30000 ms, which is 30 seconds.
        httpBuilder.setConnectTimeout(30000);
        httpBuilder.setReadTimeout(30000);
        //不使用代理
        httpBuilder.setProxy(Proxy.NO_PROXY);
        // `commit` is the last step, after every option has been set on the builder.
        downloaderBuilder.connectionCreator(new HttpConfig.OkHttpFactory(httpBuilder));
        downloaderBuilder.commit();
    }

    /**
     * Returns null rather than throwing when `init` has not set `appContext`, so callers must
     * check for null. Otherwise it creates one shared instance lazily under the class lock.
     */
    public static AppDownloader getInstance() {
        if (appContext == null) {
            return null;
        }

        if (instance == null) {
            synchronized (AppDownloader.class) {
                if (instance == null) {
                    instance = new AppDownloader();
                }
            }
        }

        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 尝试启动下载
     *
     * @param activity
     * @param url         下载资源的路径
     * @param savePath    文件保存路径（必须含文件名字）
     * @param isInstall   是否安装
     * @param totalLenght 安装包大小
     * @param showDialog  是否弹dialog提醒用户（wifi下不提醒）
     */
    public void tryDownload(Activity activity, final String url, final String savePath, final boolean isInstall, final long totalLenght, boolean showDialog) {
        // With `showDialog`, the throttle and size check are done by `downloadWithSizeCheck`,
        // which may ask the user first for large files off Wi-Fi. Otherwise the same checks run
        // here with no dialog. Both paths pass `from` = 2.
        if (showDialog) {
            downloadWithSizeCheck(activity, url, savePath, isInstall, totalLenght, 2);
        } else {
            // For a URL not seen before, `lastTime` stays 0. The current time minus 0 is far above
            // 3000, so the first request always passes.
            long lastTime = 0;
            if (lastRequestTimes.get(url) != null) {
                lastTime = lastRequestTimes.get(url);
            }

            long currentTime = System.currentTimeMillis();
            // Example: two requests for one URL at t=1000 and t=3500 give a delta of 2500, which
            // is below 3000, so the second is dropped. A dropped call does not update the map, so
            // the window counts from the last accepted request.
            if (currentTime - lastTime < REQUEST_MIN_DELTA) {
                return;
            }

            // The timestamp is stored before the size check, so an oversized request still blocks
            // that URL for three seconds.
            lastRequestTimes.put(url, currentTime);

            long maxDownloadSize = FileUtils.getMaxDownloadSize();

            // A size equal to the limit is rejected too: the user gets a toast and nothing
            // downloads.
            if (totalLenght >= maxDownloadSize) {
                ToastUtils.showShortGravity(appContext.getString(R.string.update_checker_size_memory_alert));
                return;
            }

            startDownload(url, savePath, isInstall, 2);
        }
    }

    /**
     * 安装APK
     *
     * @param file 下载的APK
     */
    public final void installApk(File file, int from) {
        // `FLAG_ACTIVITY_NEW_TASK` is needed because `startActivity` is called on `appContext`
        // rather than on an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appContext.getApplicationContext(), appContext.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);

        // After launching the installer, it logs event "xzlx" with type = `from`. The "freeid"
        // entry is added only when `from` is 2, the value `tryDownload` passes.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", from + "");
        if (from == 2) {
            map.put("freeid", DeviceInfoUtils2.getFreeId());
        }
        StatisticsManager.getInstance().logEvent("xzlx", map, "");
    }


    /**
     * Used only by `downloadInBackground`. Each callback sends a `DownloadEvent` with a state
     * code: pending 1, progress 2, completed 3, paused 4, error 5, warn 6. Pending, progress and
     * paused take byte counts from the callback arguments; the others read them from the task.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void completed(DownloadTask task) {
            EventBusUtils.sendMessage(new DownloadEvent(3, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }

        @Override
        public void error(DownloadTask task, Throwable e) {
            EventBusUtils.sendMessage(new DownloadEvent(5, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }

        @Override
        public void pending(DownloadTask task, int completedLength, int totalLength) {
            EventBusUtils.sendMessage(new DownloadEvent(1, completedLength, totalLength, task.getUrl(), task.getPath()));
        }

        @Override
        public void progress(DownloadTask task, int completedLength, int totalLength) {
            EventBusUtils.sendMessage(new DownloadEvent(2, completedLength, totalLength, task.getUrl(), task.getPath()));
        }

        @Override
        public void paused(DownloadTask task, int completedLength, int totalLength) {
            EventBusUtils.sendMessage(new DownloadEvent(4, completedLength, totalLength, task.getUrl(), task.getPath()));
        }

        @Override
        public void warn(DownloadTask task) {
            EventBusUtils.sendMessage(new DownloadEvent(6, task.getSoFarBytes(), task.getTotalBytes(), task.getUrl(), task.getPath()));
        }
    };

    /**
     * Applies the same three-second throttle and size limit as `tryDownload`. In addition, for
     * files above 10 MiB when Wi-Fi is not connected, it asks the user and downloads only on the
     * positive button.
     */
    public void downloadWithSizeCheck(final Activity activity, final String url, final String savePath, final boolean isInstall, long totalLenght, final int from) {
        long lastTime = 0;
        if (lastRequestTimes.get(url) != null) {
            lastTime = lastRequestTimes.get(url);
        }

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime < REQUEST_MIN_DELTA) {
            return;
        }

        lastRequestTimes.put(url, currentTime);

        final long maxDownloadSize = FileUtils.getMaxDownloadSize();

        if (totalLenght >= maxDownloadSize) {
            ToastUtils.showShortGravity(appContext.getString(R.string.update_checker_size_memory_alert));
            return;
        }

        // 10 << 20 is 10,485,760 bytes. An unknown size of 0 never prompts. Example: 12,000,000
        // bytes off Wi-Fi shows the dialog; 5,000,000 bytes starts at once.
        boolean noAutodown = totalLenght != 0 && totalLenght > (10 << 20);
        if (noAutodown) {//10M以上提醒
            boolean isWifiConnected = NetworkUtils.isWifiConnected(appContext);
            if (!isWifiConnected) {
                // The dialog is built on the activity, not `appContext`. The negative button does
                // nothing, and since the timestamp is already stored, a new request for this URL
                // within three seconds is ignored.
                DianzhongCommonDialog dialog = new DianzhongCommonDialog(activity);
                dialog.showWithTexts(appContext.getString(R.string.update_checker_memory_alert), appContext.getString(R.string.update_checker_cancle_text), appContext.getString(R.string.update_checker_update_text), new DianzhongCommonDialog.ButtonClickListener() {

                    @Override
                    public void onPositiveClick() {
                        startDownload(url, savePath, isInstall, from);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });

            } else {
                startDownload(url, savePath, isInstall, from);
            }
        } else {
            startDownload(url, savePath, isInstall, from);
        }
    }

    /**
     * Skips the throttle, size limit, notifications, toasts and install. The task reports only
     * through `downloadListener` events. The path is set with `setPath`, unlike the `setSavePath`
     * call in `startDownload`.
     */
    public void downloadInBackground(String url, String savePath) {
        DownloadTask downloadTask = DownloadManager.getInstance().create(url);
        downloadTask.setPath(savePath);
        downloadTask.setCallbackProgressTimes(100);
        downloadTask.setAutoRetryTimes(3);
        downloadTask.setTag(url);
        downloadTask.setListener(downloadListener);
        downloadTask.start();
    }

    /**
     * The listener captures `url`, `savePath`, `isInstall` and `from`. Progress updates a
     * notification. Completion shows a finished notification and installs when `isInstall` is set.
     * Start and error each show a toast.
     */
    public final void startDownload(final String url, final String savePath, final boolean isInstall, final int from) {
        DownloadTask task = DownloadManager.getInstance().create(url);
        task.setSavePath(savePath, false);
        task.setCallbackProgressTimes(100);
        task.setAutoRetryTimes(3);
        // The progress and completed callbacks act only when the task tag is non-empty and equals
        // this `url`; callbacks for any other tag are ignored.
        task.setTag(url);
        DownloadListener listener = new DownloadListener() {
            @Override
            public void progress(DownloadTask task, int completedLength, int totalLength) {
                ALog.debug("**********************下载中progress:**********************");
                String bindTag = (String) task.getTag();
                if (!TextUtils.isEmpty(bindTag) && url.equals(bindTag)) {
                    // Example: 2,500,000 of 10,000,000 bytes gives 25.0, shown as 25. With both
                    // lengths 0 the result is NaN, which fails the `>= 0` test, so no notification
                    // is posted.
                    double progress = completedLength * 100.0 / totalLength;

                    ALog.debug("*******************progress:" + progress + " task.getSpeed():" + task.getSpeed());
                    if (progress >= 0) {
                        NotificationHelper.getInstance(getAppContext()).showProgressNotification(getAppContext(),
                                R.drawable.ic_notification, task.getId(),
                                (int) progress, FileUtils.getFileName(url), completedLength, totalLength, task.getSpeed(), false);
                    }
                }
            }

            @Override
            public void pending(DownloadTask task, int completedLength, int totalLength) {
                ALog.debug("**********************启动下载pending:**********************");
            }

            @Override
            public void paused(DownloadTask task, int completedLength, int totalLength) {
                ALog.debug("**********************下载中paused:**********************");
            }

            @Override
            public void warn(DownloadTask task) {

            }

            @Override
            public void completed(DownloadTask task) {
                ALog.debug("**********************下载中completed:**********************");
                String bindTag = (String) task.getTag();
                if (!TextUtils.isEmpty(bindTag) && url.equals(bindTag)) {
                    // Despite its name, this is the saved file itself. It goes to the notification
                    // and to `installApk`.
                    File pendingFolder = new File(savePath);
                    NotificationHelper.getInstance(getAppContext()).showDownloadCompleteNotification(getAppContext(),
                            R.drawable.ic_notification, task.getId(), FileUtils.getFileName(url),
                            pendingFolder, isInstall);

                    // `from` is passed on so the install event records where the download came
                    // from.
                    if (isInstall) {
                        installApk(pendingFolder, from);
                    }
                }
            }

            @Override
            public void error(DownloadTask task, Throwable e) {
                ALog.debug("**********************下载中error:**********************" + e.getMessage());
                ToastUtils.showShortGravity(getAppContext().getString(R.string.tts_download_fail));
            }

            @Override
            public void started(DownloadTask task) {
                super.started(task);
                ALog.debug("**********************启动下载started:**********************:total:" + task.getTotalBytes());
                ToastUtils.showShortGravity(getAppContext().getString(R.string.tts_download_start));
            }
        };
        task.setListener(listener);
        task.start();
    }

}
