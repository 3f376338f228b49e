/*
 * Runs an action with no input or result, letting any checked Exception escape.
 */
package functional;

/**
 * 抛出Exception的Runnable
 */
public interface ThrowingRunnable {

    void run() throws Exception;
}
