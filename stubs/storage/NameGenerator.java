// Renamed copy of AndroidVideoCache's FileNameGenerator (the library is not served): names the cache file of a URL.
package storage;

public interface NameGenerator {
    String generate(String url);
}
