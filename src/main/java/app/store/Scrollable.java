/*
 * Declares a pair of calls that start and stop scrolling.
 */
package app.store;

public interface Scrollable {
    void startScroll();
    
    void stopScroll();
}
