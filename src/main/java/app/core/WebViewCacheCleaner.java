/*
 * Clears WebView state and deletes file trees. `clearWebViewGpuCache` acts only on API 24–27: it
 * empties the "WebViewChromiumPrefs" preferences and deletes the app_webview GPUCache directory.
 * `deleteRecursively` deletes each given directory's contents depth-first, then the directory
 * itself. Both catch and log any exception.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dz.lib.utils.ALog;

import java.io.File;

/**
 * WebView缓存清除
 */
public class WebViewCacheCleaner {

    public static void clearWebViewGpuCache(final Context context) {
        ALog.debug("覆盖安装首次启动", "clearWebViewGPUCache");
        try {
            // Runs only from N through O_MR1 (API 24–27). On other versions the method just logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                SharedPreferences.Editor editor = context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE).edit().clear();
                if (editor != null) {
                    editor.apply();
                }

                // Built as data dir + "/" + "/app_webview" + "/" + "GPUCache". The doubled
                // separator still resolves to the same path.
                String gpuCacheDir = context.getDataDir() + File.separator + "/app_webview" + File.separator + "GPUCache";
                // The same existence log is repeated after deletion, so the two lines show the
                // directory before and after.
                ALog.debug("覆盖安装首次启动", "clearWebViewGPUCache gpuCacheDir:" + gpuCacheDir + " exists:" + new File(gpuCacheDir).exists());

                FileUtils.deleteDir(gpuCacheDir);

                ALog.debug("覆盖安装首次启动", "clearWebViewGPUCache gpuCacheDir:" + gpuCacheDir + " exists:" + new File(gpuCacheDir).exists());
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    /**
     * Entries are deleted only when `listFiles` returns non-null, which holds for existing
     * directories. A plain-file argument is therefore left in place. An exception stops the loop
     * for the remaining arguments.
     */
    public static void deleteRecursively(File... files) {
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    File[] files1 = files[i].listFiles();
                    if (files1 != null) {
                        for (File file : files1) {
                            if (file.isDirectory()) {
                                deleteRecursively(file);
                            } else {
                                file.delete();
                            }
                        }
                        files[i].delete();
                    }
                }
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

}
