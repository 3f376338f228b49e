/*
 * Callback interface whose single method receives a result as two strings.
 */
package app.http;

public interface PairCallback {
    void onResult(String k, String v);
}
