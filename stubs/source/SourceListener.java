// Renamed copy of AndroidVideoCache's SourceInfoStorage (the library is not served); the cache locator only holds one.
package source;

public interface SourceListener {
}
