package app.core;

import android.app.Activity;

import com.dz.lib.utils.ALog;

import java.io.File;

public class CacheRootPath {

    public String cacheRootPath = "";

    public CacheRootPath(Activity context) {
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache directory is used instead.
        File externalCacheDir = context.getExternalCacheDir();
        cacheRootPath = (externalCacheDir != null ? externalCacheDir : context.getCacheDir()).getAbsolutePath();
        File file = new File(cacheRootPath);
        if (file.isDirectory()) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        ALog.debug("SpecialTopicImageLoadUtils:cancheRootPath:" + cacheRootPath);
    }

    public String getCacheRootPath() {
        return cacheRootPath;
    }
}
