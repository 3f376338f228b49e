package tasks;

/**
 *  A cancelable completion listener.
 */
public interface CancelableCompleteListener<TResult> {
    /**
     * Pairs a completion callback with a way to cancel it.
     */
    void cancel();

    void onComplete(Task<TResult> task);
}
