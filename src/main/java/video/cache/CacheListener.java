/*
 * Callback receiving a cache file, its url and the percentage available.
 */
package video.cache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File file, String url, int percentsAvailable);
}
