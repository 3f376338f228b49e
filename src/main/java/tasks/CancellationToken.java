/*
 * Cancellation signal that callers can poll or attach callbacks to; register returns a token,
 * allowing chained calls.
 */
package tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();

    public abstract CancellationToken register(Runnable callback);
}
