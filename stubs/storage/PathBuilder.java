// Renamed copy of AndroidVideoCache's DiskUsage (the library is not served); the cache locator only holds one.
package storage;

public interface PathBuilder {
}
