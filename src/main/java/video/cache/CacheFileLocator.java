/*
 * Maps a data source string to a file directly inside cacheDir, named by the NameGenerator. The
 * name generator, path builder, listener and stats collector are final and set once in the
 * constructor.
 */
package video.cache;

import app.params.ParamProvider;

import source.SourceListener;

import storage.NameGenerator;
import storage.PathBuilder;

import java.io.File;

public class CacheFileLocator {

    public final File cacheDir;
    public final NameGenerator nameGenerator;
    public final PathBuilder pathBuilder;
    public final SourceListener listener;
    public final ParamProvider statsCollector;

    public CacheFileLocator(File cacheDir, NameGenerator nameGenerator,
                             PathBuilder pathBuilder,
                             SourceListener listener,
                             ParamProvider statsCollector) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.pathBuilder = pathBuilder;
        this.listener = listener;
        this.statsCollector = statsCollector;
    }

    public File getCacheFile(String dataSource) {
        String fileName = nameGenerator.generate(dataSource);
        // Only builds the path; nothing is created or checked on disk.
        return new File(cacheDir, fileName);
    }

}
