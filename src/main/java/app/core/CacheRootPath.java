package app.core;

import android.app.Activity;

import com.dz.lib.utils.ALog;

import java.io.File;

public class CacheRootPath {

    public String cacheRootPath = "";

    public CacheRootPath(Activity context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and this line then
        // throws NullPointerException.
        cacheRootPath = context.getExternalCacheDir().getAbsolutePath();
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
